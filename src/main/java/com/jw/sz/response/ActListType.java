/*
 * Each map in dataList stands for one type; read its entry to get the code and the name.
 */
package com.jw.sz.response;

import java.util.ArrayList;
import java.util.Map;

/**
 * 活动类型返回：每项一个键值对，键为类型编码，值为类型名称
 */
public class ActListType extends AllBackData {
	public ActTypeData data;

	public static class ActTypeData {
		public ArrayList<Map<String, String>> dataList;
	}
}
