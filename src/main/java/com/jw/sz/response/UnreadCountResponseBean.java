/*
 * Here data is a plain int rather than a nested object.
 */
package com.jw.sz.response;

/**
 * 未读数（user/my/unreadCount.html）返回：data 为未读条数
 */
public class UnreadCountResponseBean extends AllBackData {
	public int data;
}
