/*
 * Formats epoch milliseconds as a 14-digit yyyyMMddHHmmss string in the default time zone,
 * returning null if formatting throws.
 */
package com.jw.sz.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间类型转化成特定格式的字符串
 * 
 */

public class TimeFormateUtils {

	public static String timestamp(long time) {
		String retDateTime = "";
		Date date = new Date(time);
		// yyyyMMddHHmmss
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			retDateTime = sdf.format(date);
		} catch (Exception e) {
			e.printStackTrace();
			retDateTime = null;
		}
		return retDateTime;
	}

}
