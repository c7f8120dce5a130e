/*
 * Shows the signed-in user's comments in two swipeable tabs, comments sent and comments received,
 * each a pull-to-refresh list that loads pages from the server keyed by the last reply id already
 * shown. onCreate builds the pages, the lists and their adapters in a fixed order and then loads
 * the sent tab. Sent comments can be deleted from their row. Received comments can be answered
 * through an overlay input panel with an anonymity checkbox and an optional place picked through
 * the location SDK and MyLocationActivity. Every request reports to one callBack class whose flag
 * picks the response handling, and that handling updates the shared lists, paging ids and selected
 * item.
 */
package com.jw.sz.activity.firstpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.MyLocationActivity;
import com.jw.sz.adapter.ViewPageAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.AllBackData;
import com.jw.sz.response.CommentItem;
import com.jw.sz.response.MyCommentsResponseBean;
import com.jw.sz.util.AppUtil;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.Options;
import com.jw.sz.view.CircleImageView;
import com.jw.sz.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @describe 我的评论页面
 *
 */
public class MyCommentActivity extends BaseActivity implements OnClickListener{

	/**
	 * Same object as this activity, kept so the inner listeners and adapters can pass it as a
	 * Context.
	 */
	private FragmentActivity activity;
	private TextView tv_title1;
	private TextView tv_title2;
	private ViewPager viewPager;
	private View page1;
	private View page2;
	private ImageView state_line;
	private TextView tv_title;
	/**
	 * Set by onPageScrollStateChanged while the pager is moving; onPageScrolled only moves the
	 * indicator for page 1 while this is true.
	 */
	private boolean scrolling;
	private int left1;
    private int left2;
	private ViewPageAdapter viewPageAdapter;
	private List<View> viewList = null;
	private XListView xlistview1;
	private XListView xlistview2;
	private MyPage1ListAdapter page1adapter;
	private MyPage2ListAdapter page2adapter;
	private View page3;
	/**
	 * Rows of the sent tab; MyPage1ListAdapter reads this list directly, so each change must be
	 * followed by page1adapter.notifyDataSetChanged().
	 */
	private ArrayList<CommentItem> data1 = new ArrayList<CommentItem>();
	/**
	 * Rows of the received tab, read directly by MyPage2ListAdapter.
	 */
	private ArrayList<CommentItem> data2 = new ArrayList<CommentItem>();
	
	/**
	 * Sent as lastReplyId on load-more; empty means the first page, and the success handler uses
	 * emptiness to choose between the no-data and no-more-data messages.
	 */
	private String lastIdPage1 = "";	//第一页最后一条数据的id
	private String lastIdPage2 = "";	//第二页最后一条数据的id
	
	@ID("btsendcomment")
	private Button btsendcomment;
	@ID("rlcommentview")
	private RelativeLayout rlcommentview;
	@ID("etinputcommont")
	private EditText etinputcommont;
	@ID("tvcommentcancel")
	private TextView tvcommentcancel;
	/**
	 * Comment being replied to, together with itemindex below; both are set by a reply button in
	 * the received list and read when the send button calls commentSave.
	 */
	private CommentItem item;
	private int itemindex;
	@ID("comment_bg")
	private RelativeLayout comment_bg;
	@ID("cbwhetheranonymous")
	private CheckBox cbwhetheranonymous;
	private UserClass user;
	private String token = "";
	@ID("tvplaceposition")
	private TextView tvplaceposition;
	@ID("ivlocation")
	private ImageView ivlocation;
	@ID("lldellocation")
	private LinearLayout lldellocation;
	/**
	 * Request code for MyLocationActivity; onActivityResult only reads the chosen place when this
	 * code comes back with RESULT_OK.
	 */
	private static final int GETLOCATION = 1000;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	private LocationClientOption option;
	private int screen_width;
	/**
	 * Names offered to the place picker, filled by MyLocationListener and cleared before each new
	 * location request.
	 */
	private ArrayList<String> mListLocation;
	@ID("llplaceposition")
	private LinearLayout llplaceposition;
	@Override
	protected void onPause() {
		super.onPause();
		// Pause notification to the push SDK, placed after the superclass call.
		JPushInterface.onPause(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.my_comment_act);
		// The @ID-annotated views are used right after setContentView, so they must already be
		// bound at this point or these calls throw.
		llplaceposition.setOnClickListener(this);
		lldellocation.setOnClickListener(this);
		mListLocation = new ArrayList<String>();
		rlcommentview.setOnClickListener(this);
		mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		mLocationClient.registerLocationListener( myListener );    //注册监听函数
		// Configures the client before any start; the client is only started when the place row is
		// tapped.
		initLocation();
		getSessionIdAndToken();
		
		// Order matters: initViewPager inflates page1 and page2, initView looks up the list views
		// inside them and sets the adapters, and initRefresh then needs those lists and adapters.
		initViewPager();
		initView();
		
		initRefresh();

		// Footers stay hidden until a request finishes; onFinished hides them again after each
		// response.
		xlistview1.mFooterView.hide();
		xlistview2.mFooterView.hide();
		// Initial load of the sent tab with an empty last id, which asks for the first page.
		getData(1,"");
	}

	/**
	 * Reads the stored user with id 1 and caches its token; the token only decides whether the
	 * anonymity checkbox is offered when the reply panel opens.
	 */
	private void getSessionIdAndToken() {
		try{
			user = new UserDao(getApplicationContext()).queryForId(1);
			if(TextUtils.isEmpty(user.getToken())){
				token = "";
			}else {
				token = user.getToken();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Wires both lists the same way: refresh clears the rows and asks for the first page,
	 * load-more asks for the page after the last reply id stored for that tab.
	 */
	private void initRefresh() {
		xlistview1.stopLoadMore();
		xlistview1.stopRefresh();
		xlistview1.setPullLoadEnable(true); // 启用加载更多
		xlistview1.setPullRefreshEnable(true);
		xlistview1.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The list is emptied on screen at once, before the asynchronous response arrives.
				data1.clear();
				page1adapter.notifyDataSetChanged();
				getData(1,"");
				// The request is only queued above, so this reset is in place before its response
				// is handled, and an empty first page is then reported as no data rather than no
				// more data.
				lastIdPage1 = "";
			}

			@Override
			public void onLoadMore() {
				// Uses the id of the last row received so far, for example "57", so the server
				// returns rows after it.
				getData(1,lastIdPage1);
			}
		});
		
		xlistview2.stopLoadMore();
		xlistview2.stopRefresh();
		xlistview2.setPullLoadEnable(true); // 启用加载更多
		xlistview2.setPullRefreshEnable(true);
		xlistview2.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				data2.clear();
				page2adapter.notifyDataSetChanged();
				getData(2,"");
				lastIdPage2 = "";
			}

			@Override
			public void onLoadMore() {
				getData(2,lastIdPage2);
			}
		});
	}
	
	/**
	 * High accuracy mode with address, place description and POI list enabled; the POI names later
	 * become the choices in the place picker.
	 */
	private void initLocation(){
		option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		option.setScanSpan(0);//仅定位一次
		option.setIsNeedAddress(true);//需要地址信息
		option.setOpenGps(true);//使用gps
		option.setLocationNotify(true);//gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	/**
	 * Needs page1 and page2 from initViewPager, since the list views are looked up inside those
	 * inflated pages and not in the activity layout.
	 */
	private void initView() {
		comment_bg.setVisibility(View.GONE);
		tvcommentcancel.setOnClickListener(this);
		btsendcomment.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// The slide animation is applied after finish so the closing transition matches
				// the back direction.
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);	//设置activity跳转动画（自己的动画）
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title.setText("我的评论");
		xlistview1 = (XListView) page1.findViewById(R.id.xlistview1);
		xlistview2 = (XListView) page2.findViewById(R.id.xlistview2);
		page1adapter = new MyPage1ListAdapter(activity);
		page2adapter= new MyPage2ListAdapter(activity);
		xlistview1.setAdapter(page1adapter);
		xlistview2.setAdapter(page2adapter);
	}
	
	@SuppressLint("NewApi") 
	private void initViewPager() {
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
		screen_width = dm.widthPixels;
		tv_title1 = (TextView) findViewById(R.id.tv_title1);
		tv_title2 = (TextView) findViewById(R.id.tv_title2);
		tv_title1.setSelected(true);
		tv_title2.setSelected(false);
		tv_title1.setText("发出的评论");
		tv_title2.setText("收到的评论");
		tv_title1.setOnClickListener(pageListener);
		tv_title2.setOnClickListener(pageListener);
		state_line = (ImageView) findViewById(R.id.state_line);
		// Indicator width is half the screen because there are two tabs; on a 1080 px wide screen
		// it is 540 px wide and 4 px high.
		state_line.setLayoutParams(new RelativeLayout.LayoutParams(screen_width/2,4));
		left1 = screen_width/2;
		left2 = screen_width*1/2;
		
		viewList = new ArrayList<View>();
		viewList.add(getviewPage1());
		viewList.add(getviewPage2());
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPageAdapter = new ViewPageAdapter(viewList);
		viewPager.setAdapter(viewPageAdapter);
		// Returns false so the pager still receives and handles its own touch events.
		viewPager.setOnTouchListener(new View.OnTouchListener() { //触摸监听，不拦截事件
	           public boolean onTouch(View v, MotionEvent event) {
	                return false;
	            }
	        });
		//ViewPager监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
	        @Override
	        public void onPageSelected(int position) {
				try {
					if (position == 0) {
						//滑动条设置位置
	 	                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
							state_line.setX(0);
						} else {
							state_line.setVisibility(View.INVISIBLE);
						}
	 					//标题字体颜色
	 					tv_title1.setSelected(true);
	 					tv_title2.setSelected(false);
	 					
	 					data1.clear();
						page1adapter.notifyDataSetChanged();
						getData(1,"");
	 				} else if (position == 1) {
	 					//滑动条设置位置
	 	                 if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
 							state_line.setX(1);
 						}
	 					//标题字体颜色
	                    tv_title1.setSelected(false);
	                    tv_title2.setSelected(true);
	                    
	                    
						data2.clear();
						page2adapter.notifyDataSetChanged();
						getData(2,"");
	 				}
				} catch (Exception e) {
					e.printStackTrace();
					Log.i("滑动报错","手机版本过低不支持setX()滑动");
				}
	        }

	        @Override
	        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				//滑动条跟着手指移动
				if(position == 0){
					state_line.setX(positionOffsetPixels/2);
				}else if(position == 1){
					if(scrolling){
						// From page 1 the line starts at half the screen, for example 540 on a
						// 1080 px screen, plus half the swipe distance.
						state_line.setX(screen_width/2+positionOffsetPixels/2);
					}
				}
	        }

	        @Override
	        public void onPageScrollStateChanged(int state) {
	        	// Any state other than idle, that is dragging or settling, counts as scrolling.
	        	if (state != ViewPager.SCROLL_STATE_IDLE) {
					scrolling = true;
				} else {
					scrolling = false;
				}
	        }
	    });
	}
	/**
	 * Tapping a tab title moves the pager, and the pager's page-selected handler then updates the
	 * titles and reloads the list.
	 */
	OnClickListener pageListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_title1:
				viewPager.setCurrentItem(0);
				break;
			case R.id.tv_title2:
				viewPager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};
	
	private View getviewPage1() {
		// Inflated without a parent, since the pager adapter adds these views itself.
		page1 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mycomment_activity_page1, null);
		return page1;
	}
	private View getviewPage2() {
		page2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mycomment_activity_page2, null);
		return page2;
	}
	
	
	//我的评论列表数据 ----  type  评论类型  1  我发出去的评论  2 收到的评论
	private void getData(int type,String lastReplyId){
		String url = "https://api.sample.example/my/comments.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		// Reads the stored user on every request, so a token changed after login is picked up; a
		// missing user row would throw here.
		UserClass uc = new UserDao(activity).queryForId(1);
		params.addBodyParameter("sessionId", uc.getSessionId());//口令
		params.addBodyParameter("token", uc.getToken());
		params.addBodyParameter("place", Configs.place);
		params.addBodyParameter("lng", Configs.lng);
		params.addBodyParameter("lat", Configs.lat);
		params.addBodyParameter("type", type+"");
		params.addBodyParameter("lastReplyId", lastReplyId); //最后一条评论的id (第一次传空)
		x.http().post(params, new callBack(type,1));
	}
	
	
	
	
	//我的评论 删除某个评论   --replyId  评论id
	private void removeComment(String replyId,int position){
		String url = "https://api.sample.example/my/removeComment.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		UserClass uc = new UserDao(activity).queryForId(1);
		params.addBodyParameter("sessionId", uc.getSessionId());//口令
		params.addBodyParameter("token", uc.getToken());
		params.addBodyParameter("replyId", replyId);
		x.http().post(params, new callBack(3,position));
	}
	
	 //保存新留言
   private void commentSave(CommentItem item,int position,String content,String isAnonymous,String place){
	   String url="https://api.sample.example/commentSave.html";
	   RequestParams p=new RequestParams(url);
	   p.addBodyParameter("appId", Configs.appId);
	   UserClass uc=new UserDao(activity).queryForId(1);
	   p.addBodyParameter("sessionId", uc.getSessionId());
	   p.addBodyParameter("token", uc.getToken());
	   // Appending to an empty string turns numeric fields into their decimal text for the form
	   // body.
	   p.addBodyParameter("sourceId", item.sourceId+"");
	   p.addBodyParameter("sourceType", item.sourceType);
	   p.addBodyParameter("place",place);
	   p.addBodyParameter("lng",Configs.lng);
	   p.addBodyParameter("lat",Configs.lat);
	   p.addBodyParameter("replyId", item.replyId+"");	//	String	评论项Id
	   p.addBodyParameter("passiveReplyName", item.userName);
	   p.addBodyParameter("passiveReplyId", item.userId+"");
	   p.addBodyParameter("content", content);
	   p.addBodyParameter("isAnonymous", isAnonymous);
	   // Flag 4 makes the callback clear the input and close the panel on success.
	   x.http().post(p, new callBack(4,position));
   }
	
	/**
	 * Handles every request of this screen; flag chooses the parsing and the UI update, and
	 * position is only read when deleting.
	 */
	private class callBack implements ProgressCallback<String>{
		int flag=-1; //1发出评论 2收到评论 3删除评论 4回复评论
		int position=-1;
		public callBack(int flag,int position) {
			this.flag=flag;
			this.position=position;
		}
		@Override
		public void onSuccess(String str) {
			try {
				Gson gson = new Gson();
				if(flag == 1){ //发出评论
					System.out.println("发出评论："+str);
					MyCommentsResponseBean bean = gson.fromJson(str, MyCommentsResponseBean.class);
					// A response carrying the login-required code sends the user to login and
					// leaves the list untouched.
					if(bean != null && bean.code == Configs.WANT_LOGIN_CODE){
						Configs.gotoLogin(activity);
					}else{
						if(bean != null && bean.code == 0){
							// An empty result with no last id is a first page with no rows, so the
							// list is cleared and the no-data message shown; with a last id it
							// only means there is nothing more to load.
							if(lastIdPage1.equals("") && bean.data.dataList.size() == 0){		
								data1.clear();
								page1adapter.notifyDataSetChanged();
								BaseTools.getInstance().showToast(activity,Configs.noDataInterface);
								return;
							}else if(!lastIdPage1.equals("") && bean.data.dataList.size() == 0){
								BaseTools.getInstance().showToast(activity,Configs.noMoreDataInterface);
								return;
							}
							// The last row's reply id becomes the paging key; if the page ends
							// with reply id 57, the next load-more sends "57".
							data1.addAll(bean.data.dataList);
							for (int i = 0; i < bean.data.dataList.size(); i++) {
								item = bean.data.dataList.get(i);
								if(i == bean.data.dataList.size()-1){
									lastIdPage1 = String.valueOf(bean.data.dataList.get(i).getReplyId());
								}
							}
							page1adapter.notifyDataSetChanged();
						}else{
							// A null bean reaches this branch too, where reading its message
							// throws and the outer catch shows the parse error toast.
							BaseTools.getInstance().showToast(activity,bean.message);
						}
					}
				}
				if(flag == 2){  //收到评论
					System.out.println("收到评论："+str);
					MyCommentsResponseBean bean = gson.fromJson(str, MyCommentsResponseBean.class);
					if(bean != null && bean.code == Configs.WANT_LOGIN_CODE){
						Configs.gotoLogin(activity);
					}else{
						if(bean != null && bean.code == 0){
							if(lastIdPage2.equals("") && bean.data.dataList.size() == 0){		
								BaseTools.getInstance().showToast(activity,Configs.noDataInterface);
								return;
							}else if(!lastIdPage2.equals("") && bean.data.dataList.size() == 0){
								BaseTools.getInstance().showToast(activity,Configs.noMoreDataInterface);
								return;
							}
							// Rows are appended one by one, and the last row's reply id becomes
							// the paging key for the received tab.
							for (int i = 0; i < bean.data.dataList.size(); i++) {
								CommentItem item = bean.data.dataList.get(i);
								data2.add(item);
								if(i == bean.data.dataList.size()-1){
									lastIdPage2 = String.valueOf(bean.data.dataList.get(i).getReplyId());
								}
							}
							page2adapter.notifyDataSetChanged();
						}else{
							BaseTools.getInstance().showToast(activity,bean.message);
						}
					}
				}else if(flag ==3){
					AllBackData allBackData = new Gson().fromJson(str,AllBackData.class);
					if (allBackData != null && allBackData.code == Configs.WANT_LOGIN_CODE) {
						Configs.gotoLogin(activity);
					} else {
						if (allBackData != null && allBackData.code == 0) {
							BaseTools.getInstance().showToast(activity,"评论已删除");
							// Removes the row at the position captured when the delete button was
							// bound.
							data1.remove(position);
							page1adapter.notifyDataSetChanged();
						}else{
							BaseTools.getInstance().showToast(activity, allBackData.message);
						}
					}
				}else if(flag ==4){
					// Clears the input as soon as any reply response arrives, whether it succeeded
					// or not.
					etinputcommont.setText("");
					AllBackData allBackData = new Gson().fromJson(str,AllBackData.class);
					if (allBackData != null && allBackData.code == Configs.WANT_LOGIN_CODE) {
						Configs.gotoLogin(activity);
					} else {
						if (allBackData != null && allBackData.code == 0) {
							BaseTools.getInstance().showToast(activity,"评论成功");
							closeCommentView();
						}else{
							BaseTools.getInstance().showToast(activity, allBackData.message);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				BaseTools.getInstance().showToast(activity, "数据解析错误");
			}
		}
		
		@Override
		public void onStarted() {
			// Paired with dismissProgressDialog in onFinished.
			showProgressDialog();
		}
		
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}
		
		@Override
		public void onWaiting() {
		}
		
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			ex.printStackTrace();
			// Network or server failures show one generic message; onFinished still runs
			// afterwards.
			BaseTools.getInstance().showToast(MyCommentActivity.this, Configs.INTENT_ERROR);
		}
		
		@Override
		public void onFinished() {
			// Runs after success or error for every request, so it re-enables the send button
			// disabled on send and stops refresh and load-more on both lists whichever tab made
			// the request.
			btsendcomment.setEnabled(true);
			xlistview1.stopRefresh();
			xlistview2.stopRefresh();
			xlistview1.stopLoadMore();
			xlistview2.stopLoadMore();
			xlistview1.mFooterView.hide();
			xlistview2.mFooterView.hide();
			dismissProgressDialog();
		}
		
		@Override
		public void onCancelled(CancelledException cex) {
		}
	}
	
	/**
	 * Adapter for the received tab; rows show the sender, the comment and what it replies to, and
	 * each row's reply button opens the reply panel aimed at that row.
	 */
	private class MyPage2ListAdapter extends BaseAdapter{
		private Context context;
		private LayoutInflater layoutInflater;
		public MyPage2ListAdapter(Context context){
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data2.size();
		}

		@Override
		public Object getItem(int position) {
			return data2.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertview, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and looks up child views only for a new row; recycled rows reuse the holder
			// stored in their tag.
			if(convertview == null){
				holder = new ViewHolder();
				convertview = layoutInflater.inflate(R.layout.mycoment_activity_item_get, null);
				holder.iv_head = (CircleImageView) convertview.findViewById(R.id.iv_head);
				holder.tv_name_send = (TextView) convertview.findViewById(R.id.tv_name_send);
				holder.tv_myComment = (TextView) convertview.findViewById(R.id.tv_myComment);
				holder.btn_reply = (TextView) convertview.findViewById(R.id.btn_reply);
				holder.tv_commentText = (TextView)convertview.findViewById(R.id.tv_commentText);
				convertview.setTag(holder);
			}else{
				holder = (ViewHolder) convertview.getTag();
			}
			
			//评论人的头像
            if(!TextUtils.isEmpty(data2.get(position).headerImg)){
            	ImageLoader.getInstance().displayImage(data2.get(position).headerImg, holder.iv_head, Options.getListOptions());//设置图片
            }else{
            	ImageLoader.getInstance().displayImage("drawable://" + R.drawable.personal_head_default, holder.iv_head, Options.getListOptions());//默认头像
            }
            //评论人的昵称
            holder.tv_name_send.setText(data2.get(position).getUserName());
            //评论内容
            holder.tv_myComment.setText(data2.get(position).getContent());
			//被评论的内容
			String comment = null;
			// A non-empty passive reply name means the comment answers another comment, so that
			// comment's content is quoted; otherwise the source title is quoted, or an empty
			// string when it is null.
			if(!TextUtils.isEmpty(data2.get(position).passiveReplyName)){
				if(data2.get(position).passiveReplyName == null){
					comment = "";
				}else{
					comment = data2.get(position).passiveReplyContent;
				}
			}else{
				if(data2.get(position).sourceTitle == null){
					comment = "";
				}else{
					comment = data2.get(position).getSourceTitle();
				}
			}
			holder.tv_commentText.setText("评论\"" +comment+"\"");
			//回复其他人评论
			holder.btn_reply.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The anonymity choice is only shown when a token was found at start-up.
					rlcommentview.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(token)){
						cbwhetheranonymous.setVisibility(View.GONE);
					}else{
						cbwhetheranonymous.setVisibility(View.VISIBLE);
					}
					InputMethodManager inputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);//显示软键盘
					inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);	
					Animation anim=AnimationUtils.loadAnimation(mContext, R.anim.push_up_in);
					rlcommentview.setAnimation(anim);
					// Stores the target row so the send button knows what commentSave should
					// answer.
					item = data2.get(position);
					itemindex = position;
				}
			});
			return convertview;
		}

    public class ViewHolder{
			public CircleImageView iv_head;
			public TextView tv_name_send;
			public TextView tv_time;
			public TextView tv_myComment;
			public TextView btn_reply;
			public TextView tv_commentText;
		}
	}
	
	/**
	 * Adapter for the sent tab; each row shows the user's own comment with its time and a delete
	 * button that calls removeComment for that row.
	 */
	private class MyPage1ListAdapter extends BaseAdapter{
        private Context context;
        private LayoutInflater layoutInflater;
        public MyPage1ListAdapter(Context context){
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data1.size();
        }

        @Override
        public Object getItem(int position) {
            return data1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup parent) {
            ViewHolder holder = null;
            if(convertview == null){
                holder = new ViewHolder();
                convertview = layoutInflater.inflate(R.layout.mycoment_activity_item_send, null);
                holder.iv_head = (CircleImageView) convertview.findViewById(R.id.iv_head);
                holder.tv_name_send = (TextView) convertview.findViewById(R.id.tv_name_send);
                holder.tv_time = (TextView) convertview.findViewById(R.id.tv_time);
                holder.tv_myComment= (TextView) convertview.findViewById(R.id.tv_myComment);
                holder.btn_delete = (TextView) convertview.findViewById(R.id.btn_delete);
				holder.tv_commentText= (TextView) convertview.findViewById(R.id.tv_commentText);
                convertview.setTag(holder);
            }else{
                holder = (ViewHolder) convertview.getTag();
            }
			// Captured as final so the delete listener sends this row's reply id even after the
			// holder is reused.
			final CommentItem item = data1.get(position);
            //评论人的头像
            if(!TextUtils.isEmpty(item.headerImg)){
                ImageLoader.getInstance().displayImage(item.headerImg, holder.iv_head, Options.getListOptions());//设置图片
            }else{
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.personal_head_default, holder.iv_head, Options.getListOptions());//默认头像
            }
            //评论人的昵称
            holder.tv_name_send.setText(item.getUserName());
            //评论时间
            holder.tv_time.setText(item.getCommentTime());
            //评论内容
            holder.tv_myComment.setText(item.getContent());
           
			//被评论的内容
			String comment = null;
			if(!TextUtils.isEmpty(item.passiveReplyName)){
				if(item.passiveReplyName == null){
					comment = "";
				}else{
					comment = item.passiveReplyContent;
				}
			}else{
				if(item.sourceTitle == null){
					comment = "";
				}else{
					comment = item.getSourceTitle();
				}
			}
			holder.tv_commentText.setText("评论\"" + comment +"\"");
			//删除
			holder.btn_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					removeComment(item.replyId+"",position);
				}
			});
            return convertview;
        }

        public class ViewHolder{
            public CircleImageView iv_head;
            public TextView tv_name_send;
            public TextView tv_time;
            public TextView tv_myComment;
            public TextView btn_delete;
			public TextView tv_commentText;
        }
    }
	/**
	 * Receives the location fix started from the place row, collects POI names as place choices
	 * and opens MyLocationActivity to let the user pick one.
	 */
	public class MyLocationListener implements BDLocationListener {
		String cityname = "";
		private String locationAddress;

		@Override
		public void onReceiveLocation(BDLocation location){
			//Receive Location
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation){
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// Keeps the address as a fallback choice in case no POI list comes back.
				locationAddress = location.getAddrStr();
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				cityname = location.getCity();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\noperationers : ");    // 运营商信息
				sb.append(location.getOperators());
				// Only network-based fixes write the shared latitude, longitude and place into
				// Configs, which later requests send to the server.
				Configs.lat = location.getLatitude()+"";
				Configs.lng = location.getLongitude()+"";
				sb.append("\ndescribe : ");
				locationAddress = location.getAddrStr();
				Configs.location = locationAddress;
				sb.append("网络定位成功");
				cityname = location.getCity();
			} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				sb.append("\ndescribe : ");
				sb.append("离线定位成功，离线定位结果也是有效的");
			} else if (location.getLocType() == BDLocation.TypeServerError) {
				sb.append("\ndescribe : ");
				sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
			} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
				sb.append("\ndescribe : ");
				sb.append("网络不同导致定位失败，请检查网络是否通畅");
			} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
				sb.append("\ndescribe : ");
				sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
			}
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());    // 位置语义化信息
			List<Poi> list = location.getPoiList();    // POI数据
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				// Each POI name becomes one choice in the picker.
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
					mListLocation.add(p.getName());
				}
			}
			// With no POIs the address is the only choice; the field is still null if this fix was
			// neither a GPS nor a network result.
			if(mListLocation.size() == 0){
				mListLocation.add(locationAddress);
			}
			Log.i("BaiduLocationApiDem", sb.toString());
			Intent intent = new Intent(mContext,MyLocationActivity.class);
			intent.putExtra("listlocation",mListLocation);
			// Stops the client after one fix so each tap on the place row yields one picker
			// screen.
			mLocationClient.stop();
			startActivityForResult(intent, GETLOCATION);
		}
	}
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btsendcomment:{
				// Input made only of spaces counts as empty, and the field is then cleared.
				if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
					showToast("请输入评论内容");
					etinputcommont.setText("");
					return;
				}
				String isAnonymous = "";
				if(cbwhetheranonymous.isChecked()){
					isAnonymous = "true";
				}else{
					isAnonymous = "false";
				}
				// Disabled until onFinished re-enables it, so a second tap cannot post the same
				// reply twice.
				btsendcomment.setEnabled(false);
				String place = "";
				if(!TextUtils.isEmpty(tvplaceposition.getText().toString())){
					// The placeholder text means no place was chosen, so an empty place is sent.
					if(tvplaceposition.getText().toString().equals("点击获取位置")){
						place = "";
					}else{
						place = tvplaceposition.getText().toString();
					}
				}
				commentSave(item,itemindex,etinputcommont.getText().toString().trim(),isAnonymous,place);
				break;
			}
			case R.id.rlcommentview:{
				if (rlcommentview.isShown()) {
					((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinputcommont.getWindowToken(),0);
					rlcommentview.setVisibility(View.GONE);
				}
				break;
			}
			case R.id.tvcommentcancel:{
				closeCommentView();
				break;
			}
			case R.id.llplaceposition:{
				// Clears earlier choices so names from a previous fix don't pile up in the picker.
				mListLocation.clear();
				mLocationClient.start();
				break;
			}
			case R.id.lldellocation:{
				// Restores the placeholder, which the send handler treats as no place.
				tvplaceposition.setText("点击获取位置");
				lldellocation.setVisibility(View.GONE);
				ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
				break;
			}
		}
	}

	/**
	 * Hides the panel with the slide-out animation and closes the soft keyboard attached to the
	 * input.
	 */
	private void closeCommentView(){
		rlcommentview.setVisibility(View.GONE);
		Animation anim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
		rlcommentview.setAnimation(anim);
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etinputcommont.getWindowToken(),0);
	}

	//点击返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the reply panel is shown, back only hides it; super is not called, so the
			// activity stays open.
			if (rlcommentview.isShown()) {
				rlcommentview.setVisibility(View.GONE);
				Animation anim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_up_out);
				rlcommentview.setAnimation(anim);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the place picker started by MyLocationListener is handled.
		if(resultCode == RESULT_OK && requestCode == GETLOCATION){
			String location = data.getStringExtra("location");
			tvplaceposition.setText(location);
			// If the picker returned the placeholder text, the delete control stays hidden and the
			// default icon is shown; any other text counts as a chosen place.
			if(!TextUtils.isEmpty(tvplaceposition.getText().toString())
					&& tvplaceposition.getText().toString().equals("点击获取位置")){
				lldellocation.setVisibility(View.GONE);
				ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
			}else{
				lldellocation.setVisibility(View.VISIBLE);
				ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
			}
			// Reopens the keyboard for the input so the user can go on writing the reply.
			AppUtil.KeyBoard(etinputcommont,"open");
		}
	}
}
