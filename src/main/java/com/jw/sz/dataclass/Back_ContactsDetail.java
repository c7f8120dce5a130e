/*
 * Response whose data is one ContactDetailItem: name, image, phone numbers, chat and email
 * handles, position and three organization level names, with gender the only integer field.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

public class Back_ContactsDetail extends AllBackData {
    public class ContactDetailItem {
        public String nickname;
        public String imgUrl;
        public String mobile;
        public String positionName;
        public String qqCode;
        public String weixinCode;
        public String email;
        public int gender;
        public String fixedTelephone;
        public String sysOrgNameFirst;
        public String sysOrgNameSecond;
        public String sysOrgNameThird;
    }

    public ContactDetailItem data;
}
