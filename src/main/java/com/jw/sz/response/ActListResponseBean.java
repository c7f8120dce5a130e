/*
 * Activity list response: the common code and message plus data.dataList of ActListItem entries.
 */
package com.jw.sz.response;

import java.util.ArrayList;

/**
 * 活动列表返回
 */
public class ActListResponseBean extends AllBackData {
	public ActListData data;

	public static class ActListData {
		public ArrayList<ActListItem> dataList;
	}
}
