/*
 * Praise list response; dataList starts as an empty list in every new PraisesData instance.
 */
package com.jw.sz.response;

import java.util.ArrayList;

/**
 * 收到的赞（praises.html）返回：data.dataList 为赞的列表
 */
public class PraisesResponseBean extends AllBackData {
	public PraisesData data;

	public static class PraisesData {
		public ArrayList<PraisesItem> dataList = new ArrayList<PraisesItem>();
	}
}
