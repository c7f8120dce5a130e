/*
 * Holds the fields of an interface response (code and msg, resultCode and errorMsg, a data string
 * and a dataList of ResponseData), with a toString listing all six.
 */
package com.jw.sz.util;

import java.util.ArrayList;

/**
 * 用于接收接口返回数据的
 * 
 */
public class ResponseObject {
	public String code = null;
	public String msg = null;// 关联到变量"code"描述
	public String resultCode;
	public String errorMsg;

	public String data;// 接口data数据内容为字符串
	public ArrayList<ResponseData> dataList;// 接口dataList数据内容为数组

	@Override
	public String toString() {
		return "ResponseObject [code=" + code + ", msg=" + msg + ", resultCode=" + resultCode + ", errorMsg="
				+ errorMsg + ", data=" + data + ", dataList=" + dataList + "]";
	}

}
