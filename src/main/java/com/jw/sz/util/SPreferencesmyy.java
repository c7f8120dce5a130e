package com.jw.sz.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharePreferences操作公用类，目前支持数据类型String、Long、Boolean、Float、Int,如需增加其他数据类型，需要自行增加
 */

public class SPreferencesmyy {
	private static final String SP_NAME = "save_shared_data";

	/**
	 * The type is taken from the runtime class of the value. Null or any type other than String,
	 * Long, Boolean, Float and Integer writes nothing and returns false. Each write commits
	 * synchronously and returns commit's result.
	 */
	public static boolean setData(Context ctx, String key, Object defaultObject) {
		boolean restult = false;
		if (ctx == null) {
			return false;
		}
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

		if (defaultObject instanceof String) {
			restult = sp.edit().putString(key, (String) defaultObject).commit();
		} else if (defaultObject instanceof Long) {
			restult = sp.edit().putLong(key, (Long) defaultObject).commit();
		} else if (defaultObject instanceof Boolean) {
			restult = sp.edit().putBoolean(key, (Boolean) defaultObject).commit();
		} else if (defaultObject instanceof Float) {
			restult = sp.edit().putFloat(key, (Float) defaultObject).commit();
		} else if (defaultObject instanceof Integer) {
			restult = sp.edit().putInt(key, (Integer) defaultObject).commit();
		}

		return restult;
	}

	/**
	 * The default also selects the type. A null or unsupported default returns null, so callers
	 * that cast and unbox fail. A stored value of a different type makes SharedPreferences throw
	 * ClassCastException.
	 */
	public static Object getData(Context ctx, String key, Object defaultObject) {
		Object rest = null;
		if (ctx == null) {
			return null;
		}
		SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

		if (defaultObject instanceof String) {
			rest = sp.getString(key, (String) defaultObject);
		} else if (defaultObject instanceof Long) {
			rest = sp.getLong(key, (Long) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			rest = sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			rest = sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Integer) {
			rest = sp.getInt(key, (Integer) defaultObject);
		}

		return rest;
	}
}
