/*
 * Gson-free fields filled from a web page's share request. Any field may be null.
 */
package com.jw.sz.dataclass;

/**
 * 网页调用分享时传来的参数：success、error 为分享结果回调给网页的方法名
 */
public class Html5ShareParam {
	public String title;
	public String content;
	public String url;
	// 分享图片（逗号分隔时取第一张）
	public String icon;
	public String sourceType;
	public String success;
	public String error;
}
