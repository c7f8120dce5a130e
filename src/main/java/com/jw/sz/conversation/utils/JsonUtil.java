/*
 * Pulls a named array out of a server JSON object, either as a Gson-mapped typed list or as two
 * parallel lists of id and name strings.
 */
package com.jw.sz.conversation.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从接口返回的 JSON 中取列表
 */
public class JsonUtil {

	/**
	 * 取 jsonObject 中名为 key 的数组，转为 cls 的列表；没有该数组时返回 null
	 */
	public static <T> List<T> getListObject(Class<T> cls, JSONObject jsonObject, String key) throws JSONException {
		// A missing key and an explicit JSON null both give null rather than an empty list, so
		// callers must check for null.
		if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
			return null;
		}
		JSONArray array = jsonObject.getJSONArray(key);
		// Gson needs List<cls> as a runtime type because generics are erased, so it is built with
		// TypeToken.getParameterized.
		return new Gson().fromJson(array.toString(), TypeToken.getParameterized(List.class, cls).getType());
	}

	/**
	 * 字典列表（每项 id、name）：id 依次加到 idList，name 依次加到 nameList
	 */
	public static void getDictionaryListObject(List<String> idList, List<String> nameList, JSONObject jsonObject, String key) throws JSONException {
		if (jsonObject == null || !jsonObject.has(key) || jsonObject.isNull(key)) {
			return;
		}
		JSONArray array = jsonObject.getJSONArray(key);
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			// optString gives an empty string for a missing id or name, so both lists grow by one
			// per item and stay index-aligned; items are appended, not replacing earlier contents.
			idList.add(item.optString("id"));
			nameList.add(item.optString("name"));
		}
	}
}
