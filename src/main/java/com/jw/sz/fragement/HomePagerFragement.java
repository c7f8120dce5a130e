/*
 * Runs the app's home screen as a fragment whose root view is inflated once and reused: a news
 * list with a banner carousel as its header, weather, a search button, and four pending-work rows.
 * The first onCreateView builds the views in initView and starts the news, weather and
 * subject-category requests; the work counts are reloaded on every onCreateView, onResume and
 * swipe refresh. Network callbacks fill shared fields (the article and banner lists, the carousel
 * URL and title lists, the category lists), which the adapter, the carousel listener and
 * onActivityResult then read. Before most requests, getSessionIdAndToken reloads sessionId and
 * token from user record 1.
 */
package com.jw.sz.fragement;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.BigPicActivity;
import com.jw.sz.activity.NewDetailActivity;
import com.jw.sz.activity.NewDetailZhuanTiActivity;
import com.jw.sz.activity.NewsSearchActivity;
import com.jw.sz.activity.WorkListPublicActivity;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.activity.webview.WebUrlActivity;
import com.jw.sz.adapter.NewsListAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.conversation.activity.SubjectIssueActivity;
import com.jw.sz.dao.MenuDao;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_UrmcBean;
import com.jw.sz.dataclass.BasicDataByTypeDataClass;
import com.jw.sz.dataclass.DataClass;
import com.jw.sz.dataclass.MenuClass;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.dataclass.WeatherDataClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.RequestBuilder;
import com.jw.sz.util.SPreferencesmyy;
import com.jw.sz.util.ScreenUtils;
import com.jw.sz.util.Utility;
import com.jw.sz.view.ImageCycleView;
import com.jw.sz.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * 首页面
 */
public class HomePagerFragement extends BaseFragement implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Root view, inflated only while null, so state and loaded data survive repeated onCreateView
	 * calls.
	 */
	private View mHomePagerView;
	private XListView xlvHomePagerView;
	/**
	 * Refers to the same object as mNewsListAdapter; onResume treats a non-null value as proof
	 * that the views were built.
	 */
	private BaseAdapter mBaseAdapter;
	/**
	 * Request code that onActivityResult handles by reading the decoded text and bitmap extras
	 * under the two keys below.
	 */
	private static final int	REQUEST_CODE_SCAN = 0;
	/**
	 * Used both as the LoginActivity request code and as the code passed directly into
	 * onActivityResult when a token already exists, so both paths end in the same branch.
	 */
	private static final int REQUEST_LOGIN_SUCCESS = 1;
	private static final String	DECODED_CONTENT_KEY		= "codedContent";
	private static final String	DECODED_BITMAP_KEY		= "codedBitmap";
	private ImageCycleView ad_homebanner_view;

	private LinearLayout		btn_news_more;
	private ImageView ivActIndex;
	private RelativeLayout jump_to_search;
	private LinearLayout mLinearSettings;

	/**
	 * Carousel items in page order; onImageClick indexes this list with the page position, so it
	 * must stay aligned with infos.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
	/**
	 * Rows shown by mNewsListAdapter; callbacks clear and refill this same instance rather than
	 * replacing it, so the adapter keeps seeing the data.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;

	private NewsListAdapter mNewsListAdapter;
	/**
	 * Empty string when no user record or no stored value; refreshed by getSessionIdAndToken
	 * before requests that send them.
	 */
	private String sessionId = "";
	private String token = "";
	/**
	 * One image URL per carousel page; when there are no carousels it holds a single "" so the
	 * carousel still has one page.
	 */
	private ArrayList<String> infos = new ArrayList<String>();

	/**
	 * Titles kept parallel to infos, one per page.
	 */
	private ArrayList<String> infostitle = new ArrayList<String>();

	/**
	 * Subject category ids, index-aligned with the names in dropKindList; filled by
	 * getSubjectTypes and read when opening SubjectIssueActivity.
	 */
	private List<Long> longList = new ArrayList<Long>();
	private List<String> dropKindList = new ArrayList<String>();

	private LinearLayout linear_file;//重要文件
	private TextView tv_file;

	private LinearLayout linear_tongzhigongshi;//通知公示
	private TextView tv_tongzhigongshi;
	private LinearLayout linear_gongzuohuiyi;//工作会议
	private TextView tv_gongzuohuiyi;
	private LinearLayout linear_email;//邮件信息
	private TextView tv_email;
	private TextView tv_nowork;
	private UserClass user;
	/**
	 * Static slot that onResume points at NewListFragement's static list before applying reply and
	 * praise updates to it.
	 */
	public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	/**
	 * Assigned at the end of initView; the work and news callbacks stop its spinner in onFinished,
	 * so it must exist before those responses arrive.
	 */
	private SwipeRefreshLayout refresh_layout = null;

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views and listeners are set up only on the first call; later calls skip straight to
		// detaching and refreshing work data.
		if(mHomePagerView == null){
			mHomePagerView = inflater.inflate(R.layout.fragement_homepager, container, false);
			mTvMainSearch = (ImageView) mHomePagerView.findViewById(R.id.tv_main_search);
			mTvMainSearch.setOnClickListener(this);

			mHomePagerView.findViewById(R.id.iv_main_personcenter).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(), PersonalCenterActivity.class);
					startActivity(i);
				}
			});


			// The header is inflated with no parent and later added to the list in initView, but
			// the weather and title views are taken from the root layout, not the header.
			mHomePagerViewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.item_fragement_homepager_head, null);
			mIvMainWeather = (ImageView) mHomePagerView.findViewById(R.id.iv_main_weather);
			mTvMainWeather = (TextView) mHomePagerView.findViewById(R.id.tv_main_weather);
			tvMainTitle = (TextView) mHomePagerView.findViewById(R.id.tv_main_title);

			// The list must exist before the adapter and initView, since initView starts the news
			// request whose callback writes into it.
			mListArticleListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
			mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo,"","","");
			mBaseAdapter = mNewsListAdapter;

			initView();
			UpDataAppMethod();
		}

		// A cached view may still be attached to the container from the previous call, and Android
		// lets a View have only one parent, so it is detached before being returned again.
		ViewGroup viewGroup = (ViewGroup) mHomePagerView.getParent();
		if(viewGroup != null){
			viewGroup.removeView(mHomePagerView);
		}
		//展示工作列表
		getWorkData();
		return mHomePagerView;
	}

	/**
	 * 刷新待办工作的数据
	 */
	private void getWorkData() {
		// All four rows are hidden first, so a row stays visible only if the new response lists
		// its code again.
		linear_file.setVisibility(View.GONE);
		linear_tongzhigongshi.setVisibility(View.GONE);
		linear_gongzuohuiyi.setVisibility(View.GONE);
		linear_email.setVisibility(View.GONE);
		// Reloads the token so a login or logout since the last call is reflected in the request.
		this.getSessionIdAndToken();
		RequestParams params = new RequestParams("https://api.jiaowei.example/user/urmc.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("token",token);
		x.http().post(params, new Callback.CommonCallback<String>(){
			@Override public void onSuccess(String result) {
				try {
					Back_UrmcBean c = new Gson().fromJson(result,Back_UrmcBean.class);
					// A WANT_LOGIN_CODE response leaves the rows hidden; code 0 shows the rows
					// listed in dataList; any other code shows the server message as a toast.
					if (c != null && c.code == Configs.WANT_LOGIN_CODE) {
						// 需要登录时不做处理
					} else if (c != null && c.code == 0) {
						//列主列表数据
						if (c.data.dataList==null||c.data.dataList.size()<=0) {
							tv_nowork.setVisibility(View.VISIBLE);

						}
						// Each entry's code picks a row and its value is placed into the text; for
						// example code "22" with value "3" shows the notice row reading
						// "您有3条新的通知公示". Unknown codes are skipped, and a repeated code overwrites
						// the earlier text.
						for (int i = 0; i < c.data.dataList.size(); i++) {
							String code = c.data.dataList.get(i).code;
							String value =c.data.dataList.get(i).value;
							if ("21".equals(code)) {//重要文件
								linear_file.setVisibility(View.VISIBLE);
								tv_file.setText("您有"+value+"条重要文件");

							}else if ("22".equals(code)) {//通知公示
								linear_tongzhigongshi.setVisibility(View.VISIBLE);
								tv_tongzhigongshi.setText("您有"+value+"条新的通知公示");

							}else if ("23".equals(code)) {//工作会议
								linear_gongzuohuiyi.setVisibility(View.VISIBLE);
								tv_gongzuohuiyi.setText("您有"+value+"个新的工作会议");

							}else if ("24".equals(code)) {//邮件信息
								linear_email.setVisibility(View.VISIBLE);
								tv_email.setText("您有"+value+"个新邮件信息");

							}



						}
					} else {
						BaseTools.getInstance().showToast(getActivity(), c.message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override public void onError(Throwable ex, boolean isOnCallback) {
				System.out.print("网络请求失败-未读消息数");
			}

			@Override public void onCancelled(CancelledException cex) {}

			// onFinished follows success, error or cancel alike, so the swipe spinner stops in
			// every case.
			@Override public void onFinished() {
				refresh_layout.setRefreshing(false);
			}
		});
	}

	private ImageView mIvMainWeather;
	private TextView mTvMainWeather;
	private TextView tvMainTitle;

	private View mHomePagerViewHeader;
	/**
	 * Builds the header, carousel, list, work rows and refresh layout, and starts the first news,
	 * weather and category requests; it runs once, from the first onCreateView.
	 */
	private void initView() {
		getSessionIdAndToken();

		mListBannerListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();
		ad_homebanner_view = (ImageCycleView) mHomePagerViewHeader.findViewById(R.id.ad_homebanner_view);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ad_homebanner_view.getLayoutParams();
		// Sets the banner height to 9/16 of the screen width in integer math, e.g. width 1080
		// gives 9720 / 16 = 607 pixels.
		layoutParams.height = 9 * ScreenUtils.getScreenWidth(getActivity()) / 16;
		ad_homebanner_view.setLayoutParams(layoutParams);

		// Placeholder page so the carousel has something to show before the first banner response.
		infos.add("");
		infostitle.add("");
		ad_homebanner_view.setImageResources(infos,infostitle, mAdCycleViewListener);

		xlvHomePagerView = (XListView) mHomePagerView.findViewById(R.id.xlvHomePagerView);
		xlvHomePagerView.addHeaderView(mHomePagerViewHeader);
		xlvHomePagerView.setPullRefreshEnable(true);
		xlvHomePagerView.setPullLoadEnable(false);
		// Returning true for every action marks each touch on the list as consumed, so the list's
		// own touch handling does not run; refreshing is driven by refresh_layout instead.
		xlvHomePagerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					return true;
				}else{
					return true;
				}
			}
		});
		xlvHomePagerView.mFooterView.hide();
		xlvHomePagerView.setAdapter(mNewsListAdapter);
		// First page load: isAdd false replaces existing data, and the empty cursor values request
		// the newest items.
		getHomePagerBannerAndNew(false, "", "", "");
		getWeatherData();
		// Refresh reloads the first page; load-more stays empty because loading more was disabled
		// above.
		xlvHomePagerView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getHomePagerBannerAndNew(false, "", "", "");
			}

			@Override
			public void onLoadMore() {
			}
		});

		btn_news_more = (LinearLayout) mHomePagerView.findViewById(R.id.btn_news_more);
		btn_news_more.setOnClickListener(this);
		//发布话题：带着分类标签（问题分类）进入，未登录先登录
		mHomePagerView.findViewById(R.id.linear_subject).setOnClickListener(this);
		// Categories are fetched now so they are ready when the user taps publish; until they
		// load, the publish path opens nothing because the id list is empty.
		getSubjectTypes();
		//重要文件
		linear_file = (LinearLayout) mHomePagerView.findViewById(R.id.linear_file);
		linear_file.setOnClickListener(this);
		tv_file = (TextView) mHomePagerView.findViewById(R.id.tv_file);
		//通知公示
		linear_tongzhigongshi = (LinearLayout) mHomePagerView.findViewById(R.id.linear_tongzhigongshi);
		linear_tongzhigongshi.setOnClickListener(this);
		tv_tongzhigongshi = (TextView) mHomePagerView.findViewById(R.id.tv_tongzhigongshi);
		//工作会议
		linear_gongzuohuiyi = (LinearLayout) mHomePagerView.findViewById(R.id.linear_gongzuohuiyi);
		linear_gongzuohuiyi.setOnClickListener(this);
		tv_gongzuohuiyi = (TextView) mHomePagerView.findViewById(R.id.tv_gongzuohuiyi);
		//邮件信息
		linear_email = (LinearLayout) mHomePagerView.findViewById(R.id.linear_email);
		linear_email.setOnClickListener(this);
		tv_email = (TextView) mHomePagerView.findViewById(R.id.tv_email);
		//如果没有工作就显示您没有需要处理的事务
		tv_nowork = (TextView) mHomePagerView.findViewById(R.id.tv_nowork);

		// Keeps the work rows hidden until getWorkData receives counts.
		hideWork();
		refresh_layout = (SwipeRefreshLayout) mHomePagerView.findViewById(R.id.refresh_layout);
		refresh_layout.setColorSchemeColors(
				Color.BLUE,
				Color.WHITE,
				Color.YELLOW, Color.BLUE);
		refresh_layout.setOnRefreshListener(this);
	}
	private void hideWork() {
		linear_file.setVisibility(View.GONE);
		linear_tongzhigongshi.setVisibility(View.GONE);
		linear_gongzuohuiyi.setVisibility(View.GONE);
		linear_email.setVisibility(View.GONE);
	}


	/**
	 * Reads user record 1 and copies its session id and token, turning empty values into "". If
	 * the lookup throws or returns null, the exception is caught and the previous values stay.
	 */
	private void getSessionIdAndToken(){
		try {
			user = new UserDao(getActivity()).queryForId(1);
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override public void onResume() {
		super.onResume();

		if (mBaseAdapter != null) {
			// The reply count, praise state and list index are handed over through preferences;
			// this block applies them to NewListFragement's shared list.
			mListArticleListInfoTemp = NewListFragement.mListArticleListInfoTemp;
			// Runs only when the ischangereplycount flag is set and the shared list has items.
			if ((boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false) && mListArticleListInfoTemp != null && mListArticleListInfoTemp.size()>0) {
				// The stored index must be in 0..size-1; for example index 2 with a 5-item list
				// sets item 2's reply count to the stored string.
				if(!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString())
						&&(int)SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1
						&& (int)SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)<mListArticleListInfoTemp.size()
						){

					mListArticleListInfoTemp.get((int)SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
				}

				// A non-empty isPraisedSuccess means the praise state and count at the same index
				// should be copied as well.
				if(!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString())
						&&(int)SPreferencesmyy.getData(mContext, "listdatatypeindex", -1) != -1
						&& (int)SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)<mListArticleListInfoTemp.size()
						){

					mListArticleListInfoTemp.get((int)SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setIsPraised(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
					mListArticleListInfoTemp.get((int)SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setPriseCount(SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
				}
			}

			// All hand-off keys are reset even when nothing was applied, so one change is applied
			// at most once.
			SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
			SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
			SPreferencesmyy.setData(mContext, "ischangereplycount", false);
			SPreferencesmyy.setData(mContext, "listdatatypecount", "");
			SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
			mBaseAdapter.notifyDataSetChanged();
		}
		// The token is reloaded and the work counts are fetched again on each resume.
		getSessionIdAndToken();

		getWorkData();
	}

		@Override
	protected String requestDataAndGetErrorMsg(RequestBuilder.RequestObject paramRequestObject, DataClass dc) {
		return super.requestDataAndGetErrorMsg(paramRequestObject,dc);
	}

	private ImageView mTvMainSearch;

	@Override
	public void onClick(View v) {
		// Routes taps on the root views; the four work rows open the same list screen, differing
		// only in title and soureType.
		switch (v.getId()) {
			case R.id.btn_news_more:
				if (MainActicityBottomMenu.instance != null) {
					// Switches the bottom menu to item 2 when the main activity instance exists;
					// otherwise the tap does nothing.
					MainActicityBottomMenu.instance.setChioceItem(2);
				}
				break;
                case R.id.tv_main_search://搜索

                Intent i = new Intent(getActivity(), NewsSearchActivity.class);
                    startActivity(i);
                break;
			case R.id.linear_subject://发布话题，未登录时登录成功后在 onActivityResult 里进入
				getSessionIdAndToken();
				// With no token, login opens first; with a token, the login-success branch of
				// onActivityResult is called directly.
				if (TextUtils.isEmpty(token)) {
					getActivity().startActivityForResult(new Intent(getActivity(), LoginActivity.class), REQUEST_LOGIN_SUCCESS);
				} else {
					onActivityResult(REQUEST_LOGIN_SUCCESS, Activity.RESULT_OK, null);
				}
				break;
			case R.id.jump_to_search:
				startActivity(new Intent(getActivity(), PersonalCenterActivity.class));
				break;
				//重要文件-进入列表展示
			case R.id.linear_file:
				Intent file =new Intent(getActivity(),WorkListPublicActivity.class);
				file.putExtra("title","重要文件");
				// soureType values 21 to 24 match the codes getWorkData reads for the same rows.
				file.putExtra("soureType",21);
				startActivity(file);
				break;
				//通知公示-进入列表展示
			case R.id.linear_tongzhigongshi:
				Intent tongzhi =new Intent(getActivity(),WorkListPublicActivity.class);
				tongzhi.putExtra("title","通知公示");
				tongzhi.putExtra("soureType",22);
				startActivity(tongzhi);
				break;
				//工作会议-进入列表展示
			case R.id.linear_gongzuohuiyi:
				Intent huiyi =new Intent(getActivity(),WorkListPublicActivity.class);
				huiyi.putExtra("title","工作会议");
				huiyi.putExtra("soureType",23);
				startActivity(huiyi);
				break;
				//邮件信息-进入列表展示
			case R.id.linear_email:
				Intent email =new Intent(getActivity(),WorkListPublicActivity.class);
				email.putExtra("title","邮件信息");
				email.putExtra("soureType",24);
				startActivity(email);
				break;

			default:
				break;
		}
	}
	/**
	 * 获取话题的分类标签（问题分类）
	 */
	private void getSubjectTypes() {
		// Loads the subject categories; on code "0" with a data list, both lists are cleared and
		// refilled in the same order, while failures leave the old values in place.
		RequestParams params = new RequestParams("https://api.service.example/basic/getBasicDataByType.html");
		params.addBodyParameter("type", "QUESTIONTYPE");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override public void onSuccess(String result) {
				BasicDataByTypeDataClass bdbtdc = new BasicDataByTypeDataClass();
				bdbtdc.getDataClassFromStr(result);
				if ("0".equals(bdbtdc.code) && bdbtdc.data != null && bdbtdc.data.dataList != null) {
					longList.clear();
					dropKindList.clear();
					for (BasicDataByTypeDataClass.DataListUpdateProblem type : bdbtdc.data.dataList) {
						// Each id is parsed as a Long here and later turned back into a string for
						// the intent extras.
						longList.add(Long.valueOf(type.id));
						dropKindList.add(type.name);
					}
				}
			}

			@Override public void onError(Throwable ex, boolean isOnCallback) {}

			@Override public void onCancelled(CancelledException cex) {}

			@Override public void onFinished() {}
		});
	}

	/**
	 * Posts the session credentials and handles the reply in CallBackRecommended, which fills the
	 * same article list the news request uses.
	 */
	private void getRecommended(){
		RequestParams params = new RequestParams("https://api.jiaowei.example/getRecommended.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId",sessionId);
		params.addBodyParameter("token",token);
		x.http().post(params, new CallBackRecommended());
	}
	//重新加载
	@Override
	public void onRefresh() {
		// Swipe refresh hides the no-work text and reloads both the first news page and the work
		// counts.
		tv_nowork.setVisibility(View.GONE);
		getHomePagerBannerAndNew(false, "", "", "");
		getWorkData();
	}


	/**
	 * Callback for the recommendation request; only onSuccess and onFinished act.
	 */
	private class CallBackRecommended implements Callback.ProgressCallback<String> {
		@Override public void onError(Throwable ex, boolean isOnCallback) {
			System.out.print("网络请求失败 - 推荐新闻");
		}

		@Override public void onCancelled(CancelledException cex) {

		}

		@Override public void onFinished() {
			stopLoadAndRefresh();
		}

		@Override public void onWaiting() {

		}

		@Override public void onStarted() {

		}

		@Override public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override public void onSuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			if (nlidc != null && nlidc.data != null && nlidc.data.dataList != null) {
			    mListArticleListInfo.clear();
				// The list never receives more than two items: with 5 results it keeps items 0 and
				// 1, and with 2 or fewer it keeps all of them.
				if (nlidc.data.dataList.size()>2) {
					mListArticleListInfo.add(nlidc.data.dataList.get(0));
					mListArticleListInfo.add(nlidc.data.dataList.get(1));
				}else{
					mListArticleListInfo.addAll(nlidc.data.dataList);
				}
				mNewsListAdapter.notifyDataSetChanged();
			}
		}
	}


	/**
	 * Requests carousel items and news for one column, with the paging cursors passed through
	 * unchanged.
	 */
	private void getHomePagerBannerAndNew(boolean isAdd, String lastId, String lastSortNo, String lastOnlineTime) {
		//只获得顶层栏目
		ArrayList<MenuClass> listMenuClass = (ArrayList<MenuClass>) new MenuDao(getContext().getApplicationContext()).queryForAll(); // 获取第一个顶层栏目
		String columnId = "";
		// The column is the first menu record's parent code, "2222" when that code is empty, and
		// "" when there are no menu records.
		if(listMenuClass != null && listMenuClass.size()>0 && listMenuClass.get(0) != null){
			columnId = !TextUtils.isEmpty(listMenuClass.get(0).getParentCode()) ? listMenuClass.get(0).getParentCode() : "2222";
		}

		RequestParams params = new RequestParams("https://api.jiaowei.example/news.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId",sessionId);
		params.addBodyParameter("token",token);
		params.addBodyParameter("isCarousel","true");
		params.addBodyParameter("columnId",columnId);
		params.addBodyParameter("lastId", lastId);
		params.addBodyParameter("lastSortNo", lastSortNo);
		params.addBodyParameter("lastOnlineTime", lastOnlineTime);
		x.http().post(params, new CallBackHomePagerBannerAndNews(isAdd));
	}

	/**
	 * Handles the banner and news response; isAdd decides whether results are appended or replace
	 * what is shown.
	 */
	private class CallBackHomePagerBannerAndNews implements Callback.ProgressCallback<String> {
		private boolean isAdd = false;

		public CallBackHomePagerBannerAndNews(boolean isAdd) {
			this.isAdd = isAdd;
		}

		@Override public void onError(Throwable ex, boolean isOnCallback) {
			LogUtil.d("网络请求失败  news.html");
		}

		@Override public void onCancelled(CancelledException cex) {
			
		}

		/**
		 * Both the list's refresh state and the swipe spinner are stopped here, so they end after
		 * success and failure alike.
		 */
		@Override public void onFinished() {
			stopLoadAndRefresh();
			refresh_layout.setRefreshing(false);
		}

		@Override public void onWaiting() {

		}

		@Override public void onStarted() {

		}

		@Override public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override public void onSuccess(String result) {
			NewListItemDataClass nlidc = new NewListItemDataClass();
			nlidc.getDataClassFromStr(result);
			// On a fresh load every list is emptied and the carousel placeholder restored before
			// the new data is added.
			if (!isAdd) {
				mListArticleListInfo.clear();
				mListBannerListInfo.clear();
				infos.clear();
		        infostitle.clear();
		        infos.add("");
		        infostitle.add("");
			}

			// With carousels present, the placeholder is dropped and infos and infostitle are
			// rebuilt from the carousel items in order.
			if(nlidc != null && nlidc.data != null && nlidc.data.carousels != null && nlidc.data.carousels.size() > 0){
				mListBannerListInfo.addAll(nlidc.data.carousels);
				infos.clear();
		        infostitle.clear();
				for (int i = 0; i < nlidc.data.carousels.size(); i++) {
					try {
						// images may hold several comma-separated URLs and only the first is used,
						// e.g. "a.jpg,b.jpg" gives "a.jpg".
						if (-1 != nlidc.data.carousels.get(i).images.indexOf(",")) {
							infos.add(nlidc.data.carousels.get(i).images.split(",")[0]);
						} else {
							infos.add(nlidc.data.carousels.get(i).images);
						}
					}catch (Exception e){
						e.printStackTrace();
					}

	                infostitle.add(nlidc.data.carousels.get(i).title);
				}
				ad_homebanner_view.setImageResources(infos, infostitle, mAdCycleViewListener);
			}else{
				infos.clear();
				infostitle.clear();
				infos.add("");
				infostitle.add("");
				ad_homebanner_view.setImageResources(infos, infostitle, mAdCycleViewListener);
			}

			// New items are appended; an empty news array shows "没有更多数据", while a missing array
			// shows nothing.
			if(nlidc != null && nlidc.data != null && nlidc.data.news != null){
				if (nlidc.data.news.size()>0) {
					// The adapter is notified on the UI thread, with mContext cast to an Activity.
					mListArticleListInfo.addAll(nlidc.data.news);
					((Activity) mContext).runOnUiThread(new Runnable() {
						@Override public void run() {
							mNewsListAdapter.notifyDataSetChanged();
						}
					});
				} else {
					showToast("没有更多数据");
				}
			}

			// The list height is recalculated from its children only when there are rows.
			if (mListArticleListInfo.size() > 0) {
				Utility.setListViewHeightBasedOnChildren(xlvHomePagerView);
			}
		}
	}

    /**
     * Ends both the refresh and load-more states and hides the footer again.
     */
    private void stopLoadAndRefresh() {
        xlvHomePagerView.stopRefresh();
        xlvHomePagerView.stopLoadMore();
		xlvHomePagerView.mFooterView.hide();
    }


	/**
	 * Returns whether a network is available, showing a toast when it is not.
	 */
	private boolean noNetNote() {
		boolean available;
		if (!BaseActivity.isNetworkAvailable(mContext)) {
			available = false;
			showToast("当前网络不佳");
		} else {
			available = true;
		}
		return available;
	}

	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Reads settings record 1: when isNoPic is 0 the real URL is loaded, otherwise the
			// no_pic drawable; with no settings record nothing is loaded.
			try {
				SettingClass sc = new SettingDao(mContext).queryForId(1);
				if (null != sc) {
					if (0 == sc.isNoPic) {
						ImageLoader.getInstance().displayImage(imageURL, imageView);
					}else {
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.no_pic, imageView);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onImageClick(String imageURL, int position, View imageView) {
			// contextType "1" opens the picture viewer; any other item opens a detail screen. When
			// the banner list is empty, as with the placeholder page, nothing opens.
			if (mListBannerListInfo.size() > 0 && !TextUtils.isEmpty(mListBannerListInfo.get(position).contextType) && mListBannerListInfo.get(position).contextType.equals("1")) {
				Intent i = new Intent(mContext, BigPicActivity.class);
	            i.putExtra("informationId", mListBannerListInfo.get(position).informationId);
	            Bundle bundle = new Bundle();
	            bundle.putSerializable("newscontent", mListBannerListInfo.get(position));
	            i.putExtras(bundle);
	            mContext.startActivity(i);
			} else {
			    // detailViewType "3" selects NewDetailZhuanTiActivity and anything else
			    // NewDetailActivity; both receive the item's ids and the item itself as
			    // "newscontent".
			    if (mListBannerListInfo.size()>0) {
			        Intent i;
			        if (null != mListBannerListInfo && mListBannerListInfo.size() > position
			                && null != mListBannerListInfo.get(position)
			                && !TextUtils.isEmpty(mListBannerListInfo.get(position).detailViewType)
			                && mListBannerListInfo.get(position).detailViewType.equals("3")) {
			            i = new Intent(mContext, NewDetailZhuanTiActivity.class);
			        }else {
			            i = new Intent(mContext, NewDetailActivity.class);
			        }

					i.putExtra("informationId", mListBannerListInfo.get(position).informationId);
					i.putExtra("columnsId", mListBannerListInfo.get(position).id);
					Bundle bundle = new Bundle();
					bundle.putSerializable("newscontent", mListBannerListInfo.get(position));
					i.putExtras(bundle);
					mContext.startActivity(i);
			    }
			}
		}

	};


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUEST_CODE_SCAN && resultCode==Activity.RESULT_OK){
			if(data!=null){
				String content =  data.getStringExtra(DECODED_CONTENT_KEY);
				Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
				if(content.startsWith("http://")||content.startsWith("https://")){
					Intent i = new Intent(getActivity(), WebUrlActivity.class);
					i.putExtra("intentUrl", content.trim());
					i.putExtra("title", "扫一扫");
					startActivity(i);
				}else{
					BaseTools.getInstance().alertDialog(getActivity() , "扫描结果", content);
				}
			}
		}else if(requestCode == REQUEST_LOGIN_SUCCESS && resultCode == Activity.RESULT_OK){

			// The Long ids become strings for the intent extra, and names travel alongside at
			// matching indexes; the screen opens only after getSubjectTypes has filled the lists.
			List<String> list = new ArrayList<String>();
			for(int i=0; i<longList.size(); i++) {
				list.add(String.valueOf(longList.get(i)));
			}
			if (list != null) {
				if (list.size() > 0) {
					Intent i = new Intent(mContext, SubjectIssueActivity.class);
					i.putStringArrayListExtra("typeIds", (ArrayList<String>) list);
					i.putStringArrayListExtra("typeIdContent", (ArrayList<String>) dropKindList);
					startActivity(i);
					//页面跳转动画
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		}else if(resultCode == Activity.RESULT_OK && requestCode == 134 ){
			// 允许安装未知应用后继续更新
			if(updataAPP!=null){
				updataAPP.update();
			}
		}else if(resultCode!=Activity.RESULT_OK && requestCode == 134 ){
			// Any non-OK result for request 134 shows a prompt to allow installing unknown apps.
			showToast("请设置允许安装未知应用");
		}
	}


	/**
	 * 获取天气数据
	 */
	public void getWeatherData(){
		// Reads the user record directly and sends "" for a missing record or null value, instead
		// of using the cached token fields.
		UserClass uc = new UserDao(getActivity()).queryForId(1);
		RequestParams params = new RequestParams("https://api.jiaowei.example/weather.html");
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId",(uc == null || uc.getSessionId() == null) ? "" : uc.getSessionId());
		params.addBodyParameter("token",(uc == null || uc.getToken() == null) ? "" : uc.getToken());
		x.http().post(params, new Callback.CommonCallback<String>(){
			@Override public void onSuccess(String result) {
				try {
					WeatherDataClass wdc = new WeatherDataClass();
					wdc.getDataClassFromStr(result);
					if (wdc != null && wdc.code == Configs.WANT_LOGIN_CODE) {
						// 需要登录时不做处理
					} else if (wdc != null && wdc.code == 0) {
						// The icon is loaded only when its URL is non-empty; the text is always
						// set on code 0.
						if(!TextUtils.isEmpty(wdc.data.conditionIconUrl)){
							ImageLoader.getInstance().displayImage(wdc.data.conditionIconUrl, mIvMainWeather);
						}
						// Shows the range as min-max, e.g. tmpMin 12 and tmpMax 20 give "12-20°C".
						String wdcRangeDeg = wdc.data.tmpMin+"-"+wdc.data.tmpMax+"°C";
						mTvMainWeather.setText(wdcRangeDeg);
					} else {
						BaseTools.getInstance().showToast(getActivity(), wdc.message);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Network errors leave the weather views unchanged.
			@Override public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override public void onCancelled(CancelledException cex) {}

			@Override public void onFinished() {

			}
		});
	}
}
