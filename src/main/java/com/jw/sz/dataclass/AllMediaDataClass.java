/*
 * Gson response model with a session id and a data object whose dataList holds
 * DataListAllMediaInfo entries.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class AllMediaDataClass extends DataClass {
    @Expose
    public String sessionId;
    @Expose
    public DataAllMedia data;

    public static class DataAllMedia implements Serializable {
        @Expose
        public ArrayList<DataListAllMediaInfo> dataList;
    }

    public static class DataListAllMediaInfo implements Serializable {
        @Expose
        public String appId;
        @Expose
        public String maxImageUrl;
        @Expose
        public String minImageUrl;
        @Expose
        public String type;
        @Expose
        public String name;
        @Expose
        public String sortNo;
        @Expose
        public String columnsId;
        @Expose
        public String topColumnsIndex;
        @Expose
        public String id;
        @Expose
        public String linkUrl;
    }
}
