/*
 * Response whose data holds CodeValue pairs under dataList, wrapped by ReceiptsList.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

import java.util.ArrayList;

public class Back_receipts extends AllBackData {
    public class ReceiptsList {
        public ArrayList<CodeValue> dataList;
    }

    public ReceiptsList data;
}
