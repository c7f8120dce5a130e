/*
 * Response whose data holds a list of IdName entries; its getters return that list and the code
 * and message inherited from AllBackData, so callers need not read fields directly.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

import java.util.ArrayList;

public class Back_jinji extends AllBackData {
    public class WorkJinJi {
        public ArrayList<IdName> dataList;

        public ArrayList<IdName> getDataList() {
            return dataList;
        }
    }

    public WorkJinJi data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public WorkJinJi getData() {
        return data;
    }
}
