/*
 * Response whose data holds a dataList of ContactFristItem records, wrapped by ContactFrist.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

import java.util.ArrayList;

public class Back_contactsFirst extends AllBackData {
    public class ContactFrist {
        public ArrayList<ContactFristItem> dataList;
    }
    public ContactFrist data;
}
