/*
 * Searches news by keyword and keeps a search history in the local database through ORMLite.
 * searchNewsData checks the typed word, records it with saveHistory, switches from the history
 * panel to the result list and starts the first page through requestSearch. CallBackSearch then
 * either replaces the results or appends to them, depending on whether it serves a first page or a
 * load-more. mKeyword holds the word of the current search, so paging keeps using it even if the
 * text box is edited afterwards. loadHistory rebuilds the history list from the table after every
 * change.
 */
package com.jw.sz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.jw.sz.R;
import com.jw.sz.adapter.NewsListAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.SearchSpDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.db.DatabaseHelper;
import com.jw.sz.util.BaseTools;
import com.jw.sz.view.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新闻搜索：按关键字搜索新闻，保存搜索记录
 */
public class NewsSearchActivity extends BaseActivity implements View.OnClickListener {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("et_news_search")
	private EditText et_news_search;
	@ID("tv_search")
	private TextView tv_search;
	@ID("parent_news_search")
	private LinearLayout parent_news_search;
	@ID("clear_news_search")
	private TextView clear_news_search;
	@ID("lvSearchHistory")
	private ListView lvSearchHistory;
	@ID("xlvNewsSearch")
	private XListView xlvNewsSearch;

	private ArrayList<String> mHistory = new ArrayList<String>();
	private ArrayAdapter<String> mHistoryAdapter;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
	private NewsListAdapter mNewsListAdapter;
	/** 当前结果的关键字，翻页时沿用 */
	private String mKeyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_search);
		iv_back.setOnClickListener(this);
		tv_search.setOnClickListener(this);
		clear_news_search.setOnClickListener(this);

		mHistoryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mHistory);
		lvSearchHistory.setAdapter(mHistoryAdapter);
		lvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a history entry searches it again, which also moves it to the top of the
				// history.
				et_news_search.setText(mHistory.get(position));
				searchNewsData();
			}
		});
		loadHistory();

		mNewsListAdapter = new NewsListAdapter(mContext, mListArticleListInfo, "NewsSearchActivity", "", "");
		xlvNewsSearch.setAdapter(mNewsListAdapter);
		xlvNewsSearch.setPullRefreshEnable(true);
		xlvNewsSearch.setPullLoadEnable(true);
		// The load-more footer stays hidden until results come back.
		xlvNewsSearch.mFooterView.hide();
		xlvNewsSearch.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				requestSearch(false, "");
			}

			@Override
			public void onLoadMore() {
				if (mListArticleListInfo.size() > 0) {
					// The id of the last shown article is the paging cursor; with no results yet,
					// a load-more asks for the first page instead.
					requestSearch(true, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id);
				} else {
					requestSearch(false, "");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				BaseTools.getInstance().closeKeyBoard(v);
				finish();
				break;
			case R.id.tv_search:
				searchNewsData();
				break;
			case R.id.clear_news_search:
				try {
					// Clearing deletes every stored row and then reloads, which also hides the
					// clear button.
					Dao<SearchSpDataClass, Long> dao = DatabaseHelper.getHelper(getApplicationContext()).getDao(SearchSpDataClass.class);
					dao.delete(dao.queryForAll());
				} catch (SQLException e) {
					e.printStackTrace();
				}
				loadHistory();
				break;
			default:
				break;
		}
	}

	/** 搜索输入框里的关键字：空的不搜，搜过的记入搜索记录 */
	private void searchNewsData() {
		// Because the input is trimmed, a box holding only spaces counts as empty.
		String keyword = et_news_search.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			showToast("请输入搜索内容");
			return;
		}
		BaseTools.getInstance().closeKeyBoard(et_news_search);
		saveHistory(keyword);
		// The word is stored before the request so that later refreshes and load-mores search the
		// submitted word.
		mKeyword = keyword;
		parent_news_search.setVisibility(View.GONE);
		xlvNewsSearch.setVisibility(View.VISIBLE);
		// The dialog is dismissed in CallBackSearch.onFinished.
		showProgressDialog();
		requestSearch(false, "");
	}

	/** 搜索记录，最近的在前 */
	private void loadHistory() {
		mHistory.clear();
		try {
			Dao<SearchSpDataClass, Long> dao = DatabaseHelper.getHelper(getApplicationContext()).getDao(SearchSpDataClass.class);
			// Rows come sorted by id in descending order, so the row created last is first.
			List<SearchSpDataClass> rows = dao.queryBuilder().orderBy("id", false).query();
			for (SearchSpDataClass row : rows) {
				mHistory.add(row.content);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		mHistoryAdapter.notifyDataSetChanged();
		// The clear button is shown only when there is history to clear.
		clear_news_search.setVisibility(mHistory.size() > 0 ? View.VISIBLE : View.GONE);
	}

	/** 记下关键字：同一个词只留最近一次 */
	private void saveHistory(String keyword) {
		try {
			Dao<SearchSpDataClass, Long> dao = DatabaseHelper.getHelper(getApplicationContext()).getDao(SearchSpDataClass.class);
			DeleteBuilder<SearchSpDataClass, Long> deleteBuilder = dao.deleteBuilder();
			// The keyword is bound through a SelectArg. Deleting its older rows before inserting a
			// new one keeps one row per word: searching "bus" twice leaves a single "bus" row with
			// the newer id.
			deleteBuilder.where().eq("content", new SelectArg(keyword));
			deleteBuilder.delete();
			SearchSpDataClass row = new SearchSpDataClass();
			row.content = keyword;
			dao.create(row);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		loadHistory();
	}

	/**
	 * 请求搜索结果：lastId 为空时取第一页，否则取它之后的一页
	 */
	private void requestSearch(boolean isAdd, String lastId) {
		// Session and token come from the user row with id 1 and fall back to empty strings.
		UserClass uc = new UserDao(mContext).queryForId(1);
		RequestParams params = new RequestParams("https://api.jiaowei.example/search.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", (uc == null || uc.getSessionId() == null) ? "" : uc.getSessionId());
		params.addBodyParameter("token", (uc == null || uc.getToken() == null) ? "" : uc.getToken());
		params.addBodyParameter("keyword", mKeyword);
		params.addBodyParameter("lastId", lastId);
		x.http().post(params, new CallBackSearch(isAdd));
	}

	private class CallBackSearch implements Callback.CommonCallback<String> {
		/**
		 * True for load-more requests, whose results are appended instead of replacing the list.
		 */
		private boolean isAdd;

		public CallBackSearch(boolean isAdd) {
			this.isAdd = isAdd;
		}

		@Override
		public void onSuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			// On an error code only the message is shown, and the current results stay.
			if (!"0".equals(nlidc.code)) {
				showToast(nlidc.msg);
				return;
			}
			ArrayList<NewListItemDataClass.NewListInfo> found = nlidc.data == null ? null : nlidc.data.dataList;
			// A first-page response clears the list before the empty check, so a search with no
			// hits leaves an empty list rather than the previous results.
			if (!isAdd) {
				mListArticleListInfo.clear();
			}
			if (found == null || found.size() == 0) {
				showToast(isAdd ? Configs.noMoreDataInterface : "没有搜索到相关信息");
			} else {
				mListArticleListInfo.addAll(found);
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

		/**
		 * Runs after every request, so the progress dialog, both pull indicators and the footer
		 * are reset whatever the outcome.
		 */
		@Override
		public void onFinished() {
			dismissProgressDialog();
			xlvNewsSearch.stopRefresh();
			xlvNewsSearch.stopLoadMore();
			xlvNewsSearch.mFooterView.hide();
		}
	}
}
