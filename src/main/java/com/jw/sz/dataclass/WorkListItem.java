package com.jw.sz.dataclass;

/**
 * 工作列表项（工作首页、四类工作列表、收藏的工作）
 */
public class WorkListItem {
    public String id;//列表项 id，加载更多时作为 lastId
    public int sourceId;//工作 id（详情用）
    public int sourceType;//21 重要文件 22 通知公示 23 工作会议 24 邮件
    public String title;
    public String creator;
    public String creatorId;
    public String creatorAvatar;
    public String creatorOrgnization;
    public String creatorTopOrgnization;
    public String onlineTime;
    public int viewCount;
    public String priority;//紧要程度
    public int unReadCount;//未读数（工作首页）
}
