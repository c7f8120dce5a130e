/*
 * Visit response; data holds the session id, the device code and the account status number.
 */
package com.jw.sz.response;

/**
 * 用户访问（userVisit）返回：会话ID、设备码、账户状态（1 为已禁用）
 */
public class UserVisitResponseBean extends AllBackData {
	public UserVisitData data;

	public static class UserVisitData {
		public String sessionId;
		public String phoneCode;
		public int status;
	}
}
