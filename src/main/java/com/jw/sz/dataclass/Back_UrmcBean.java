/*
 * Response whose data lists code and value string pairs as UnreadItem entries under dataList.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

import java.util.ArrayList;

public class Back_UrmcBean extends AllBackData {
    public class UnreadItem {
        public String code;
        public String value;
    }

    public class Unread {
        public ArrayList<UnreadItem> dataList;
    }

    public Unread data;
}
