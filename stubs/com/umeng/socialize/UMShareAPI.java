// Stand-in for the share SDK's third-party sign-in (com.umeng.socialize.UMShareAPI).
// No platform app signs anyone in here: the identity comes from system properties
// umeng.openid, umeng.nickname and umeng.avatar. Without umeng.openid sign-in fails (onError).
// Answers reach the listener on the main thread, as the SDK's do when the platform returns.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

	private static final int ACTION_AUTHORIZE = 0;
	private static final int ACTION_GET_PROFILE = 2;

	private static UMShareAPI instance;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final String openId = System.getProperty("umeng.openid");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (openId == null || openId.isEmpty()) {
					listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException("no signed-in account"));
					return;
				}
				Map<String, String> data = new HashMap<String, String>();
				data.put("openid", openId);
				listener.onComplete(platform, ACTION_AUTHORIZE, data);
			}
		});
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final String openId = System.getProperty("umeng.openid");
		final String nickName = System.getProperty("umeng.nickname", "");
		final String avatar = System.getProperty("umeng.avatar", "");
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (openId == null || openId.isEmpty()) {
					listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("no signed-in account"));
					return;
				}
				Map<String, String> data = new HashMap<String, String>();
				if (platform == SHARE_MEDIA.SINA) {
					try {
						JSONObject user = new JSONObject();
						user.put("idstr", openId);
						user.put("screen_name", nickName);
						user.put("profile_image_url", avatar);
						user.put("status", new JSONObject().put("idstr", openId));
						data.put("result", user.toString());
					} catch (JSONException e) {
						listener.onError(platform, ACTION_GET_PROFILE, e);
						return;
					}
				} else if (platform == SHARE_MEDIA.WEIXIN) {
					data.put("openid", openId);
					data.put("nickname", nickName);
					data.put("headimgurl", avatar);
				} else {
					data.put("openid", openId);
					data.put("screen_name", nickName);
					data.put("profile_image_url", avatar);
				}
				listener.onComplete(platform, ACTION_GET_PROFILE, data);
			}
		});
	}

	/** The platforms' sign-in and share screens answer here; none runs in this stand-in. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
