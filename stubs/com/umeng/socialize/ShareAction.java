// Stand-in for the share SDK's share request (com.umeng.socialize.ShareAction).
// No platform app takes the share here: share() keeps what it was handed in lastShare, where a run can read it,
// and calls the listener back on the main thread, as the SDK does when the platform returns.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

	/** The last share handed over. */
	public static volatile ShareAction lastShare;

	public final Activity activity;
	public SHARE_MEDIA platform;
	public String title;
	public String text;
	public String targetUrl;
	public UMImage media;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public void share() {
		lastShare = this;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onResult(platform);
				}
			});
		}
	}
}
