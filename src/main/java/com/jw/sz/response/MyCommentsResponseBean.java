/*
 * Comment list response; dataList starts as an empty list in every new MyCommentsData instance.
 */
package com.jw.sz.response;

import java.util.ArrayList;

/**
 * 我的评论（my/comments.html、wz/myComments.html）返回：data.dataList 为评论列表
 */
public class MyCommentsResponseBean extends AllBackData {
	public MyCommentsData data;

	public static class MyCommentsData {
		public ArrayList<CommentItem> dataList = new ArrayList<CommentItem>();
	}
}
