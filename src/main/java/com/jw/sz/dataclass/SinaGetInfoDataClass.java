/*
 * User profile fields from Sina Weibo.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

/**
 * 新浪微博授权后取得的用户信息
 */
public class SinaGetInfoDataClass extends DataClass {
	/**
	 * Snake-case names match the JSON keys because Gson maps by field name.
	 */
	@Expose
	public String screen_name;
	@Expose
	public String profile_image_url;
	@Expose
	public Status status;

	public static class Status {
		/**
		 * The user id, kept as a string.
		 */
		@Expose
		public String idstr;
	}
}
