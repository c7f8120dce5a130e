/*
 * Response whose only added field is an integer payload in data.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

public class Back_userVisit extends AllBackData {
    public int data;
}
