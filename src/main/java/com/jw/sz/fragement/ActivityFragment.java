/*
 * Shows a paged, filterable list of activities fetched over HTTP, placed inside a drop-down menu
 * with two filter tabs: time range and activity type. onCreateView builds the view once, then
 * sends the first list request and the activity-type request. Filter clicks, pull-to-refresh and
 * load-more all go through getDataActList, which posts the current filters together with the
 * stored user's session and token. Replies arrive in callBack, where flag chooses the list or type
 * branch and isAdd decides whether rows replace or extend the shared data list that MyAdapter
 * draws. Tapping a row turns it into a news item and opens the detail screen.
 */
package com.jw.sz.fragement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.NewDetailActivity;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.adapter.DropDownAdapter_huodong;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.ActListItem;
import com.jw.sz.response.ActListResponseBean;
import com.jw.sz.response.ActListType;
import com.jw.sz.response.NameCode;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.DownMenuUtils.DropDownMenu_huodong;
import com.jw.sz.util.Options;
import com.jw.sz.util.ScreenUtils;
import com.jw.sz.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ActivityFragment extends BaseFragement implements View.OnClickListener {

	/**
	 * Rows drawn by MyAdapter; a refresh reply clears it before adding, a paged reply appends to
	 * it.
	 */
	private ArrayList<ActListItem> data = new ArrayList<ActListItem>();
	private XListView xlistview;
	private MyAdapter adapter;

	/**
	 * Id of the last row in data, kept as text; it stays empty until a list reply leaves at least
	 * one row, and callBack uses its emptiness to choose between the no-data and no-more-data
	 * toasts.
	 */
	private String lastId = "";// 最后id
	private DropDownAdapter_huodong timeAdapter;
	private DropDownAdapter_huodong typeAdapter;

	private DropDownMenu_huodong mDropDownMenu;
	/**
	 * Initial tab labels, in the same order as popupViews: time first, type second.
	 */
	private String[] headers = { "全部活动", "全部类型" };
	private List<View> popupViews = new ArrayList<View>();

	/**
	 * timeData gets its three fixed options from initData; typeData starts empty and is filled by
	 * the activity-type reply.
	 */
	private ArrayList<NameCode> timeData = new ArrayList<NameCode>();
	private ArrayList<NameCode> typeData = new ArrayList<NameCode>();

	// 时间筛选：空为全部，0已过期，1未过期
	private String rangeType;
	// 活动类型筛选
	private String showType;

	/**
	 * Root view, cached so later onCreateView calls reuse it instead of inflating again.
	 */
	private View mViewSecond = null;

	/**
	 * sessionId and token are refreshed from the stored user on each list request; with no stored
	 * user they keep their previous values, empty at first.
	 */
	private String sessionId = "";
	private String token = "";

	/** 重新请求活动列表的回调 */
	private BaseTools.GetSessionRequestNetInterFace mInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The retained instance survives configuration changes with its fields, so the cached view
		// and loaded rows are kept and the requests below are not sent again.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call builds the view and sends requests; later calls just return the
		// cached view.
		if (mViewSecond == null) {
			mViewSecond = inflater.inflate(R.layout.act_activity, container, false);
			mViewSecond.findViewById(R.id.title_act_activity).setVisibility(View.GONE);
			mViewSecond.setClickable(true);
			mDropDownMenu = (DropDownMenu_huodong) mViewSecond.findViewById(R.id.dropDownMenu);

			mInterface = new BaseTools.GetSessionRequestNetInterFace() {
				@Override
				public void doMyWork() {
					getDataActList(false, "", rangeType, showType, "", "");
				}
			};

			initData();
			initView();
			// The first load passes isAdd true with an empty lastId; since data is still empty,
			// appending gives the same result as replacing. rangeType and showType are still null
			// here.
			getDataActList(true, "", rangeType, showType, "", "");
			getActTypes();
		}

		// A reused view may still be attached to its old container; Android throws if a child that
		// already has a parent is added again, so it is detached first.
		ViewGroup parent = (ViewGroup) mViewSecond.getParent();
		if (parent != null) {
			parent.removeView(mViewSecond);
		}
		return mViewSecond;
	}

	private TextView tv_title;
	private ImageView tv_main_search;

	/**
	 * Set in initView and used by getView to size each row's picture.
	 */
	private int screenWidth;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Codes match the rangeType rule: empty for all, "0" for expired, "1" for not expired. The
	 * isEmpty guard stops a repeated call from adding duplicates.
	 */
	private void initData() {
		if (timeData.isEmpty()) {
			NameCode n = new NameCode();
			n.code = "";
			n.name = "全部活动";
			timeData.add(n);

			NameCode n1 = new NameCode();
			n1.code = "0";
			n1.name = "已过期";
			timeData.add(n1);

			NameCode n2 = new NameCode();
			n2.code = "1";
			n2.name = "未过期";
			timeData.add(n2);

		}
	}

	/**
	 * Builds the two popup lists and the main list and hands them to the drop-down menu; it must
	 * run before any reply arrives, because callBack uses xlistview and adapter.
	 */
	private void initView() {
		screenWidth = ScreenUtils.getScreenWidth(getActivity());

		mViewSecond.findViewById(R.id.iv_back).setVisibility(View.INVISIBLE);
		tv_title = (TextView) mViewSecond.findViewById(R.id.tv_top_title);
		tv_title.setText("活动");

		tv_main_search = (ImageView) mViewSecond.findViewById(R.id.tv_main_search);

		Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.icon_head);
		tv_main_search.setImageBitmap(b);

		tv_main_search.setVisibility(View.VISIBLE);
		tv_main_search.setOnClickListener(this);

		ListView timeView = new ListView(getActivity());
		timeAdapter = new DropDownAdapter_huodong(getActivity(), timeData);
		timeView.setDividerHeight(0);
		timeView.setAdapter(timeAdapter);

		ListView typeView = new ListView(getActivity());
		typeAdapter = new DropDownAdapter_huodong(getActivity(), typeData);
		typeView.setDividerHeight(0);
		typeView.setAdapter(typeAdapter);

		// init popupViews
		popupViews.add(timeView);
		popupViews.add(typeView);

		// Picking a time option stores its code in rangeType and reloads from the first page
		// (isAdd false, empty lastId), keeping the current showType.
		timeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				timeAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(timeData.get(position).name);
				mDropDownMenu.closeMenu();
				rangeType = timeData.get(position).getCode();

				getDataActList(false, "", rangeType, showType, "", "");
			}
		});

		// Same as the time filter, but for showType, keeping the current rangeType.
		typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				typeAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(typeData.get(position).name);
				mDropDownMenu.closeMenu();
				showType = typeData.get(position).getCode();
				getDataActList(false, "", rangeType, showType, "", "");
			}
		});

		xlistview = new XListView(getActivity());
		// List height is the screen height minus 194 dp; for example, a 1920 px screen where 194
		// dp converts to 582 px leaves 1338 px.
		int height = ScreenUtils.getScreenHeight(mContext) - BaseTools.getInstance().dip2px(mContext, 194.0F);
		xlistview.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(mContext), height));
		xlistview.setDivider(null);
		adapter = new MyAdapter(getActivity());

		initRefresh();
		xlistview.setAdapter(adapter);
		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, xlistview);

	}

	/**
	 * Clears any running load or refresh state and enables both gestures: pulling down reloads the
	 * first page, pulling up asks for the next one.
	 */
	private void initRefresh() {
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		xlistview.setPullLoadEnable(true);
		xlistview.setPullRefreshEnable(true);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getDataActList(false, "", rangeType, showType, "", "");
			}

			@Override
			public void onLoadMore() {
				// The next page is keyed by the last row's id, sortNo and startTime; with no rows
				// there is no key, so the animations are just stopped.
				if (null != data && data.size() > 0) {
					getDataActList(true, lastId, rangeType, showType, data.get(data.size() - 1).sortNo + "",
							data.get(data.size() - 1).startTime);// 加载数据
				} else {
					stopLoadAndRefresh();
				}
			}
		});
	}

	/**
	 * 活动类型
	 */
	private void getActTypes() {
		// Posts only appId; the reply goes to the flag 2 branch, which fills typeData.
		String url = "https://api.service.example/actTypes.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);

		x.http().post(params, new callBack(2, false));// 判断是标记那个接口，如果请求数据统一回调接口没有区分开，可以用标记flag，区分

	}

	// 列表
	private void getDataActList(Boolean isAdd, String lastId, String rangeType, String showType, String lastSortNo, String lastStartTimestamp) {
		String url = "https://api.service.example/actList.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		// The stored user (id 1) is read on every request, so a login made after the fragment was
		// created is picked up.
		UserClass userClass = new UserDao(mContext).queryForId(1);
		if (userClass != null) {
			sessionId = userClass.getSessionId() == null ? "" : userClass.getSessionId();
			token = userClass.getToken() == null ? "" : userClass.getToken();
		}
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);

		params.addBodyParameter("rangeType", rangeType);
		params.addBodyParameter("showType", showType);
		params.addBodyParameter("lastId", lastId);
		params.addBodyParameter("lastSortNo", lastSortNo);
		params.addBodyParameter("lastStartTimestamp", lastStartTimestamp);

		x.http().post(params, new callBack(1, isAdd));// 判断是标记那个接口，如果请求数据统一回调接口没有区分开，可以用标记flag，区分

	}

	/**
	 * Draws the rows of data, the list shared with callBack.
	 */
	private class MyAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater layoutInflater;

		public class ViewHolder {
			public ImageView iv_pic;
			public ImageView iv_act_end;// 活动结束 logo
			public TextView tv_item_title;
			public TextView tv_time;
			public TextView tv_label;
		}

		public MyAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled rows through the ViewHolder stored as the view's tag, so the child views
		 * are looked up only once per inflated row.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.act_list_item, null);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
				holder.iv_act_end = (ImageView) convertView.findViewById(R.id.iv_act_end);
				holder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_label = (TextView) convertView.findViewById(R.id.tv_label);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.iv_pic.getLayoutParams();
			// Picture height is 3/7 of the screen width; for example, 1080 px gives 3240 / 7 = 462
			// px after integer division.
			lp.height = screenWidth * 3 / 7;
			holder.iv_pic.setLayoutParams(lp);

			ActListItem bean = data.get(position);
			// 根据系统设置中的【无图模式】设置是否加载图片
			SettingDao settingDao = new SettingDao(ActivityFragment.this.getActivity());
			// The settings record is queried on every bind; a picture is loaded only when a record
			// exists, isNoPic is not 1 and the URL is not empty. Otherwise the default drawable is
			// shown, including when no record exists.
			SettingClass settingClass = settingDao.queryForId(1);

			if (settingClass != null && settingClass.isNoPic != 1 && !TextUtils.isEmpty(bean.getImageUrl())) {
				ImageLoader.getInstance().displayImage(bean.getImageUrl(), holder.iv_pic, Options.getListOptions());
			} else {
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default_bigpicture, holder.iv_pic);
			}
			//是否超期
			if (!bean.overdue)
				holder.iv_act_end.setVisibility(View.GONE);
			else
				holder.iv_act_end.setVisibility(View.VISIBLE);

			holder.tv_item_title.setText(bean.getTitle());
			// Only the end time has its "-" changed to "."; the start time is shown exactly as
			// received.
			holder.tv_time.setText("活动时间: " + bean.getStartTime() + "-" + bean.getEndTime().replace("-", "."));
			// The label is shown only when the type text is not empty; the check uses the getter
			// but the text comes from the field directly.
			if (!TextUtils.isEmpty(bean.getShowTypeStr())) {
				holder.tv_label.setVisibility(View.VISIBLE);
				holder.tv_label.setText(bean.showTypeStr);
			} else {
				holder.tv_label.setVisibility(View.GONE);

			}

			// A new listener is set on every bind, so a recycled row always opens the item at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, NewDetailActivity.class);
					intent.putExtra("fromactivity", "活动");
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", getNewsInfo(data.get(position)));

					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});

			return convertView;
		}

	}

	/**
	 * 包装NewListInfo
	 */
	private NewListItemDataClass.NewListInfo getNewsInfo(ActListItem bean) {
		NewListItemDataClass.NewListInfo itemInfo = new NewListItemDataClass.NewListInfo();
		itemInfo.id = "" + bean.id;
		itemInfo.informationId = "" + bean.id;
		itemInfo.images = bean.imageUrl;
		itemInfo.url = bean.url;
		itemInfo.sourceType = "" + bean.sourceType;
		itemInfo.shareUrl = bean.shareUrl;
		itemInfo.synopsis = bean.synopsis;
		itemInfo.title = bean.title;
		itemInfo.detailViewType = "" + bean.detailViewType;
		return itemInfo;
	}

	/**
	 * flag 1 handles list replies and flag 2 handles type replies; isAdd matters only for list
	 * replies.
	 */
	private class callBack implements Callback.ProgressCallback<String> {

		int flag = -1;
		boolean isAdd;

		/**
		 * 
		 * @param flag
		 *            标记那个接口
		 * @param isAdd
		 *            true:在旧数据后追加，false:清空旧数据后覆盖
		 */
		public callBack(int flag, boolean isAdd) {
			super();
			this.flag = flag;
			this.isAdd = isAdd;
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Any request failure shows the same generic network error toast.
			BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
		}

		@Override
		public void onFinished() {

			// Runs after every request of either kind; it stops the refresh animation and hides
			// the footer, but does not call stopLoadMore.
			xlistview.stopRefresh();
			xlistview.mFooterView.hide();

		}

		@Override
		public void onSuccess(String json) {
			System.out.println("返回数据：" + json);
			try {

				if (flag == 1) {
					ActListResponseBean result = (new Gson()).fromJson(json, ActListResponseBean.class);
					// The login-required code opens the login screen, 0 is success, and any other
					// code shows the server's message.
					if (null != result && result.code == Configs.WANT_LOGIN_CODE) {// 未登录
						Configs.gotoLogin(getActivity());
					} else if (null != result && result.code == 0) {
						// Refresh and filter replies start from an empty list; load-more replies
						// keep the earlier rows.
						if (!isAdd) {// 刷新
							data.clear();
						}
						if (result.data != null && result.data.dataList != null) {
							data.addAll(result.data.dataList);
						}
						// If data ends up empty, lastId keeps its earlier value.
						if (data != null && data.size() > 0) {
							lastId = data.get(data.size() - 1).getId() + "";

						}
						// A missing data block or list gives the no-more-data toast. An empty list
						// gives no-data while lastId is empty and no-more-data otherwise; for
						// example, a first load that returns zero rows shows no-data.
						if ((result.data == null) || (result.data != null && result.data.dataList == null)) {// 没有更多数据
							showToast(Configs.noMoreDataInterface);
						} else {// 返回数据，判断提示
							if (lastId.equals("") && null != result && result.data.dataList != null && result.data.dataList.size() == 0) {
								BaseTools.getInstance().showToast(mContext, Configs.noDataInterface);
							} else if (!lastId.equals("") && null != result && result.data.dataList != null && result.data.dataList.size() == 0) {
								BaseTools.getInstance().showToast(mContext, Configs.noMoreDataInterface);
							}
						}
						// The list is redrawn and its animations stopped only after a success
						// code.
						adapter.notifyDataSetChanged();
						stopLoadAndRefresh();
					}
					else {
						BaseTools.getInstance().showToast(mContext, result.message);
					}

				} else if (flag == 2) {

					System.out.println("活动类型----" + json);
					ActListType result = (new Gson()).fromJson(json, ActListType.class);
					if (null != result && result.code == Configs.WANT_LOGIN_CODE) {// 未登录
						Configs.gotoLogin(getActivity());
					}
					else if (null != result && result.code == 0) {
						// These toasts also depend on lastId from the list replies, not only on
						// the type reply itself.
						if (lastId.equals("") && result.data.dataList.size() == 0) {
							BaseTools.getInstance().showToast(mContext, Configs.noDataInterface);

						} else if (!lastId.equals("") && result.data.dataList.size() == 0) {
							BaseTools.getInstance().showToast(mContext, Configs.noMoreDataInterface);
						} else {
							// "全部类型" goes first with an empty code, meaning no type filter. Each
							// map then gives its first key as the code and that key's value as the
							// name; for example, {"3": "Talk"} becomes code "3", name "Talk".
							NameCode n = new NameCode();
							n.code = "";
							n.name = "全部类型";
							typeData.add(n);
							for (int i = 0; i < result.data.dataList.size(); i++) {
								NameCode n1 = new NameCode();
								n1.setCode(result.data.dataList.get(i).keySet().iterator().next());
								n1.setName(result.data.dataList.get(i).get(n1.getCode()));
								typeData.add(n1);
							}
						}
					}
					else {
						BaseTools.getInstance().showToast(mContext, result.message);
					}

				}
			} catch (Exception e) {
				// Any exception while parsing or handling a reply shows the generic parse-error
				// toast.
				e.printStackTrace();
				BaseTools.getInstance().showToast(mContext, "数据解析错误");
			}

		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onWaiting() {

		}

	}

	/**
	 * 停止刷新动画
	 */
	private void stopLoadAndRefresh() {

		// Ends both the load-more and refresh animations and hides the footer; called after a
		// successful list reply or a load-more with no rows.
		xlistview.stopLoadMore();
		xlistview.stopRefresh();
		xlistview.mFooterView.hide();
	}

	@Override
	public void onClick(View view) {
		// Only the header head icon is handled; it opens the personal center.
		switch (view.getId()) {
		case R.id.tv_main_search: {
			startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
			break;
		}
		}
	}

	/**
	 * 判断是否通网
	 */
	private boolean noNetNote() {
		// 判断网络
		if (!BaseActivity.isNetworkAvailable(mContext)) {
			return false;
		}
		return true;
	}
}
