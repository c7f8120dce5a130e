// Stand-in for the share SDK's logger (com.umeng.socialize.utils.Log): writes to the platform log.
package com.umeng.socialize.utils;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
