/*
 * A bottom bar for one news item that shows its comment count and collected state and lets the
 * user write a comment, toggle the collection, open the comment list and share. setData stores the
 * item and posts the detail request. Every HTTP reply comes back through one CallBack whose type
 * code picks the handling: 1 for detail, 4 for collect toggle, 6 for collected query and 7 for
 * comment save. The shared typecollect field carries the next collect action between replies and
 * taps. The host must be an Activity that forwards onActivityResult, since the location picker,
 * login and comment list return through request codes 1000, 1003 and 1004.
 */
package com.jw.sz.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.MyLocationActivity;
import com.jw.sz.activity.NewCommentActivity;
import com.jw.sz.activity.ShareDialog;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.CollectedDataClass;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.ShareDialogBean;
import com.jw.sz.dataclass.ShareItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.AppUtil;
import com.jw.sz.util.BaseTools;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Every path that starts an activity, finishes one or shows a dialog casts context to Activity, so
 * this view only works when inflated inside an Activity.
 */
public class CommentBottomView extends RelativeLayout implements View.OnClickListener{
	private Context context;
	private UserClass userinfo;
	/**
	 * An empty token means no stored login; it hides the anonymity checkbox and sends collect taps
	 * to the login screen instead of the server.
	 */
	String token = "";
	/**
	 * Only getSessionIdAndToken writes this; the requests read the session id straight from
	 * userinfo.
	 */
	String sessionId = "";
	/**
	 * Sent as the columnsId extra each time NewCommentActivity is opened.
	 */
	private String columnsId = "";
	/**
	 * replyId and the two passive reply fields below are sent with every comment save; opening the
	 * writer from llwritecomment resets all three to empty.
	 */
	private String replyId;//回复评论的id
	
	private String passiveReplyName;//被回复人姓名
	private String passiveReplyId;//被回复人id
	/**
	 * The place sent with a comment; it is empty while tvplaceposition still shows the placeholder
	 * prompt.
	 */
	private String location="";
	
	private FrameLayout flCommentShow;//内容显示
	private TextView tvreplyCount;//评论数量
	private RelativeLayout rlcommentview;//评论布局
	private ImageView ivcollect;//收藏
	/**
	 * "0" while the item is collected and "1" while it is not; it is sent as type to the collect
	 * endpoint, so each request asks for the opposite of the current state.
	 */
	private String typecollect;//收藏的标识
	private RelativeLayout rlmycollect;//收藏
	private ImageView ivcommentshare;//分享
	
	private EditText etinputcommont;//输入框
	private Button btsendcomment;//发送
	private CheckBox cbwhetheranonymous;//是否匿名
	private TextView tvcommentcancel;//取消
	private LinearLayout llwritecomment;//写评论开始
	private LinearLayout llplaceposition;//位置
	private ImageView ivlocation;// 位置图标
	private LinearLayout lldellocation;// 删除位置图标
	private TextView tvplaceposition ;// 位置显示
	private LinearLayout lleditcontent;//编辑评论编辑框
	
	private LoadingDialog progressDialog;
	private NewListItemDataClass.NewListInfo mNewListInfo;
	//百度定位
	private ArrayList<String> mListLocation;
	
	/**
	 * Request code for MyLocationActivity; its result is matched in onActivityResult.
	 */
	private final static int GETLOCATION = 1000;
	
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener;
	private LocationClientOption option;
	
	/**
	 * The two-argument constructor is the one used for XML inflation; all setup happens in init.
	 */
	public CommentBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}


	private View view;
	
	private void init() {
		// The user row with id 1 holds the stored login; a null row leaves token empty, so the bar
		// acts as logged out.
		userinfo = new UserDao(context).queryForId(1);
		token = userinfo == null ? "" : userinfo.getToken();
		mListLocation = new ArrayList<String>();
		//定位实现
		mLocationClient = new LocationClient(context.getApplicationContext());
		// The listener is registered before options are applied, but the client only starts when
		// the position row is clicked.
		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);
		initLocation();
	        // With a null root the layout's own root params are dropped, and addView gives it
	        // default params inside this RelativeLayout.
	        view = LayoutInflater.from(context).inflate(R.layout.comments, null);
	        addView(view);
	        flCommentShow = (FrameLayout) view.findViewById(R.id.flCommentShow);
	        flCommentShow.setOnClickListener(this);
	        
	        tvreplyCount = (TextView) view.findViewById(R.id.tvreplyCount);
	        rlmycollect = (RelativeLayout) view.findViewById(R.id.rlmycollect);
	        rlmycollect.setOnClickListener(this);
	        ivcollect = (ImageView) view.findViewById(R.id.ivcollect);
	        
	        ivcommentshare = (ImageView) view.findViewById(R.id.ivcommentshare);
	        ivcommentshare.setOnClickListener(this);//分享
	        
	        rlcommentview = (RelativeLayout) view.findViewById(R.id.rlcommentview);
	        rlcommentview.setOnClickListener(this);
	        llwritecomment = (LinearLayout) view.findViewById(R.id.llwritecomment);
	        llwritecomment.setOnClickListener(this);
	        llplaceposition = (LinearLayout) view.findViewById(R.id.llplaceposition);
	        llplaceposition.setOnClickListener(this);
	        
	        ivlocation = (ImageView) view.findViewById(R.id.ivlocation);
	        tvplaceposition = (TextView) view.findViewById(R.id.tvplaceposition);
	        
	        lldellocation = (LinearLayout) view.findViewById(R.id.lldellocation);
	        lldellocation.setOnClickListener(this);
	        
	        lleditcontent = (LinearLayout) view.findViewById(R.id.lleditcontent);
	        
	        tvcommentcancel = (TextView) view.findViewById(R.id.tvcommentcancel);
	        tvcommentcancel.setOnClickListener(this);
	        
	        btsendcomment = (Button) view.findViewById(R.id.btsendcomment);
	        btsendcomment.setOnClickListener(this);
	        
	        etinputcommont = (EditText) view.findViewById(R.id.etinputcommont);
	        cbwhetheranonymous = (CheckBox) view.findViewById(R.id.cbwhetheranonymous);
	        
	}
	
	/**
	 * Must be called before any click that reads mNewListInfo; it also sends the request that
	 * fills the count and collect icon.
	 */
	public void setData(NewListItemDataClass.NewListInfo mNewsInfo){
		mNewListInfo = mNewsInfo;
		requireData();
	}
	
	private void requireData(){
		requireCommenCount();
	}
	
	/**
	 * 请求评论数和收藏状态
	 */
	private void requireCommenCount() {
		// A logged-out user still gets the count; empty session and token are sent, and reply type
		// 1 sets both the count text and typecollect.
		String url = "https://api.app.example/getBusinessDetail.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		
		if (userinfo == null) {
			params.addBodyParameter("sessionId", "");
			params.addBodyParameter("token", "");
		} else {
			params.addBodyParameter("sessionId", userinfo.getSessionId() == null ? "" : userinfo
			.getSessionId());
			params.addBodyParameter("token", userinfo.getToken() == null ? "" : userinfo
			.getToken());
		}
		params.addBodyParameter("sourceId", mNewListInfo.getId());
		params.addBodyParameter("sourceType", mNewListInfo.getSourceType());

		x.http().post(params, new CallBack(1));
	}
	
	/**
	 * 查询是否被收藏
	 */
	private void isCollected(String sourceId,String sourceType) {
		String url = "https://api.app.example/isCollected.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", userinfo.getSessionId() == null ? "" : userinfo
		.getSessionId());
		params.addBodyParameter("token", userinfo.getToken() == null ? "" : userinfo
		.getToken());
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", sourceType);
		
		x.http().post(params, new CallBack(6));
	}
	/**
	 * 收藏或取消收藏
	 */
	private void getDataCollect(String title,String sourceId,String sourceType) {
		// Reply type 4 flips the state only on success: with typecollect "1", a reply with code
		// "0" and data true selects the icon and sets typecollect to "0".
		noNetNote();
		String url = "https://api.app.example/collect.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", userinfo.getSessionId() == null ? "" : userinfo
		.getSessionId());
		params.addBodyParameter("token", userinfo.getToken() == null ? "" : userinfo
		.getToken());
		params.addBodyParameter("type", typecollect);
		params.addBodyParameter("title",title);
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", sourceType);

		x.http().post(params, new CallBack(4));
	}
	/**
	 * 评论保存
	 */
	private void sendCommentSave(String sourceId,String place,String lng,String lat,String replyId,
			String passiveReplyName,String passiveReplyId,String content,String isAnonymous) {
		// Reply type 7 handles the result; the send button stays disabled until that reply or an
		// error re-enables it.
		noNetNote();
		String url = "https://api.app.example/commentSave.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		// A null userinfo or null field sends an empty session and token rather than failing.
		params.addBodyParameter("sessionId", userinfo == null || userinfo.getSessionId() == null ? "" : userinfo
		.getSessionId());
		params.addBodyParameter("token", userinfo == null || userinfo.getToken() == null ? "" : userinfo
		.getToken());
		
		params.addBodyParameter("sourceId", sourceId);
		params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
		params.addBodyParameter("place", place);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("replyId", replyId);
		params.addBodyParameter("passiveReplyName", passiveReplyName);
		params.addBodyParameter("passiveReplyId", passiveReplyId);
		params.addBodyParameter("content", content);
		params.addBodyParameter("isAnonymous", isAnonymous);

		x.http().post(params, new CallBack(7));
	}
	
	/**
	 * Click dispatch for every interactive child wired in init, chosen by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llplaceposition://位置
			// The list is cleared first so it holds only the POIs of this fix; the listener stops
			// the client after one result.
			mListLocation.clear();
			mLocationClient.start();
			
			break;
		case R.id.lldellocation: {
			//清除位置
			tvplaceposition.setText("点击获取位置");
			lldellocation.setVisibility(View.GONE);
			ivlocation.setBackgroundResource(R.drawable.location_bg);
			
			break;
		}
		case R.id.rlcommentview: {//编辑评论
			openOrCloseWriteComment();
			
			break;
		}
		case R.id.tvcommentcancel:
			openOrCloseWriteComment();
			break;
			
		case R.id.btsendcomment:
			
			// Whitespace-only input counts as empty: the user is told to enter content and the
			// field is cleared.
			if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
				Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
				etinputcommont.setText("");
				return;
			}
			try {
				// Only the exact placeholder text maps to an empty place; any other text,
				// including a picked POI name, is sent as is.
				if(!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")){
					location="";
				}else{
					location=tvplaceposition.getText().toString();
				}
				
				String isAnonymous = "";
				if (cbwhetheranonymous.isChecked()) {
					isAnonymous = "true";
				} else {
					isAnonymous = "false";
				}
				// Disabled to stop a second tap sending the same comment; onError for type 7 and
				// the type 7 success branch turn it back on.
				btsendcomment.setEnabled(false);
				// Coordinates come from Configs.lng and Configs.lat, which the location listener
				// updates on GPS or network fixes.
				sendCommentSave(mNewListInfo.getId(), location, Configs.lng, Configs.lat, replyId, passiveReplyName, passiveReplyId, 
						etinputcommont.getText().toString().trim(), isAnonymous);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		
		case R.id.llwritecomment://输入评论
			// Opening the writer from here starts a top-level comment, so any earlier reply target
			// is cleared.
			replyId = "";
			passiveReplyName = "";
			passiveReplyId = "";
			rlcommentview.setVisibility(View.VISIBLE);
			// Anonymous posting is offered only when a token exists.
			if (TextUtils.isEmpty(token)) {
				cbwhetheranonymous.setVisibility(View.GONE);
			}else {
				cbwhetheranonymous.setVisibility(View.VISIBLE);
			}
			InputMethodManager imm = (InputMethodManager)context.getSystemService(
		            Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput shows the keyboard if it is hidden, and focus moves to the input so
			// typing lands there.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
			etinputcommont.requestFocus();
			break;
		case R.id.flCommentShow: {//评论情况
			     // Opened with request code 1004; on RESULT_OK, onActivityResult refreshes the
			     // count after the user returns.
			     Intent intent2 = new Intent(context, NewCommentActivity.class);//查看更多评论 
			     Bundle bundle = new Bundle();
			     bundle.putSerializable("newscontent", mNewListInfo);
			     intent2.putExtras(bundle);
			     intent2.putExtra("columnsId", columnsId);
			     ((Activity) context).startActivityForResult(intent2, 1004);
			     
		    	break;
		    } 
		case R.id.rlmycollect:
			if (TextUtils.isEmpty(token)) {
				// A logged-out tap opens login with request code 1003; on RESULT_OK,
				// onActivityResult reloads the credentials and sends the collect request.
				Toast.makeText(context, "请登录后收藏", Toast.LENGTH_SHORT).show();
				//登录
				Intent intent = new Intent(context, LoginActivity.class);
				((Activity) context).startActivityForResult(intent, 1003);
				
			}else {
				getDataCollect(mNewListInfo.getTitle(),mNewListInfo.getId(),mNewListInfo.getSourceType());
			}
			break;
		
		case R.id.ivcommentshare:
			// An empty type matches neither named type in showShare, so the dialog gets a null
			// action array.
			showShare(mNewListInfo,"");
			break;
			
		default:
			break;
		}
	}


	/**
	 * One callback class serves all requests; the type given at construction picks the branch in
	 * onSuccess and onError.
	 */
	public class CallBack  implements
			Callback.ProgressCallback<String> {
		private int type; 
		public CallBack(int type) {
			this.type = type;
		}

		@Override
		public void onCancelled(Callback.CancelledException cancelledException) {
		}
		
		@Override
		public void onError(Throwable throwable, boolean isOnCallback) {
			// Only comment saves report errors to the user; failed count or collect requests leave
			// the view unchanged.
			if (type==7) {
				Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
				btsendcomment.setEnabled(true);
			}
		}
		
		@Override
		public void onFinished() {
			// onFinished follows success, error or cancel, so the loading dialog is always closed
			// here.
			dismissProgressDialog();
		}
		
		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
			// The loading dialog opens from progress callbacks; showProgressDialog ignores repeat
			// calls while it is up.
			showProgressDialog();
		}
		
		@Override
		public void onStarted() {
		}
		
		@Override
		public void onSuccess(String result) {
			try {
				JSONObject mJObject = new JSONObject(result);
				if (type==1) {
					if (mJObject.has("data") ) {
						JSONObject jo = mJObject.getJSONObject("data");
						if (jo != null) {
							// getInt and getBoolean throw if a key is absent; the catch below then
							// leaves the count and icon as they were.
							String replyCount  =jo.getInt("replyCount")+"";
							tvreplyCount.setText(replyCount);
							
							// A collected item gets typecollect "0", so the next tap asks the
							// server to uncollect.
							if (jo.getBoolean("isCollected")) {
								ivcollect.setSelected(true);
								typecollect = "0";
							}else {
								ivcollect.setSelected(false);
								typecollect = "1";
							}
						}
					}
				}else if (type==4) {
					CollectedDataClass cdc = new CollectedDataClass();
					cdc.getDataClassFromStr(result);
					// The state flips only when code is "0" and data is true; any other reply
					// leaves icon and typecollect as they were.
					if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0") && cdc.data) {
						if (typecollect.equals("0")) {
							if (ivcollect != null) {
								ivcollect.setSelected(false);
							}
							ivcollect.setSelected(false);
							typecollect = "1";
						}else {
							if (ivcollect != null) {
								ivcollect.setSelected(true);
							}
							ivcollect.setSelected(true);
							typecollect = "0";
						}
					}
				}else if (type==6) {
					CollectedDataClass cdc = new CollectedDataClass();
					cdc.getDataClassFromStr(result);
					// Type 6 reads only data, with no check of code.
					if (cdc.data) {
						ivcollect.setSelected(true);
						typecollect = "0";
					}else {
						ivcollect.setSelected(false);
						typecollect = "1";
					}
				}else if (type==7) {
					CollectedDataClass cdc = new CollectedDataClass();
					cdc.getDataClassFromStr(result);
					if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
						if (!TextUtils.isEmpty(cdc.msg)) {
							Toast.makeText(context, cdc.msg, Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
						}
						
						// After a save, the count is reloaded and the full comment list is opened.
						requireCommenCount();
						Intent intent = new Intent(context, NewCommentActivity.class);
						intent.putExtra("columnsId", columnsId);
						Bundle bundle = new Bundle();
						bundle.putSerializable("newscontent", mNewListInfo);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}else if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
						Toast.makeText(context, cdc.msg, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
					}
					
					// This reset runs after every parsed save reply, success or not: the text is
					// cleared, the panel hidden, the button re-enabled and the keyboard closed.
					etinputcommont.setText("");
					rlcommentview.setVisibility(View.GONE);
					btsendcomment.setEnabled(true);
					InputMethodManager imm = (InputMethodManager)context.getSystemService(
				            Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0) ;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			
		}
		
		@Override
		public void onWaiting() {
		}
		
	}

	/**
	 * dialog
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("static-access")
	public void showProgressDialog() {
		// Locked on this view; a new dialog is shown only when the current one is not added,
		// visible or being removed, and any fragment already tagged loading is removed first.
		synchronized (this) {
			if (progressDialog == null) {
				progressDialog = new LoadingDialog();
			}
			if (!progressDialog.isAdded() && !progressDialog.isVisible()
					&& !progressDialog.isRemoving()) {
				FragmentTransaction fragmentTransaction = ((Activity)context).getFragmentManager().beginTransaction();
				Fragment prev = ((Activity)context).getFragmentManager().findFragmentByTag("loading");
				if (prev != null) {
					fragmentTransaction.remove(prev);
				}
				// Adding to the back stack lets a back press pop the dialog like any fragment
				// transaction.
				fragmentTransaction.addToBackStack(null);
				progressDialog.show(fragmentTransaction, "loading");
			}
		}
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("static-access")
	public void dismissProgressDialog() {
		synchronized (this) {
			// Any exception from dismiss is printed and dropped, so closing never throws to the
			// callback.
			if (progressDialog != null && !progressDialog.isHidden()) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}

	}
	/**
	 * 无网络提示
	 */
	private void noNetNote() {
		// 判断网络是否可用
		if (!BaseActivity.isNetworkAvailable(context)) {
			// Only a toast; the method returns nothing, so callers go on to post their request
			// either way.
			Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	/**
	 * 处理定位、登录和评论页的返回结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host activity must forward its result here; anything other than RESULT_OK is
		// ignored.
		Activity mActivity = (Activity) context;
		if (resultCode == mActivity.RESULT_OK) {
			switch (requestCode) {
			case GETLOCATION:
				// The picker must return a location extra; its text replaces the placeholder.
				String location = data.getStringExtra("location");
				tvplaceposition.setText(location);
				
				// The delete button and highlighted icon appear only when a real location was
				// chosen, and the keyboard reopens for further typing.
				if(!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")){
					lldellocation.setVisibility(View.GONE);
					ivlocation.setBackgroundResource(R.drawable.location_bg);
				}else{
					lldellocation.setVisibility(View.VISIBLE);
					ivlocation.setBackgroundResource(R.drawable.comment_location);
				}
				AppUtil.KeyBoard(etinputcommont, "open");

				break;
				
			case 1003:{//登录返回,获取收藏
				// Credentials are reloaded from the database first, since login has just stored
				// them, and then the pending collect is sent.
				getSessionIdAndToken();
				getDataCollect(mNewListInfo.getTitle(),mNewListInfo.getId(),mNewListInfo.getSourceType());
				break;
			}case 1004:
						requireCommenCount();
						break;
			default:
				break;
			}
			
		}
	}
	/**
	 * 评论框显示时按返回键关闭评论框，否则结束当前activity
	 */
	@Override
	public boolean onKeyDown(int keyCode,  KeyEvent event) {
		// Back with the comment panel open only hides the panel. Every other case, including keys
		// other than back, sets RESULT_OK and finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()) {
			rlcommentview.setVisibility(View.GONE);
			return false;
		}
		Activity mActivity = (Activity) context;
		mActivity.setResult(mActivity.RESULT_OK);
		((Activity) context).finish();
		
		return super.onKeyDown(keyCode, event);

	}
	/**
	 * 获取sessionid以及token
	 */
	private void getSessionIdAndToken(){
		// A null user row throws inside the try; the exception is printed and the old sessionId
		// and token stay.
		try {
			userinfo = new UserDao(context).queryForId(1);
			if (TextUtils.isEmpty(userinfo.getSessionId())) {
				sessionId = "";
			}else {
				sessionId = userinfo.getSessionId();
			}
			if (TextUtils.isEmpty(userinfo.getToken())) {
				token = "";
			}else {
				token = userinfo.getToken();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 关闭键盘和评论输入框
	 */
	private void openOrCloseWriteComment() {
		// Despite the two-way name this only closes: with the panel hidden it does nothing.
		if (rlcommentview.isShown()) {
			InputMethodManager imm = (InputMethodManager)context.getSystemService(
			         Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0) ;
	    	rlcommentview.setVisibility(View.GONE);
			
		}
	}

	
	//分享
	ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
		// Only a double click on the praise item has an effect: it marks the item praised, so a
		// later showShare passes praised to the dialog.
		@Override
		public void onClick(ShareItemDataClass sidc, Boolean isDoubleClick,
				int position) {
			if (!"删除".equals(sidc.getShareName())) {
				if ("赞".equals(sidc.getShareName())) {
					if (isDoubleClick) {
						mNewListInfo.isPraised = "1";
					}
				}
			}
		}
	};
	
	/**
	 * The type string picks extra dialog actions: one named type gets report only, another gets
	 * delete and report, and any other value gets none.
	 */
	public void showShare(NewListItemDataClass.NewListInfo newListInfo,String type){
		String[] array = null;
		if ("随手拍广场".equals(type)) {
			array = new String[] { "举报" };
		} else if ("我的随手拍".equals(type)) {
			array = new String[] { "删除", "举报" };
		}
		ShareDialogBean share = new ShareDialogBean();
		String image = "";
		// The first entry of the comma-separated imgs becomes the share image; with no images the
		// configured default is used.
		if (!TextUtils.isEmpty(newListInfo.imgs)) {
			String[] images = newListInfo.imgs.split(",");
			image = images[0];
			
		} else {
			image = Configs.shareImageUrl;
		}
		share.shareUrl = newListInfo.shareUrl;
		share.shareImageUrl = image;
		share.shareTitle = newListInfo.title;
		share.shareContext = newListInfo.synopsis;
		share.newsId = newListInfo.id;
		share.informationId = newListInfo.informationId;
		if ("1".equals(newListInfo.isPraised)) {
			share.setPraised(true);
		}
		
		share.sourceType = newListInfo.sourceType;
		
		BaseTools.getInstance().openShareDialog((Activity) context, null, array, share, shareListener, 0, null);
		
	}


	/**
	 * 初始化定位
	 */
	private void initLocation() {
		// A scan span of 0 asks for a single fix. Address, location description and POI list are
		// requested because the listener reads all three when it builds the picker list.
		option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false);
		option.setEnableSimulateGps(false);

		mLocationClient.setLocOption(option);
	}
	
	
	
	/**
	 * 实现实位回调监听
	 * 
	 */
	public class MyLocationListener implements BDLocationListener {

		/**
		 * cityname and locationAddress persist across callbacks; only GPS and network results
		 * update them.
		 */
		String cityname = "";
		private String locationAddress;
		/**
		 * Each callback builds a log string, collects POI names and then opens the picker.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			StringBuffer sb = new StringBuffer(256);
			// The buffer only feeds the log line below; nothing else reads it.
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
			// GPS and network fixes write Configs.lat, lng and location, which the comment save
			// later sends.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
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
				locationAddress = location.getAddrStr();
				Configs.lat = location.getLatitude()+"";
				Configs.lng = location.getLongitude()+"";
				Configs.location = locationAddress;
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				
				cityname = location.getCity();

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				// 运营商信息
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				Configs.lat = location.getLatitude()+"";
				Configs.lng = location.getLongitude()+"";
				sb.append("\ndescribe : ");
				locationAddress = location.getAddrStr();
				Configs.location = locationAddress;
				sb.append("网络定位成功");
				cityname = location.getCity();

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
			List<Poi> list = location.getPoiList();// POI信息
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());

					// Each POI name becomes one choice in the picker.
					mListLocation.add(p.getName());

				}
			}
			// With no POIs the last GPS or network address is used, which is null if none has been
			// received yet.
			if (mListLocation.size() == 0) {
				mListLocation.add(locationAddress);

			}
			Log.i("BaiduLocationApiDem", sb.toString());
			Intent intent = new Intent(context, MyLocationActivity.class);
			intent.putExtra("listlocation", mListLocation);
			// The client is stopped after this one result; then the picker opens under
			// GETLOCATION.
			mLocationClient.stop();
			((Activity)context).startActivityForResult(intent, GETLOCATION);
		}

	}
	
	
}
