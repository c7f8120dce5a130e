/*
 * Plain record for one dataList entry; ids, codes, counts and flags all stay strings.
 */
package com.jw.sz.dataclass;

public class ContactFristItem {
    public String id;
    public String name;
    public String code;
    public String parentId;
    public String parentCode;
    public String allUserNum;
    public String isUser;
    public String isHasSubOrg;
}
