// Stand-in for the push SDK (cn.jpush.android.api.JPushInterface): no push service, so no registration id and no messages;
// it keeps only whether the app has stopped push.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		store(context).edit().putBoolean("stopped", true).apply();
	}

	public static void resumePush(Context context) {
		store(context).edit().putBoolean("stopped", false).apply();
	}

	public static boolean isPushStopped(Context context) {
		return store(context).getBoolean("stopped", false);
	}

	private static SharedPreferences store(Context context) {
		return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}

	public static String getRegistrationID(Context context) {
		return "";
	}
}
