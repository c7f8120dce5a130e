/*
 * Groups a list of contacts under one organisation name.
 */
package com.jw.sz.dataclass;

import java.util.ArrayList;

/**
 * 通讯录的一个组织：名称和它的人员
 */
public class OrgItem {
	public String name;
	public ArrayList<ContactsItem> contantsList;
}
