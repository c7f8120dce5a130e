package com.jw.sz.util;

import org.xutils.http.RequestParams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 签名请求：参数按名称排序后拼成 key=value&...，其 MD5 作为 sign 一起提交
 */
public class EncryptUtils {
	private static EncryptUtils instance;

	public static synchronized EncryptUtils getInstance() {
		if (instance == null) {
			instance = new EncryptUtils();
		}
		return instance;
	}

	public RequestParams getMD5(TreeMap<String, Object> map, String url) throws NoSuchAlgorithmException {
		RequestParams params = new RequestParams(url);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String value = entry.getValue() == null ? "" : entry.getValue().toString();
			params.addBodyParameter(entry.getKey(), value);
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(value);
		}
		MessageDigest md = MessageDigest.getInstance("MD5");
		StringBuilder sign = new StringBuilder();
		for (byte b : md.digest(sb.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
			sign.append(String.format("%02x", b & 0xff));
		}
		params.addBodyParameter("sign", sign.toString());
		return params;
	}
}
