package com.jw.sz.response;

/**
 * 接口返回的公共部分：code 为 0 表示成功，message 为说明
 */
public class AllBackData {
	public int code;
	public String message;
}
