/*
 * Response whose data holds WorkListItem entries under dataList, via the WorkList wrapper.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

import java.util.ArrayList;

public class Back_WorkList extends AllBackData {
    public class WorkList {
        public ArrayList<WorkListItem> dataList;
    }

    public WorkList data;
}
