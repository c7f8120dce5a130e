/*
 * Upload response; the image address is at data.url.
 */
package com.jw.sz.response;

/**
 * 上传图片、修改头像返回：图片地址 url
 */
public class UrlResponseBean extends AllBackData {
	public UrlData data;

	public static class UrlData {
		public String url;
	}
}
