/*
 * Groups ContactsItem entries in contantsList under one nicknamePy string.
 */
package com.jw.sz.dataclass;

import java.util.ArrayList;

public class Contacts {
    public String nicknamePy;
    public ArrayList<ContactsItem> contantsList;
}
