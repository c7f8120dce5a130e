/*
 * Lists the news of one column and pages through the results with an XListView. The column id,
 * name and template code come from fragment arguments set by newInstance. Every request re-reads
 * session and token from the stored user and posts the column and the last item's id, sort number
 * and online time. Empty values for those three mean the first page. The reply goes to a
 * CallBackNewsList that knows whether to append or replace. onResume copies the reply count and
 * praise state that a detail page left in shared preferences back onto the item it was opened
 * from.
 */
package com.jw.sz.fragement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.adapter.NewsListAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.SPreferencesmyy;
import com.jw.sz.view.XListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 一个栏目的新闻列表：下拉刷新，滑到底部加载下一页
 */
public class NewListFragement extends BaseFragement {
	/** 最近一次打开详情的列表（由列表适配器设置），返回时按详情页的结果更新评论数和赞 */
	public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;

	/**
	 * Argument keys shared by newInstance and onCreateView; both must use the same strings.
	 */
	private static final String ARG_COLUMN_ID = "columnId";
	private static final String ARG_COLUMN_NAME = "columnName";
	private static final String ARG_TEMPLET_CODE = "templetCode";

	private XListView xlvNewList;
	private NewsListAdapter mNewsListAdapter;
	/**
	 * The adapter holds this same list, so it is only cleared and refilled, never reassigned.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
	private String columnId = "";
	private String columnName = "";
	private String templetCode = "";
	private String sessionId = "";
	private String token = "";

	public static NewListFragement newInstance(String columnId, String columnName, String templetCode) {
		NewListFragement fragement = new NewListFragement();
		Bundle args = new Bundle();
		args.putString(ARG_COLUMN_ID, columnId);
		args.putString(ARG_COLUMN_NAME, columnName);
		args.putString(ARG_TEMPLET_CODE, templetCode);
		fragement.setArguments(args);
		return fragement;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragement_newlist, container, false);
		// Without arguments these fields stay empty strings, and requests go out with an empty
		// columnId.
		if (getArguments() != null) {
			columnId = getArguments().getString(ARG_COLUMN_ID, "");
			columnName = getArguments().getString(ARG_COLUMN_NAME, "");
			templetCode = getArguments().getString(ARG_TEMPLET_CODE, "");
		}
		xlvNewList = (XListView) view.findViewById(R.id.xlvNewList);
		mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnName, columnId, templetCode);
		xlvNewList.setAdapter(mNewsListAdapter);
		xlvNewList.setPullRefreshEnable(true);
		xlvNewList.setPullLoadEnable(true);
		// The footer starts hidden and is hidden again when each request finishes.
		xlvNewList.mFooterView.hide();
		xlvNewList.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getNewsList(false, "", "", "");
			}

			@Override
			public void onLoadMore() {
				// 按最后一条的id、排序号和上线时间取下一页
				if (mListArticleListInfo.size() > 0) {
					NewListItemDataClass.NewListInfo last = mListArticleListInfo.get(mListArticleListInfo.size() - 1);
					getNewsList(true, last.id, last.sortNo, last.onlineTime);
				} else {
					// With nothing loaded there is no last item to page from, so load-more falls
					// back to a first-page request.
					getNewsList(false, "", "", "");
				}
			}
		});
		// The first page loads every time the view is created.
		getNewsList(false, "", "", "");
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// No view has been built yet, so there is nothing to update.
		if (mNewsListAdapter == null) {
			return;
		}
		// 详情页返回：把详情页记下的评论数、赞写回打开它的那条
		int index = (int) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1);
		if ((boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false) && mListArticleListInfoTemp != null
				&& index != -1 && index < mListArticleListInfoTemp.size()) {
			// An empty stored count leaves the reply count as it was; praise state and praise
			// count are copied together, and only when a praise result is stored.
			if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString())) {
				mListArticleListInfoTemp.get(index).setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
			}
			if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString())) {
				mListArticleListInfoTemp.get(index).setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
				mListArticleListInfoTemp.get(index).setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
			}
		}
		// The adapter is notified even when nothing changed, so the list redraws on every return.
		mNewsListAdapter.notifyDataSetChanged();
	}

	private void getSessionIdAndToken() {
		UserClass user = new UserDao(getActivity()).queryForId(1);
		sessionId = (user == null || user.getSessionId() == null) ? "" : user.getSessionId();
		token = (user == null || user.getToken() == null) ? "" : user.getToken();
	}

	/**
	 * 请求栏目新闻
	 *
	 * @param isAdd true-追加下一页 false-从第一页刷新
	 */
	private void getNewsList(boolean isAdd, String lastId, String lastSortNo, String lastOnlineTime) {
		getSessionIdAndToken();
		RequestParams params = new RequestParams("https://api.jiaowei.example/news.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("isCarousel", "false");
		params.addBodyParameter("columnId", columnId);
		params.addBodyParameter("lastId", lastId);
		params.addBodyParameter("lastSortNo", lastSortNo);
		params.addBodyParameter("lastOnlineTime", lastOnlineTime);
		x.http().post(params, new CallBackNewsList(isAdd));
	}

	private class CallBackNewsList implements Callback.CommonCallback<String> {
		private boolean isAdd;

		public CallBackNewsList(boolean isAdd) {
			this.isAdd = isAdd;
		}

		@Override
		public void onSuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			if (!"0".equals(nlidc.code)) {
				showToast(nlidc.msg);
				return;
			}
			ArrayList<NewListItemDataClass.NewListInfo> news = nlidc.data == null ? null : nlidc.data.news;
			// A refresh empties the list before the reply is checked, so a first page with no news
			// leaves the list empty; a load-more keeps the existing items.
			if (!isAdd) {
				mListArticleListInfo.clear();
			}
			if (news == null || news.size() == 0) {
				// The toast tells an empty first page apart from reaching the end while paging.
				showToast(isAdd ? Configs.noMoreDataInterface : Configs.noDataInterface);
			} else {
				mListArticleListInfo.addAll(news);
			}
			mNewsListAdapter.notifyDataSetChanged();
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			showToast(Configs.INTENT_ERROR);
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
			// Both the refresh and the load-more indicators are stopped, whichever one started
			// this request.
			xlvNewList.stopRefresh();
			xlvNewList.stopLoadMore();
			xlvNewList.mFooterView.hide();
		}
	}
}
