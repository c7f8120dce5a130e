/*
 * Shows a news list for one column, fetched by HTTP POST and cached in a local ORMLite table so
 * the list can still show something when a request fails. initControl reads the stored session and
 * token, binds the list view to an adapter backed by mListArticleListInfo and sends the first
 * request. Pull-to-refresh repeats that request, and load-more pages on from the last item's id,
 * sortNo and onlineTime. Each request gets its own CallBackNewsList: on success it parses the
 * JSON, fills the list and writes the cache, and on error it reads up to ten cached rows instead.
 * The isRefresh and queryCurrentId fields are shared by the listener, the callback and the cache
 * writer, so the order in which they are updated matters.
 */
package com.jw.sz.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.jw.sz.R;
import com.jw.sz.adapter.NewsListAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.db.DatabaseHelper;
import com.jw.sz.view.XListView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 主要功能：新闻列表界面
 */

public class NewspaperActvity extends BaseActivity implements View.OnClickListener {
	@ID("iv_back")
	private ImageView iv_back;

	@ID("tv_top_title")
	private TextView tv_top_title;
	private String newsTitle;

	@ID("xlvJiuLongQunTuan")
	private XListView xlvJiuLongQunTuan;

	private NewsListAdapter mNewsListAdapter;
	/**
	 * Backing list handed to the adapter. It is cleared and refilled in place and only assigned
	 * once in initControl, so the adapter keeps seeing the same instance.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo; // 列表数据
	private String newsid;
	/**
	 * Set to true before a first load or pull-to-refresh. onSuccess reads it to decide whether to
	 * delete the cached column before writing, and onFinished resets it to false.
	 */
	private boolean isRefresh = false;
	/**
	 * Cursor over the cache's index column. The error path reads rows with an index greater than
	 * this, and both the error path and writeDatabase move it to the last index they saw. For
	 * example, after cached rows with index 1 to 10 are shown it holds 10, and the next failed
	 * load-more reads only rows with an index above 10.
	 */
	private int queryCurrentId = 0;
	/**
	 * Scratch lists for the error path: non-banner cached rows go here and banner rows go into
	 * mNewListInfo. Both are cleared on every failed request.
	 */
	private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<NewListItemDataClass.NewListInfo>();
	private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
	private String sessionId = "";
	private String token = "";
	private UserClass user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_newspaper);
		initControl();
	}

	// 获取控件并添加事件
	private void initControl() {
		// The dialog stays up until onFinished of the first request dismisses it.
		showProgressDialog();
		// Must run before the first getNewsList call, which posts these two values.
		getSessionIdAndToken();
		iv_back.setOnClickListener(this);
		// 获取从主界面传过来的数据
		newsTitle = getIntent().getStringExtra("newsTitle");
		tv_top_title.setText(newsTitle);

		newsid = getIntent().getStringExtra("newsid");

		mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
		mNewsListAdapter = getNewsListAdapter();
		xlvJiuLongQunTuan.setAdapter(mNewsListAdapter); // 设置显示数据

		// << 设置加载与刷新显示效果
		xlvJiuLongQunTuan.setPullRefreshEnable(true);
		xlvJiuLongQunTuan.setPullLoadEnable(true);
		// The footer stays hidden until a load-more starts, and stopLoadAndRefresh hides it again
		// after each response.
		xlvJiuLongQunTuan.mFooterView.hide(); // 将加载界面隐藏
		// >>

		// 下拉刷新与上拉加载监听事件
		xlvJiuLongQunTuan.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// 先判断当前网络
				if (!isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
					// No request is sent on this path, so no callback would stop the pull
					// indicator; it is stopped here.
					stopLoadAndRefresh();
					return;
				}

				isRefresh = true;
				getNewsList(Configs.appId, sessionId, token, "true", newsid,
						"", "", 0, false, true, "", "", "", "九龙群团", "NEWS_NOMAR");
			}

			@Override
			public void onLoadMore() {
				// 先判断当前网络
				if (!isNetworkAvailable(mContext)) {
					Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
					stopLoadAndRefresh();
					return;
				}

				isRefresh = false;
				// Load-more pages from the last shown item, so with an empty list no request is
				// sent.
				if (mListArticleListInfo != null
						&& mListArticleListInfo.size() > 0) {
					getNewsList(
							Configs.appId,
							sessionId,
							token,
							"true",
							newsid,
							"",
							"",
							0,
							true,
							false,
							mListArticleListInfo.get(
									mListArticleListInfo.size() - 1).id,
							mListArticleListInfo.get(
									mListArticleListInfo.size() - 1).sortNo,
							mListArticleListInfo.get(
									mListArticleListInfo.size() - 1).onlineTime,
							"九龙群团", "NEWS_NOMAR");
				}
			}
		});

		// 初始化加载
		isRefresh = true;
		// The first load uses the same arguments as a pull-to-refresh: replace mode (isAdd false)
		// and empty cursor values.
		getNewsList(Configs.appId, sessionId, token, "true",
				newsid, "", "", 0, false, true, "", "", "", "九龙群团", "NEWS_NOMAR");
	}

	// 获取本地存储的用户token和sessionId值
	private void getSessionIdAndToken() {
		try {
			// Reads the stored user with id 1. If that lookup throws or returns null, the
			// exception is caught and both values stay empty strings.
			user = new UserDao(getApplicationContext()).queryForId(1);
			if (TextUtils.isEmpty(user.getSessionId())) {
				sessionId = "";
			} else {
				sessionId = user.getSessionId();
			}
			if (TextUtils.isEmpty(user.getToken())) {
				token = "";
			} else {
				token = user.getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		}
	}

	// -----------------------请求数据---------------------------
	/**
	 * 请求新闻列表数据
	 * 
	 * @param appId
	 */
	private void getNewsList(String appId, String sessionId, String token,
			String isCarousel, String columnId, String businessValue,
			String unionValue, int page, boolean isAdd, boolean isRefresh,
			String lastId, String lastSortNo, String lastOnlineTime,
			String columnName, String templetCode) {
		// The cursor fields are empty for a first load or refresh, and hold the last shown item's
		// values for a load-more.
		RequestParams params = new RequestParams("https://api.newsapp.example/news.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("isCarousel", isCarousel);
		params.addBodyParameter("columnId", columnId);
		params.addBodyParameter("businessValue", businessValue);
		params.addBodyParameter("unionValue", unionValue);
		params.addBodyParameter("lastId", lastId);
		params.addBodyParameter("lastSortNo", lastSortNo);
		params.addBodyParameter("lastOnlineTime", lastOnlineTime);
		x.http().post(params,
				new CallBackNewsList(isAdd, templetCode, isCarousel, columnName));
	}

	/**
	 * Per-request callback. It remembers whether its request appends or replaces, plus the
	 * template code and column name needed to pick the cache column when the response arrives.
	 */
	private class CallBackNewsList implements Callback.ProgressCallback<String> {

		private boolean isAdd;
		private String templetCode;
		private String isCarousel;
		private String columnName;

		public CallBackNewsList(boolean isAdd, String templetCode,
				String isCarousel, String columnName) {
			this.isAdd = isAdd;
			this.templetCode = templetCode;
			this.isCarousel = isCarousel;
			this.columnName = columnName;
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// On failure the list falls back to the local cache instead of staying empty.
			try {
				// A replace request restarts the cache cursor from the beginning; an append keeps
				// reading after the last row it showed.
				if (!this.isAdd)
					queryCurrentId = 0;

				List<NewListItemDataClass.NewListInfo> NewListInfoData;
				// The two child templates are cached under threeindexname and every other template
				// under indexname, which matches how writeDatabase stores rows. Every call in this
				// activity passes NEWS_NOMAR, so the indexname branch is the one taken here.
				if (!TextUtils.isEmpty(templetCode)
						&& templetCode.equals("NEWS_CHILD_NOTOP_PLF")
						|| !TextUtils.isEmpty(templetCode)
						&& templetCode.equals("NEWS_CHILD_PLF")) {
					NewListInfoData = DatabaseHelper
							.getHelper(mContext)
							.getDao(NewListItemDataClass.NewListInfo.class)
							.queryBuilder()
							.limit(10L)
							.where()
							.gt("index", queryCurrentId)
							.and()
							.eq("threeindexname",
									columnName).query();
				} else {
					NewListInfoData = DatabaseHelper
							.getHelper(mContext)
							.getDao(NewListItemDataClass.NewListInfo.class)
							.queryBuilder().limit(10L).where()
							.gt("index", queryCurrentId).and()
							.eq("indexname", columnName).query();
				}

				mNewListInfoData.clear();
				mNewListInfo.clear();
				// Rows whose listViewType is non-empty and whose isDataType is banner are kept out
				// of the list, and the cursor advances to the last non-banner row.
				if (NewListInfoData.size() > 0) {
					for (int i = 0; i < NewListInfoData.size(); i++) {
						if (!TextUtils.isEmpty(NewListInfoData.get(i)
								.getListViewType())
								&& NewListInfoData.get(i).getIsDataType()
										.equals("banner")) {
							mNewListInfo.add(NewListInfoData.get(i));
						} else {
							mNewListInfoData.add(NewListInfoData.get(i));
						}
					}
					queryCurrentId = mNewListInfoData.get(
							mNewListInfoData.size() - 1).getIndex();
				}
				// The cached rows are appended or replaced exactly as a successful response would
				// be, with no carousels.
				dealNewsListData(mNewListInfoData, null, isAdd, templetCode,
						isCarousel, columnName);

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFinished() {
			// Runs after both success and error, so the spinner, the dialog and isRefresh are all
			// reset in one place.
			stopLoadAndRefresh();
			dismissProgressDialog();
			isRefresh = false;
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onStarted() {
			// The blocking dialog is shown only when nothing is on screen yet; refresh and
			// load-more over existing items rely on the list's own indicators.
			if (mListArticleListInfo != null
					&& mListArticleListInfo.size() == 0) {
				showProgressDialog();
			}
		}

		@Override
		public void onSuccess(String resultData) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(resultData);
			dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd,
					templetCode, isCarousel, columnName);
			// The cache is written only after a successful response. isRefresh here is the
			// activity field, which is still set from the first load or the pull-to-refresh.
			writeDatabase("newslist", "", nlidc.data.news, columnName,
					templetCode, "", isRefresh);
		}

		@Override
		public void onWaiting() {

		}

	}

	/**
	 * 处理新闻列表数据源
	 * 
	 * @param isAdd
	 *            true-追加方式 false-刷新方式
	 */
	private void dealNewsListData(List<NewListItemDataClass.NewListInfo> news,
			List<NewListItemDataClass.NewListInfo> carousels, boolean isAdd,
			String templetCode, String isCarousel, String columnName) {
		// Replace mode empties the list first. The adapter is notified only when new items were
		// added.
		if (!isAdd)
			mListArticleListInfo.clear();

		if (news != null && news.size() > 0) {
			mListArticleListInfo.addAll(news);
			mNewsListAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * 将数据写入数据库
	 * 
	 * @param isRefresh
	 *            true-先删除本栏目已缓存的数据
	 */
	private void writeDatabase(String isDataType, String plateType,
			List<NewListItemDataClass.NewListInfo> row, String columnName,
			String templetCode, String type, boolean isRefresh) {
		// A null or empty result leaves the cache untouched, so an empty response never clears the
		// cached column.
		if (row != null && row.size() > 0) {
			try {
				Dao newsDao = DatabaseHelper
						.getHelper(mContext).getDao(NewListItemDataClass.NewListInfo.class);

				// 表示栏目条件更新
				if (isRefresh) {
					// On refresh, every cached row of the column is deleted before inserting. A
					// refresh therefore replaces the cache, while load-more responses, written
					// with isRefresh false, append to it.
					DeleteBuilder deleteBuilder = newsDao
							.deleteBuilder();
					deleteBuilder.where().eq("indexname", "九龙群团");
					deleteBuilder.delete();
				}

				// One instance is refilled and passed to create() for each row, instead of
				// allocating a new object per row.
				NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
				newListInfo.setDao(newsDao);
				for (int i = 0; i < row.size(); i++) {
					newListInfo.setId(row.get(i).id); // ID
					// This is the same column rule as the error-path query, so rows written here
					// can be read back there.
					if ((!TextUtils.isEmpty(templetCode) && templetCode
							.equals("NEWS_CHILD_NOTOP_PLF"))
							|| (!TextUtils.isEmpty(templetCode) && templetCode
									.equals("NEWS_CHILD_PLF")))
						newListInfo.setThreeindexname(columnName);
					else
						newListInfo.setIndexname("九龙群团");
					newListInfo.setSortNo(row.get(i).sortNo); // sortNo
					newListInfo.setTitlename(row.get(i).titlename); // titlename
					newListInfo.setListViewType(row.get(i).listViewType); // 列表视图类型
					newListInfo.setTitle(row.get(i).title); // title
					newListInfo.setInfoSource(row.get(i).infoSource); // 来源
																		// infoSource
					newListInfo.setOnlineDate(row.get(i).onlineDate); // 上线日期
					newListInfo.setOnlineTime(row.get(i).onlineTime); // 上线时间
					newListInfo.setReplyCount(row.get(i).replyCount); // 回复条数
					newListInfo.setViewCount(row.get(i).viewCount); // 查看人数
																	// viewCount
					if (!TextUtils.isEmpty(plateType)
							&& plateType.equals("FORUM_PLF"))
						newListInfo.setType(type);
					else
						newListInfo.setType(row.get(i).type); // 类型
					newListInfo.setInfoLabel(row.get(i).infoLabel); // infoLabel
					newListInfo.setImages(row.get(i).images); // 图片
					newListInfo.setMultipleImgCount(row.get(i).multipleImgCount);
					newListInfo.setInformationId(row.get(i).informationId);
					newListInfo.setContentUrl(row.get(i).contextType);
					// Every row is marked newslist, which is not banner, so the error path's
					// banner filter keeps these rows in the list.
					newListInfo.setIsDataType(isDataType); // 数据类型
					newListInfo.setDetailViewType(row.get(i).detailViewType);
					newListInfo.setSourceType(row.get(i).sourceType); // 来源类型
					newListInfo.setContent(row.get(i).content); // 内容
					newListInfo.setUserId(row.get(i).userId);
					newListInfo.setPriseCount(row.get(i).priseCount); // 点赞数
					newListInfo.setShootType(row.get(i).shootType);
					newListInfo.setCreateTime(row.get(i).createTime); // 创建时间
					newListInfo.setPlace(row.get(i).place); // 地点
					newListInfo.setUserImg(row.get(i).userImg); // 用户头像
					newListInfo.setNickname(row.get(i).nickname); // 昵称
					newListInfo.setDescs(row.get(i).descs); // 描述
					newListInfo.setIsPraised(row.get(i).isPraised); // 赞
					newListInfo.setStatus(row.get(i).status);
					newListInfo.create(); // 创建
					// After the loop the cursor holds the index of the last created row.
					queryCurrentId = newListInfo.getIndex();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获得新闻列表适配器
	 * 
	 * @return
	 */
	private NewsListAdapter getNewsListAdapter() {
		// The adapter is built only once. If the constructor throws, null is returned and
		// setAdapter receives null.
		if (mNewsListAdapter == null) {
			try {
				mNewsListAdapter = new NewsListAdapter(mContext,
						mListArticleListInfo, "九龙群团", newsid, "NEWS_NOMAR");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mNewsListAdapter;
	}

	/**
	 * 停止加载与刷新动画效果
	 */
	private void stopLoadAndRefresh() {
		// Exceptions are printed and ignored so that onFinished still goes on to dismiss the
		// dialog.
		try {
			xlvJiuLongQunTuan.stopLoadMore();
			xlvJiuLongQunTuan.stopRefresh();
			xlvJiuLongQunTuan.mFooterView.hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
