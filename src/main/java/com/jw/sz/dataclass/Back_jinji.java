package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

import java.util.ArrayList;

public class Back_jinji extends AllBackData {
    public class WorkJinJi {
        public ArrayList<IdName> dataList;
    }

    /**
     * Payload holds IdName entries under dataList inside data.
     */
    public WorkJinJi data;
}
