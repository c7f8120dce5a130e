/*
 * Shows the signed-in user's sent comments on page 0 and received comments on page 1 of a
 * ViewPager, each page an XListView backed by data1 or data2. getData, removeComment and
 * commentSave post through xUtils, and one callBack class handles every response, with its flag
 * choosing the branch: 1 and 2 fill the lists, 3 deletes a sent comment, 4 confirms a reply. A
 * reply button stores its row in item and itemindex and opens the rlcommentview overlay, and the
 * send button reads those fields. Tapping the place row runs a single Baidu location request and
 * opens MyLocationActivity with the nearby place names. The chosen place comes back through
 * onActivityResult into tvplaceposition, which the send button reads. lastIdPage1 and lastIdPage2
 * hold the reply id of the last loaded row and act as the paging cursor.
 */
package com.jw.sz.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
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
import com.jw.sz.view.XListView.IXListViewListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyPloticsComentFragment extends BaseFragement implements OnClickListener{

	private XListView xlistview1;
	private XListView xlistview2;
	/**
	 * Holds the two page views in ViewPager order, so index 0 is the sent page and index 1 the
	 * received page, matching the switch in onPageSelected.
	 */
	private List<View> viewList;
	/**
	 * Backing list of page1adapter; flag 3 responses remove from it by the row position captured
	 * at bind time.
	 */
	private ArrayList<CommentItem> data1 = new ArrayList<CommentItem>();
	/**
	 * Backing list of page2adapter; it is cleared by onPageSelected and onRefresh, and the flag 2
	 * branch of callBack only appends to it.
	 */
	private ArrayList<CommentItem> data2 = new ArrayList<CommentItem>();
	private ViewPager viewPager;
	private MyPage1ListAdapter page1adapter;
	private MyPage2ListAdapter page2adapter;
	private ViewPageAdapter viewPageAdapter;
	private TextView tv_title1;
	private TextView tv_title2;
	private TextView tv_title3;
	private TextView tv_title;
	private ImageView state_line;
	private View page1;
	private View page2;
	private View page3;
	/**
	 * Display width in pixels; it sizes state_line to half the screen and drives its x offset
	 * while the pager scrolls.
	 */
	private int screen_width;
	/**
	 * Set by onPageScrollStateChanged; onPageScrolled moves the indicator for position 1 only
	 * while this is true.
	 */
	private boolean isPageScrolling;
	private int left1;
	private int left2;
	/**
	 * An empty value marks the first page; the flag 1 branch uses it to choose between the "no
	 * data" and "no more data" toasts.
	 */
	private String lastIdPage1="";//模块一的最后一个
	private String lastIdPage2="";//模块二的最后一个
	/**
	 * Root view cached across onCreateView calls, so inflation, listener setup and location setup
	 * run once per fragment instance.
	 */
	private View view;
	private RelativeLayout rlcommentview;
	private RelativeLayout comment_bg;
	private Button btsendcomment;
	private CheckBox cbwhetheranonymous;
	private TextView tvcommentcancel;
	private EditText etinputcommont;
	private FragmentActivity activity;
	private LinearLayout lldellocation;
	private TextView tvplaceposition;
	private ImageView ivlocation;
	/**
	 * Reply target chosen by a received-row reply button and passed to commentSave on send; the
	 * flag 1 loop in callBack also assigns this field.
	 */
	private CommentItem item;
	/**
	 * Position of the reply target in data2, passed to commentSave as the callBack position.
	 */
	private int itemindex;
	private UserClass user;
	private LinearLayout llplaceposition;
	/**
	 * Place names collected by MyLocationListener, cleared on each tap of llplaceposition and sent
	 * to MyLocationActivity as the "listlocation" extra.
	 */
	private ArrayList<String> mListLocation;
	private LocationClientOption option;
	/**
	 * Cached from the stored user; an empty token hides the anonymous checkbox when the reply
	 * overlay opens.
	 */
	private String token="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		
		// Setup order matters: initLocation needs mLocationClient, initView reads page1 and page2,
		// which initViewPager creates, initRefresh needs the list views from initView, and the
		// click listeners below need views found by initView.
		if (view == null) {
			view = inflater.inflate(R.layout.my_coment_fragment, container, false);
			mListLocation=new ArrayList<String>();
			// myListener is a field initializer, so it already exists when it is registered here.
			mLocationClient = new LocationClient(mContext.getApplicationContext());
			mLocationClient.registerLocationListener( myListener );
			initLocation();
			getSessionIdAndToken();
			initViewPager(view);
			initView(view);
			initRefresh();
			rlcommentview.setOnClickListener(this);
			llplaceposition.setOnClickListener(this);
			lldellocation.setOnClickListener(this);

			// Footers start hidden; callBack.onFinished hides them again after every request.
			xlistview1.mFooterView.hide();
			xlistview2.mFooterView.hide();
		}
		
		// A reused view can still be attached to the container of an earlier call, and Android
		// throws when a view that has a parent is added again, so it is detached before being
		// returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}
	/**
	 * 对用户可见时加载发出的评论
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Each time the fragment becomes visible, the sent list is requested again from its first
		// page, using an empty cursor.
		if(isVisibleToUser){
				getData(1, "");//发出的评论

		}
	}
	
	private void initLocation() {
		option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式：高精度
		option.setCoorType("bd09ll");//设置返回的定位结果坐标系
		// With a span of 0 the client reports one fix; MyLocationListener also stops the client
		// after its first result.
		int span=0;
		option.setScanSpan(span);//定位请求间隔，0为仅定位一次
		option.setIsNeedAddress(true);//设置需要地址信息
		option.setOpenGps(true);//设置使用gps
		option.setLocationNotify(true);//设置当gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
		option.setIsNeedLocationPoiList(true);//设置需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位服务进程
		option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
		option.setEnableSimulateGps(false);//设置是否需要过滤gps仿真结果
		// Requires mLocationClient to exist, which onCreateView ensures by creating it before
		// calling this method.
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * 获取Token
	 */
	private void getSessionIdAndToken() {
		try {
			// The stored user is always read at id 1, as in getData, removeComment and
			// commentSave. If the row is null, the getToken call throws and the catch leaves token
			// as "".
			user = new UserDao(mContext.getApplicationContext()).queryForId(1);
			if (TextUtils.isEmpty(user.getToken())) {
				token = "";
			} else {
				token = user.getToken();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void initView(View v){
		comment_bg = (RelativeLayout) v.findViewById(R.id.comment_bg);
		rlcommentview = (RelativeLayout) v.findViewById(R.id.rlcommentview);
		cbwhetheranonymous = (CheckBox) v.findViewById(R.id.cbwhetheranonymous);
		tvcommentcancel = (TextView) v.findViewById(R.id.tvcommentcancel);
		etinputcommont = (EditText) v.findViewById(R.id.etinputcommont);
		btsendcomment = (Button) v.findViewById(R.id.btsendcomment);
		lldellocation=(LinearLayout) v.findViewById(R.id.lldellocation);
		tvplaceposition=(TextView) v.findViewById(R.id.tvplaceposition);
		llplaceposition = (LinearLayout) v.findViewById(R.id.llplaceposition);
		ivlocation=(ImageView) v.findViewById(R.id.ivlocation);	
		// The comment background starts hidden; this class never shows it again.
		comment_bg.setVisibility(View.GONE);
		tvcommentcancel.setOnClickListener(this);
		btsendcomment.setOnClickListener(this);
		
		// page1 and page2 are set by getviewPage1 and getviewPage2 inside initViewPager, so these
		// lookups fail if initView runs first.
		xlistview1 = (XListView) page1.findViewById(R.id.xlistview1);
		xlistview2 = (XListView) page2.findViewById(R.id.xlistview2);
		page1adapter = new MyPage1ListAdapter(activity);
		page2adapter = new MyPage2ListAdapter(activity);
		xlistview1.setAdapter(page1adapter);
		xlistview2.setAdapter(page2adapter);
	}
	
	@SuppressLint("NewApi")
	private void initViewPager(View v){

		@SuppressWarnings("deprecation")
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		screen_width = dm.widthPixels;

		tv_title1 = (TextView) v.findViewById(R.id.tv_title1);
		tv_title2 = (TextView) v.findViewById(R.id.tv_title2);
		tv_title1.setSelected(true);
		tv_title2.setSelected(false);	
		
		tv_title1.setText("发出的评论");
		tv_title2.setText("收到的评论");
		tv_title1.setOnClickListener(pageListener);
		tv_title2.setOnClickListener(pageListener);					
		

		state_line = (ImageView) v.findViewById(R.id.state_line);
		// One tab indicator, half the screen wide and 4 pixels high, because there are two tabs.
		state_line.setLayoutParams(new RelativeLayout.LayoutParams(
				screen_width / 2, 4));
		left1 = screen_width / 2;
		left2 = screen_width * 1 / 2;
			
		
		viewList = new ArrayList<View>();
		viewList.add(getviewPage1());
		viewList.add(getviewPage2());
		
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);
		viewPageAdapter = new ViewPageAdapter(viewList);
		viewPager.setAdapter(viewPageAdapter);
		// Returning false leaves the touch unconsumed, so the ViewPager still handles swipes.
		viewPager.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				return false;
			}
		});

		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
				try {
					// Selecting a page clears its list and reloads it from the first page, so
					// switching tabs never keeps earlier rows or cursor-based paging.
					switch (position) {
					case 0:

						// setX exists from API 11; the check is strictly greater than HONEYCOMB,
						// so API 11 itself and older hide the indicator instead.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
							state_line.setX(0);
						}else
							state_line.setVisibility(View.INVISIBLE);

						tv_title1.setSelected(true);
						tv_title2.setSelected(false);
						data1.clear();
						page1adapter.notifyDataSetChanged();
						getData(1, "");//发出的评论

						break;
					case 1:

						// Only the setX call is governed by this if; the selection, clear and
						// reload lines after it run on every SDK level.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
							state_line.setX(1);
							tv_title1.setSelected(false);
							tv_title2.setSelected(true);
							data2.clear();
							page2adapter.notifyDataSetChanged();
							getData(2, "");//收到的评论
						break;
					}
				} catch (Exception e) {
					
					e.printStackTrace();
					Log.i("滑动报错", "手机版本过低不支持setX()滑动");
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Scrolling from page 0 toward page 1 gives offsets from 0 up to screen_width, so
				// the line moves at half speed. Example: width 1080 and offset 540 put it at x
				// 270, and a full swipe leaves it at 540.
				if (position == 0) {
					state_line.setX(positionOffsetPixels / 2);
				} else if (position == 1) {
					if (isPageScrolling) {
						state_line.setX(screen_width / 2 + positionOffsetPixels / 2);
					}
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				// state为1/2时，表示动画正在滑动，为0时表示动画滑动完成
				if (state != 0) {// 在滑动过程中
					isPageScrolling = true;
				} else {
					isPageScrolling = false;
				}
			}
		});
	}
	
	
	/**
	 * Created at construction, so it exists when initViewPager attaches it; the page reload itself
	 * happens in onPageSelected after setCurrentItem.
	 */
	OnClickListener pageListener = new OnClickListener() {//绑定titlerTextview监听器
		@Override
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
	

	private View getviewPage1(){
		// Stores the view in page1 as well as returning it, because initView later finds
		// xlistview1 inside page1.
		page1 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.mycomment_activity_page1, null);
		return page1;
	}
	
	private View getviewPage2(){
		page2 = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.mycomment_activity_page2, null);
		return page2;
	}
		
	/**
	 * Renders data1 rows (comments the user sent), each with a delete button.
	 */
	private class MyPage1ListAdapter extends BaseAdapter{
		
		private LayoutInflater layoutInflater;
		private Context context;
	
		public class ViewHolder {
			public CircleImageView iv_head;
			public TextView tv_name_send;
			public TextView tv_time;
			public TextView tv_myComment;
			public TextView btn_delete;
			public TextView tv_commentText;
		}

		public MyPage1ListAdapter(Context context) {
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
			// Row ids are simply list positions.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			
			// New rows get their child views looked up once and kept in the tag; recycled rows
			// reuse the holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView=layoutInflater.inflate(R.layout.mycoment_activity_item_send, null);	
			    holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
			    holder.tv_name_send = (TextView) convertView.findViewById(R.id.tv_name_send);
			    holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			    holder.tv_myComment = (TextView) convertView.findViewById(R.id.tv_myComment);
			    holder.btn_delete = (TextView) convertView.findViewById(R.id.btn_delete);
			    holder.tv_commentText = (TextView) convertView.findViewById(R.id.tv_commentText);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Captured as final so the delete listener uses the row's item and position as they
			// were when the row was bound.
			final CommentItem item=data1.get(position);
			if(!TextUtils.isEmpty(item.headerImg))
				ImageLoader.getInstance().displayImage(item.headerImg, holder.iv_head,Options.getListOptions());
			else
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.personal_head_default, holder.iv_head,Options.getListOptions());
			holder.tv_name_send.setText(item.getUserName());
			holder.tv_time.setText(item.getCommentTime());
			holder.tv_myComment.setText(item.getContent());
			String txt;
			// A row that answers someone quotes the content replied to; otherwise it quotes the
			// source title, and a null value becomes "". Example: passiveReplyName "A" with
			// passiveReplyContent "hi" displays 评论"hi".
			if(!TextUtils.isEmpty(item.passiveReplyName))
				if(item.passiveReplyName==null)
					txt="";
				else
					txt=item.passiveReplyContent;
			else
				if(item.sourceTitle==null)
					txt="";
				else
					txt=item.getSourceTitle();
			
			holder.tv_commentText.setText("评论"+"\""+txt+"\"");
			
			holder.btn_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The row leaves data1 only when the flag 3 response reports code 0, but the
					// broadcast below is sent at click time, before that response arrives.
					removeComment(item.replyId+"", position);
					//发送评论删除的广播
					Intent intent = new Intent("mypolictsFragment.activity.nanchuan.xhl.com");
					mContext.sendBroadcast(intent);
				}
			});
						
			
			return convertView;
		}
	}
	
	/**
	 * Renders data2 rows (comments the user received), each with a reply button that opens the
	 * comment overlay.
	 */
	private class MyPage2ListAdapter extends BaseAdapter{
		
		private LayoutInflater layoutInflater;
		private Context context;
		
		public class ViewHolder {
			public CircleImageView iv_head;
			public TextView tv_name_send;
			public TextView tv_time;
			public TextView tv_myComment;
			public TextView btn_reply;
			public TextView tv_commentText;
		}

		public MyPage2ListAdapter(Context context) {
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			
			if (convertView == null) {
				holder = new ViewHolder();
				convertView=layoutInflater.inflate(R.layout.mycoment_activity_item_get, null);	
			    holder.iv_head = (CircleImageView) convertView.findViewById(R.id.iv_head);
			    holder.tv_name_send = (TextView) convertView.findViewById(R.id.tv_name_send);
			    holder.tv_myComment = (TextView) convertView.findViewById(R.id.tv_myComment);
			    holder.btn_reply = (TextView) convertView.findViewById(R.id.btn_reply);
			    holder.tv_commentText = (TextView) convertView.findViewById(R.id.tv_commentText);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Same avatar fallback and quoted-text rule as the sent-list adapter.
			if(!TextUtils.isEmpty(data2.get(position).headerImg))
				ImageLoader.getInstance().displayImage(data2.get(position).headerImg,holder.iv_head, Options.getListOptions());
			else
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.personal_head_default, holder.iv_head,Options.getListOptions());
			holder.tv_name_send.setText(data2.get(position).getUserName());
			holder.tv_myComment.setText(data2.get(position).getContent());
			String txt;
			if(!TextUtils.isEmpty(data2.get(position).passiveReplyName))
				if(data2.get(position).passiveReplyName==null)
					txt="";
				else
					txt=data2.get(position).passiveReplyContent;
			else
				if(data2.get(position).sourceTitle==null)
					txt="";
				else
					txt=data2.get(position).getSourceTitle();
			holder.tv_commentText.setText("评论"+"\""+txt+"\"");
						
			holder.btn_reply.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				    //弹出评论界面
					rlcommentview.setVisibility(View.VISIBLE);
					
					// Anonymous replies are offered only to users with a non-empty token.
					if(TextUtils.isEmpty(token))
					cbwhetheranonymous.setVisibility(View.GONE);
					else
					cbwhetheranonymous.setVisibility(View.VISIBLE);
					
					InputMethodManager inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard state, so it opens the keyboard when the
					// keyboard is hidden.
					inputManager.toggleSoftInput( 0,InputMethodManager.HIDE_NOT_ALWAYS);
					
					Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.push_up_in);
					rlcommentview.setAnimation(animation);
					// These two fields are the only link between this button and the send button,
					// so the last reply button tapped decides which comment commentSave answers.
					item=data2.get(position);
					itemindex=position;

				}
				
			});
						
			return convertView;
		}
	}
    
	// 下拉刷新，上拉加载
	private void initRefresh() {
		xlistview1.stopLoadMore();
		xlistview1.stopRefresh();
		xlistview1.setPullLoadEnable(true);
		xlistview1.setPullRefreshEnable(true);
		xlistview1.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// The request is asynchronous, so resetting the cursor after getData still happens
				// before the response, and onSuccess sees an empty lastIdPage1 and replaces the
				// list.
				data1.clear();
				getData(1, "");
				lastIdPage1 = "";
			}
			
			@Override
			public void onLoadMore() {
				// A non-empty cursor makes the flag 1 branch append instead of replace.
				getData(1, lastIdPage1);
			}
		});
		
		
		xlistview2.stopLoadMore();
		xlistview2.stopRefresh();
		xlistview2.setPullLoadEnable(true);
		xlistview2.setPullRefreshEnable(true);
		xlistview2.setXListViewListener(new IXListViewListener() {
			
			@Override
			public void onRefresh() {
				data2.clear();
				getData(2, "");
				lastIdPage2 = "";
			}
			
			@Override
			public void onLoadMore() {
				getData(2, lastIdPage2);
			}
		});
	}
		
	/**
	 * The type is sent as 1 (sent) or 2 (received) and also becomes the callBack flag. A missing
	 * stored user or token is sent as empty strings, and place, lng and lat come from the shared
	 * Configs values that MyLocationListener updates.
	 */
	private void getData(int type,String lastReplyId) {
		RequestParams params = new RequestParams("https://api.app.example/wz/myComments.html");
		params.addBodyParameter("appId", Configs.appId);
		UserClass uc = new UserDao(activity).queryForId(1);
		params.addBodyParameter("sessionId", uc == null ? "" : uc.getSessionId());
		params.addBodyParameter("token", uc == null ? "" : (uc.getToken() == null ? "" : uc.getToken()));
		params.addBodyParameter("place", Configs.place);
		params.addBodyParameter("lng", Configs.lng);
		params.addBodyParameter("lat", Configs.lat);
		params.addBodyParameter("type", type+"");
		params.addBodyParameter("lastReplyId", lastReplyId);
		// The position argument 1 is not read by the flag 1 or flag 2 branches.
		x.http().post(params, new callBack(type, 1, lastReplyId));
	}

	

	/**
	 * Flag 3 tells callBack to remove data1 at the given position when the server reports success.
	 */
	private void removeComment(String replyId,int position){
		RequestParams params = new RequestParams("https://api.app.example/my/removeComment.html");
		params.addBodyParameter("appId", Configs.appId);
		UserClass uc = new UserDao(activity).queryForId(1);
		params.addBodyParameter("sessionId", uc.getSessionId());
		params.addBodyParameter("token", uc.getToken());
		params.addBodyParameter("replyId", replyId);
		x.http().post(params, new callBack(3, position, ""));
	}

	//评论保存
		private void commentSave(CommentItem item,int position,String content,String isAnonymous, String place) {
			RequestParams params = new RequestParams("https://api.app.example/commentSave.html");
			params.addBodyParameter("appId", Configs.appId);
			UserClass uc = new UserDao(activity).queryForId(1);
			params.addBodyParameter("sessionId", uc.getSessionId());
			params.addBodyParameter("token", uc.getToken());
			params.addBodyParameter("sourceId", item.sourceId+"");
			params.addBodyParameter("sourceType", item.sourceType);
			params.addBodyParameter("place",place);
			params.addBodyParameter("lng", Configs.lng);
			params.addBodyParameter("lat", Configs.lat);
			params.addBodyParameter("replyId", item.replyId+"");	
			params.addBodyParameter("passiveReplyName", item.userName);
			params.addBodyParameter("passiveReplyId", item.userId+"");
			params.addBodyParameter("content", content);
			params.addBodyParameter("isAnonymous", isAnonymous);
			x.http().post(params, new callBack(4, position, ""));
		}
	
		/**
		 * One handler for every request in this class. flag picks the branch in onSuccess,
		 * position is the data1 index used for deletes, and lastReplyId is the cursor that request
		 * sent.
		 */
		private class callBack implements ProgressCallback<String>{
			int flag = -1;
			int position = -1;
			private String lastReplyId;

			public callBack(int flag, int position,String lastReplyId) {
				this.flag = flag;
				this.position = position;
				this.lastReplyId = lastReplyId;
			}

			@Override
			public void onCancelled(CancelledException cex) {
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
				// Every failed request shows the same generic network error toast, whatever its
				// flag.
				BaseTools.getInstance().showToast(mContext,Configs.INTENT_ERROR);
			}

			/**
			 * xUtils calls this after success, error or cancel. It re-enables the send button
			 * disabled in onClick, ends the refresh state and footers of both lists whichever
			 * request finished, and closes the dialog opened in onStarted.
			 */
			@Override
			public void onFinished() {
				btsendcomment.setEnabled(true);
				xlistview1.stopRefresh();
				xlistview2.stopRefresh();
				xlistview1.mFooterView.hide();
				xlistview2.mFooterView.hide();
				dismissProgressDialog();
			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				
			}

			@SuppressWarnings("static-access")
			@Override
			public void onSuccess(String result) {
				try {
					if (flag == 1) {//发出的回复

						System.out.println("发出评论：" + result);
						Gson gson = new Gson();
						MyCommentsResponseBean myresponse = gson.fromJson(result, MyCommentsResponseBean.class);
						// A WANT_LOGIN_CODE response opens login and code 0 is success. A null
						// parse result reaches the final else, where the dereference throws into
						// the catch and shows the parse-error toast.
						if(myresponse != null && myresponse.code == Configs.WANT_LOGIN_CODE){
							Configs.gotoLogin(activity);
						}else if(myresponse != null && myresponse.code == 0){							
							// An empty first page clears the list and shows "no data"; an empty
							// later page only shows "no more data" and keeps the loaded rows.
							if(lastIdPage1.equals("") && myresponse.data.dataList.size() == 0){
								data1.clear();
								page1adapter.notifyDataSetChanged();								
								BaseTools.getInstance().showToast(activity, Configs.noDataInterface);
								return;
							}
							
							if(!lastIdPage1.equals("") && myresponse.data.dataList.size() == 0){
								BaseTools.getInstance().showToast(activity, Configs.noMoreDataInterface);
								return;
							}
							

							
						
							// An empty cursor replaces the list and a non-empty one appends.
							// Example: rows with reply ids 30, 29 and 28 set lastIdPage1 to "28",
							// and the next load-more sends "28".
							if(TextUtils.isEmpty(lastReplyId))
								data1.clear();
							
							data1.addAll(myresponse.data.dataList);
							// The loop only records the reply id of the last row as the next
							// cursor.
							for(int i=0;i<myresponse.data.dataList.size();i++){
								item = myresponse.data.dataList.get(i);
								if(i==myresponse.data.dataList.size()-1){
									lastIdPage1 = String.valueOf(myresponse.data.dataList.get(i).getReplyId());								
								}
							}

							page1adapter.notifyDataSetChanged();

						}else{
							BaseTools.getInstance().showToast(activity, myresponse.message);
						}
						
					}

					// A plain if, not else if, but flag holds one value, so only one branch runs
					// per response.
					if (flag == 2) {//收到的回复

						System.out.println("收到评论：" + result);
						Gson gson = new Gson();
						MyCommentsResponseBean myresponse = gson.fromJson(result, MyCommentsResponseBean.class);
						if(myresponse != null && myresponse.code == Configs.WANT_LOGIN_CODE){
							Configs.gotoLogin(activity);
						}else if(myresponse != null && myresponse.code == 0){							
							// Unlike page 1, an empty first page leaves data2 as it is, since the
							// callers cleared it before requesting.
							if(lastIdPage2.equals("") && myresponse.data.dataList.size() == 0){

								BaseTools.getInstance().showToast(activity, Configs.noDataInterface);
								return;
							}
							
							if(!lastIdPage2.equals("") && myresponse.data.dataList.size() == 0){
								BaseTools.getInstance().showToast(activity, Configs.noMoreDataInterface);
								return;
							}
						
							for(int i=0;i<myresponse.data.dataList.size();i++){
								CommentItem item = myresponse.data.dataList.get(i);
								data2.add(item);
								if(i==myresponse.data.dataList.size()-1){
									lastIdPage2 = String.valueOf(myresponse.data.dataList.get(i).getReplyId());
								}
							}

							page2adapter.notifyDataSetChanged();

						}else{
							BaseTools.getInstance().showToast(activity, myresponse.message);
						}
						
					}
					
					//删除评论
					else if (flag == 3) {

						Gson gson = new Gson();
						AllBackData myresponse = gson.fromJson(result, AllBackData.class);
						if(myresponse != null && myresponse.code == Configs.WANT_LOGIN_CODE){
							Configs.gotoLogin(activity);
						}else if(myresponse != null && myresponse.code == 0){
							BaseTools.getInstance().showToast(activity, "评论已删除");
							// position is the row index captured when the delete button was bound.
							data1.remove(position);
							page1adapter.notifyDataSetChanged();
						}else{
							BaseTools.getInstance().showToast(activity, myresponse.message);
						}

					}		
							else if (flag == 4) {

								// The input is cleared before parsing, so the typed text is gone
								// whatever the result; on success the overlay closes and neither
								// list is reloaded.
								etinputcommont.setText("");
								Gson gson = new Gson();
								AllBackData myresponse = gson.fromJson(result, AllBackData.class);
								if(myresponse != null && myresponse.code == Configs.WANT_LOGIN_CODE){
									Configs.gotoLogin(activity);
								}else if(myresponse != null && myresponse.code == 0){
									BaseTools.getInstance().showToast(activity, "评论成功");
									closeCommentView();
								}else{
									BaseTools.getInstance().showToast(activity, myresponse.message);
								}

							}
					
				
				} catch (Exception e) {
					// Any exception in the branches above, including parse failures, ends here
					// with the same parse-error toast.
					e.printStackTrace();
					BaseTools.getInstance().showToast(activity, "数据解析错误");
				}
			}

			@Override
			public void onStarted() {
				// Each request shows the progress dialog that onFinished dismisses.
				showProgressDialog();
			}

			@Override
			public void onWaiting() {
				
			}
		}
		
		@SuppressLint("NewApi")
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlcommentview://当触摸发布旁边的空白处，发布框关闭
				closeCommentView();
				break;
			case R.id.btsendcomment://发布评论提交
				
				// Input that is empty after trimming is rejected and the field is cleared of any
				// spaces.
				if(TextUtils.isEmpty(etinputcommont.getText().toString().trim())){
					showToast("请输入评论内容");
					etinputcommont.setText("");
					return;
				}
				
				String isAnonymous = cbwhetheranonymous.isChecked() ? "true" : "false";
				
				// Stays disabled until callBack.onFinished, so a second send cannot start while a
				// reply is in flight.
				btsendcomment.setEnabled(false);

				String place;
				// The placeholder "点击获取位置" means no place was picked and is sent as ""; any other
				// text, including empty, is sent unchanged.
				if(!TextUtils.isEmpty(tvplaceposition.getText().toString())){
					if(tvplaceposition.getText().toString().equals("点击获取位置"))
						place="";
					else 	
						place=tvplaceposition.getText().toString();
				}else
					place=tvplaceposition.getText().toString();			
				// item and itemindex come from the most recent reply button tap; the content is
				// sent trimmed.
				commentSave(item,itemindex,etinputcommont.getText().toString().trim(),isAnonymous,place);
								
				break;
				
			case R.id.tvcommentcancel://评论发送框的取消
				closeCommentView();
				break;
			case R.id.llplaceposition:
				// Old place names are cleared before starting a new lookup, because
				// MyLocationListener appends to this list.
				mListLocation.clear();
				//开始定位
				mLocationClient.start();
				break;
			case R.id.lldellocation:
				// Returns the place row to its unset state, matching the placeholder check used
				// when sending.
				tvplaceposition.setText("点击获取位置");
				lldellocation.setVisibility(View.GONE);
				ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
				break;
			default:
				break;
			}
		}
		

		 /**
		  * Hides the overlay with the slide-out animation and closes the keyboard through the
		  * input field's window token.
		  */
		 private void closeCommentView(){
				
				rlcommentview.setVisibility(View.GONE);
				Animation animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(),R.anim.push_up_out);
				rlcommentview.setAnimation(animation);

			//隐藏软键盘
			InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
		 }
		 
		/**
		 * Fragment has no key callback, so this runs only when other code calls it. With the
		 * overlay shown, back hides the overlay and returns false; every other case returns true.
		 */
		public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()){
					rlcommentview.setVisibility(View.GONE);
					Animation animation = AnimationUtils.loadAnimation(mContext.getApplicationContext(),
							R.anim.push_up_out);
					rlcommentview.setAnimation(animation);
					return false;
				}
			return true;
		}
		 
		 /***
		     * 定位结果回调
		     *
		     */
		    public class MyLocationListener implements BDLocationListener {
		    	String cityname ="";
		    	private String locationAddress;

				@Override
		        public void onReceiveLocation(BDLocation location) {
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
		            if (location.getLocType() == BDLocation.TypeGpsLocation){// GPS定位结果
		                sb.append("\nspeed : ");
		                sb.append(location.getSpeed());// 单位：公里每小时
		                sb.append("\nsatellite : ");
		                sb.append(location.getSatelliteNumber());
		                sb.append("\nheight : ");
		                sb.append(location.getAltitude());// 单位：米
		                sb.append("\ndirection : ");
		                sb.append(location.getDirection());// 单位度
		                sb.append("\naddr : ");
		                sb.append(location.getAddrStr());
		                // Only the GPS and network branches set locationAddress; other result
		                // types leave its earlier value, which is null before any success.
		                locationAddress = location.getAddrStr();
		                sb.append("\ndescribe : ");
		                sb.append("gps定位成功");
					cityname = location.getCity();
		            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){// 网络定位结果
		                sb.append("\naddr : ");
		                sb.append(location.getAddrStr());
		                //运营商信息
		                sb.append("\noperationers : ");
		                sb.append(location.getOperators());
		                // Only network fixes update the shared Configs coordinates and location
		                // that getData and commentSave send.
		                Configs.lat =location.getLatitude()+"";
		                Configs.lng = location.getLongitude()+"";
		                sb.append("\ndescribe : ");
					locationAddress = location.getAddrStr();
					Configs.location = locationAddress;
		                sb.append("网络定位成功");
					cityname=location.getCity();
		            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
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
		            sb.append(location.getLocationDescribe());// 位置语义化信息
		            List<Poi> list = location.getPoiList();// POI数据
		 			if (list != null) {
		                sb.append("\npoilist size = : ");
		                sb.append(list.size());
		                for (Poi p : list) {
		                    sb.append("\npoi= : ");
		                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
		                    mListLocation.add(p.getName());
		                }
		            }
					// When the fix has no POIs, the address alone is offered, even if it is null.
					if (mListLocation.size() == 0){
						mListLocation.add(locationAddress);
					}
		            Log.i("BaiduLocationApiDem", sb.toString());
					Intent intent = new Intent(mContext, MyLocationActivity.class);
					intent.putExtra("listlocation", mListLocation);
					// Stopped after the first result, so another tap on the place row is needed
					// for a new lookup.
					mLocationClient.stop();
					// The chosen place comes back in onActivityResult under GETLOCATION.
					startActivityForResult(intent, GETLOCATION);
		        }
		    }
		 @SuppressLint("NewApi")
		@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// Only a successful result for the location request is handled; its "location"
				// extra becomes the place text.
				if (resultCode == Activity.RESULT_OK && requestCode == GETLOCATION){
					String location = data.getStringExtra("location");
					tvplaceposition.setText(location);
					// If the returned text is the placeholder, the delete control stays hidden
					// with the default icon; otherwise the delete control appears and the icon
					// marks a chosen place.
					if(!TextUtils.isEmpty(tvplaceposition.getText().toString())
							&& tvplaceposition.getText().toString().equals("点击获取位置")){
						lldellocation.setVisibility(View.GONE);
						ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
					}else{
						lldellocation.setVisibility(View.VISIBLE);
						ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
					}

					// Reopens the keyboard on the comment field after returning from the picker.
					AppUtil.KeyBoard(etinputcommont, "open");
					
				}
			}
		    
		    /**
		     * Request code that links startActivityForResult in MyLocationListener to
		     * onActivityResult.
		     */
		    private static final int  GETLOCATION = 1000;// 选择位置的请求码
		    /**
		     * Created in onCreateView before initLocation configures it.
		     */
		    public LocationClient mLocationClient = null;
		    public BDLocationListener myListener = new MyLocationListener();
}
