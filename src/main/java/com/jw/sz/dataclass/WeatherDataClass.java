/*
 * Holds the weather response and fills itself from a raw JSON string.
 */
package com.jw.sz.dataclass;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jw.sz.response.AllBackData;

/**
 * 天气：天气图标和当天的最低、最高气温
 */
public class WeatherDataClass extends AllBackData {
	public Weather data;

	public static class Weather {
		// 天气图标地址
		public String conditionIconUrl;
		// 最低气温
		public String tmpMin;
		// 最高气温
		public String tmpMax;
	}

	/** 解析接口返回的字符串并填入本对象；空串或格式错误时不变 */
	public void getDataClassFromStr(String jsonString) {
		try {
			// Gson returns null for empty input, which leaves this object unchanged.
			WeatherDataClass wdc = new Gson().fromJson(jsonString, WeatherDataClass.class);
			if (wdc != null) {
				// code and message come from AllBackData and are copied along with data.
				code = wdc.code;
				message = wdc.message;
				data = wdc.data;
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}
}
