/*
 * Plain record of two strings, with no Gson or database annotations.
 */
package com.jw.sz.dataclass;

public class FireListItem {
    public String name;//        名字
    public String url;//    链接地址
}
