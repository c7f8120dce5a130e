/*
 * Login response; the permissions list starts empty in every new LoginData, so a fresh instance
 * can be iterated without a null check.
 */
package com.jw.sz.response;

import java.util.ArrayList;

/**
 * 登录返回：token、昵称、头像、性别（0 保密 1 男 2 女）、权限
 */
public class LoginResponseBean extends AllBackData {
	public LoginData data;

	public static class LoginData {
		public String token;
		public String nickName;
		public String imgUrl;
		public String email;
		public int gender;
		public ArrayList<String> permissions = new ArrayList<String>();
	}
}
