/*
 * Removes a saved news item or work item on the server and, on success, from the list behind the
 * given adapter. Both public methods build a request carrying the app id plus the session id and
 * token of local user row 1. They then share post, which parses the reply as Back_DataBoolean and
 * either sends the user to login, removes the item with a toast, or shows the server message.
 */
package com.jw.sz.common;

import android.content.Context;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_DataBoolean;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.dataclass.WorkListItem;
import com.jw.sz.util.BaseTools;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 左滑删除一条收藏（新闻或工作）：服务器删除成功后从列表中移除并刷新
 */
public class DeleteSouCang {
	private static DeleteSouCang instance;

	public static synchronized DeleteSouCang getInstance() {
		if (instance == null) {
			instance = new DeleteSouCang();
		}
		return instance;
	}

	/**
	 * 删除新闻收藏
	 */
	public void DeleteNewsSouCang(final Context context, final ArrayList<NewListItemDataClass.NewListInfo> list, int position, final BaseAdapter adapter) {
		// The element is captured now, so the later removal targets this object even if positions
		// shift during the request.
		final NewListItemDataClass.NewListInfo info = list.get(position);
		RequestParams params = new RequestParams("https://api.newsapp.example/user/removeFavorites.html");
		addUserParams(context, params);
		// News favourites are deleted by their favoriteId.
		params.addBodyParameter("ids", info.favoriteId);
		post(context, params, list, info, adapter, false, "删除收藏成功");
	}

	/**
	 * 删除工作收藏（取消收藏：type 为 0）
	 */
	public void DeleteWorksSouCang(final Context context, final ArrayList<WorkListItem> data, int position, final BaseAdapter adapter) {
		final WorkListItem item = data.get(position);
		RequestParams params = new RequestParams("https://api.portal.example/user/collect.html");
		addUserParams(context, params);
		// Work favourites are cancelled through the collect request with type 0, identified by
		// title, sourceId and sourceType.
		params.addBodyParameter("type", "0");
		params.addBodyParameter("title", item.title);
		params.addBodyParameter("sourceId", item.sourceId + "");
		params.addBodyParameter("sourceType", item.sourceType + "");
		post(context, params, data, item, adapter, true, "取消收藏");
	}

	/** 提交删除；成功（needData 时还要 data 为 true）后从列表移除并提示 okMsg */
	private <T> void post(final Context context, RequestParams params, final ArrayList<T> list, final T item,
			final BaseAdapter adapter, final boolean needData, final String okMsg) {
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Back_DataBoolean bdb = new Gson().fromJson(result, Back_DataBoolean.class);
				if (bdb != null && bdb.code == Configs.WANT_LOGIN_CODE) {
					Configs.gotoLogin(context);
				} else if (bdb != null && bdb.code == 0 && (bdb.data || !needData)) {
					// Removes by object rather than by index.
					list.remove(item);
					adapter.notifyDataSetChanged();
					BaseTools.getInstance().showToast(context, okMsg);
				} else if (bdb != null) {
					BaseTools.getInstance().showToast(context, bdb.message);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				BaseTools.getInstance().showToast(context, Configs.INTENT_ERROR);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void addUserParams(Context context, RequestParams params) {
		UserClass uc = new UserDao(context).queryForId(1);
		params.addBodyParameter("appId", Configs.appId);
		// A missing row or value is sent as an empty string.
		params.addBodyParameter("sessionId", (uc == null || uc.getSessionId() == null) ? "" : uc.getSessionId());
		params.addBodyParameter("token", (uc == null || uc.getToken() == null) ? "" : uc.getToken());
	}
}
