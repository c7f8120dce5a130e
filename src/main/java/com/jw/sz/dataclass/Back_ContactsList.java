/*
 * Response whose data groups ContactsItem lists under Contacts entries in dataList.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

import java.util.ArrayList;

public class Back_ContactsList extends AllBackData {
    public class ContactsList {
        public ArrayList<Contacts> dataList;
    }

    public ContactsList data;
}
