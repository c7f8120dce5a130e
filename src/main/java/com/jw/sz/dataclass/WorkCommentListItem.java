/*
 * A person entry on a work item's receipt list, with avatar, organization names, time and receipt
 * text.
 */
package com.jw.sz.dataclass;

/**
 * 工作详情中已回执（已浏览）/未回执的人员
 */
public class WorkCommentListItem {
    public String avatar;
    public String name;
    public String orgnization;
    public String topOrgnization;
    public String time;
    public String rc;//回执内容
}
