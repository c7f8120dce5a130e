/*
 * Here data is the list itself, each item having an id, a name and a required flag.
 */
package com.jw.sz.response;

import java.util.ArrayList;

/**
 * wz/add.html 的返回：提问时要收集的提问人信息项
 */
public class WzAdd_back extends AllBackData {
	public ArrayList<WzAdditem> data;

	public static class WzAdditem {
		public int id;
		public String name;
		/** 1 为必填 */
		public int isRequired;
	}
}
