/*
 * Gson response model whose data carries a single ActIndexDataInfo record beside the code and
 * message from DataClass.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ActIndexDataClass extends DataClass {
    @Expose
    public ActIndexDataInfo data;

    public static class ActIndexDataInfo implements Serializable {
        @Expose
        public String id;
        @Expose
        public String startTimestamp;
        @Expose
        public String detailViewType;
        @Expose
        public String showTypeStr;
        @Expose
        public String overdue;
        @Expose
        public String title;
        @Expose
        public String endTime;
        @Expose
        public String startTime;
        @Expose
        public String recommendImageUrl;
        @Expose
        public String linkUrl;
        @Expose
        public String synopsis;
        @Expose
        public String showType;
        @Expose
        public String sortNo;
        @Expose
        public String sourceType;
        @Expose
        public String url;
        @Expose
        public String shareUrl;    //分享的界面
        @Expose
        public String imageUrl;  //图片

    }
}
