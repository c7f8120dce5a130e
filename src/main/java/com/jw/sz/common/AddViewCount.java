/*
 * Posts one view-count increment for an item id, with the app id, as a fire-and-forget request
 * through xUtils. The lazily created singleton holds no state.
 */
package com.jw.sz.common;

import android.content.Context;

import com.jw.sz.config.Configs;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 打开详情时增加一次浏览数
 */
public class AddViewCount {
	private static AddViewCount instance;

	public static synchronized AddViewCount getInstance() {
		if (instance == null) {
			instance = new AddViewCount();
		}
		return instance;
	}

	/**
	 * @param id 资讯ID
	 */
	public void addViewCount(Context context, String id) {
		RequestParams params = new RequestParams("https://api.portal.example/addViewCount.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("id", id);
		// All callbacks are empty: the caller gets no result, and failures are neither retried nor
		// shown.
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
