package com.jw.sz.util;

/**
 * 用于存放dataList中的数据
 *
 */
public class ResponseData {

}
