/*
 * Holds one work item's details as strings and counts. The receipt flags are compared with the
 * text "true", not parsed as booleans. attachments holds inner name-and-url entries.
 */
package com.jw.sz.dataclass;

import java.util.ArrayList;

/**
 * 工作详情
 */
public class WorkDetail {
    public String title;
    public String description;
    public String creator;
    public String creatorId;
    public String creatorAvatar;
    public String creatorOrgnization;
    public String priority;
    public String onlineTime;
    public String isNeedReceipt;//"true" 需要回执
    public String isReceipted;//"true" 已回执
    public int totalUserCount;//应回执（浏览）的人数
    public String meetimgPeople;//参会人员
    public String meetingTime;
    public String meetingPlace;
    public ArrayList<Attachment> attachments;

    public class Attachment {
        public String name;
        public String url;
    }
}
