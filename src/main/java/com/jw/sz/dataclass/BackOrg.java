/*
 * Response whose data holds a dataList of OrgItem entries.
 */
package com.jw.sz.dataclass;

import com.jw.sz.response.AllBackData;

import java.util.ArrayList;

public class BackOrg extends AllBackData {
	
	public class Org {
		public ArrayList<OrgItem> dataList;
	}
	
	public Org	data;
}
