// Stand-in for the push SDK (cn.jpush.android.api.JPushInterface): no push service, so no registration id and no messages.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static String getRegistrationID(Context context) {
		return "";
	}
}
