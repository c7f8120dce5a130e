/*
 * Reads and writes single values in one private SharedPreferences file, choosing the typed put or
 * get call from the runtime type of the passed object. Only String, Long, Boolean, Float and
 * Integer are handled.
 */
package com.jw.sz.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences操作公用类，目前支持数据类型String、Long、Boolean、Float、Int,如需增加其他数据类型，需要自行增加
 */

public class SPreferencesmyy {
	private static final String SP_NAME = "save_shared_data";

	/**
	 * Writes with commit, which is synchronous and returns whether the write succeeded. A null
	 * context, a null value or any other type returns false without writing.
	 */
	public static boolean setData(Context ctx, String key, Object defaultObject) {
		boolean result = false;
		if (ctx == null) {
			return false;
		}
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

		if (defaultObject instanceof String) {
			result = sp.edit().putString(key, (String) defaultObject).commit();
		} else if (defaultObject instanceof Long) {
			result = sp.edit().putLong(key, (Long) defaultObject).commit();
		} else if (defaultObject instanceof Boolean) {
			result = sp.edit().putBoolean(key, (Boolean) defaultObject).commit();
		} else if (defaultObject instanceof Float) {
			result = sp.edit().putFloat(key, (Float) defaultObject).commit();
		} else if (defaultObject instanceof Integer) {
			result = sp.edit().putInt(key, (Integer) defaultObject).commit();
		}

		return result;
	}

	/**
	 * defaultObject both picks the getter and is returned when the key is absent, so getData(ctx,
	 * k, 0) yields an Integer. A null context or an unsupported type returns null.
	 */
	public static Object getData(Context ctx, String key, Object defaultObject) {
		Object result = null;
		if (ctx == null) {
			return null;
		}
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

		if (defaultObject instanceof String) {
			result = sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Long) {
			result = sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			result = sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			result = sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Integer) {
			result = sp.getInt(key, (Integer) defaultObject);
		}

		return result;
	}
}
