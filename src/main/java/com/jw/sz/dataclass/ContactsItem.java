/*
 * One contact's id, image URL, nickname and phone, all as strings.
 */
package com.jw.sz.dataclass;

public class ContactsItem {
    public String id;
    public String imgUrl;
    public String nickname;
    public String phone;
}
