/*
 * Builds a GET url from a RequestObject: baseUrl, then method plus ".html?", then the map entries
 * as key=value pairs joined by "&".
 */
package com.jw.sz.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 用于发送的请求创建公用类
 */
public class RequestBuilder {

	/**
	 * 用于创建请求对象
	 */
	public static class RequestObject {
		public HashMap<String, Object> map = new HashMap<String, Object>();
		public String method;
		public String appkey;
		public String format;
	}

	/**
	 * Puts format into obj.map, so the caller's map is changed. Pair order follows HashMap
	 * iteration, values are stringified so null becomes "null", and a null map leaves the url
	 * ending in "?". For method "user/info" and map {id=5} the result is baseUrl +
	 * "user/info.html?id=5".
	 */
	public static String build(RequestObject obj, String baseUrl) {
		StringBuffer sb = new StringBuffer();
		if (obj.map != null) {
			if (obj.format != null) {
				obj.map.put("format", obj.format);
			}

			Iterator<String> it = obj.map.keySet().iterator();
			String key;
			String value;
			while (it.hasNext()) {
				sb.append("&");
				key = it.next();
				value = "" + obj.map.get(key);// 方便处理value是对象的情况
				sb.append(key);
				sb.append("=");
				sb.append(value);
			}
		}

		String params = sb.toString();
		if (params != null && params.startsWith("&")) {
			params = params.substring(1);
		}
		return baseUrl + obj.method + ".html?" + params;
	}

	public static String build(RequestObject obj) {
		return build(obj, "https://api.app.example/");
	}

}
