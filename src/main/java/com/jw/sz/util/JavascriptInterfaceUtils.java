/*
 * Connects a web page shown in a WebView to native features: page script calls the
 * @JavascriptInterface methods to read the stored session and token, show alerts, toasts and
 * confirms, open news or picture screens, pick or capture photos and start a location lookup.
 * Replies go back into the page by loading "javascript:" URLs that call a function name the page
 * supplied, posted to the UI thread through runOnUiThread or fired from a UI listener. Callback
 * names are kept in fields between the page's request and the later reply, so the request method
 * must run before its matching reply method. Methods without the annotation are not reachable from
 * page script and reuse those stored names.
 */
package com.jw.sz.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BigPicActivity;
import com.jw.sz.activity.BigPicActivity2;
import com.jw.sz.activity.NewDetailActivity;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Html5ReturnParam;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.view.BottomDialog;
import com.jw.sz.view.XListView;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 可用来供js调用的中间类
 */

public class JavascriptInterfaceUtils {

	/**
	 * Every dialog, intent, DAO and UI-thread post goes through this activity.
	 */
	Activity mContext;
	WebView webView;
	/**
	 * Set by getSessionToken(String) and replayed by the no-argument getSessionToken(); until the
	 * page has asked once it is empty, so the replay would call an empty function name.
	 */
	private String loginCallBackJs = "";
	/**
	 * Set by selectPic and read by getPhotoUploadMethod to call the page back with an image path.
	 */
	private String UploadPhoteMethJS = "";
	/**
	 * Request codes for startActivityForResult; a result handler tells login, camera and gallery
	 * returns apart by these three distinct values.
	 */
	public int LOGIN_SKIP_SUCCESS = 0x123;
	public int CAMERA_UPLOAD_SUCCESS = 0x124;
	public int GRALLY_UPLOAD_SUCCESS = 0x125;
	private Fragment mFragment;
	private XListView mXListView;
	private RelativeLayout rlcommentview;
	String sessionId, token;
	String columnsId;
	/**
	 * Absolute path of the file the camera was told to write into; null when that file could not
	 * be created.
	 */
	public String mCurrentPhotoPath = null;
	private static final String JPEG_FILE_START = "IMG_";
	private static final String JPEG_FILE_END = ".jpg";

	/**
	 * Static, so it is shared by every instance and the most recent appUpload call decides which
	 * page function receives uploaded pictures.
	 */
	private static String UploadPhotecallbackFn="";
	// 定位相关
	public LocationClient mLocationClient = null;
	/**
	 * Both the client and this listener are replaced on each openLocationService call.
	 */
	public BDLocationListener myListener = null;

	private LocationClientOption option;

	/**
	 * With this constructor mFragment, mXListView, rlcommentview and columnsId stay null, so
	 * results go to the activity and closeRefreshDialog cannot be used.
	 */
	public JavascriptInterfaceUtils(Activity context, WebView webView) {
		this.mContext = context;
		this.webView = webView;
		System.out.println("======JavascriptInterfaceUtils========");
	}

	/**
	 * columnsId comes from the launching intent of the activity and is later forwarded to the
	 * picture screen.
	 */
	public JavascriptInterfaceUtils(Fragment fragment, Activity context,
			WebView webView, RelativeLayout rlcommentview, XListView mXListView) {
		this.mFragment = fragment;
		this.mContext = context;
		this.webView = webView;
		this.mXListView=mXListView;
		this.rlcommentview = rlcommentview;
		columnsId = mContext.getIntent().getStringExtra("columnsId");
	}

	/**
	 * Reads user row 1 and builds a JSON object literal wrapped in single quotes with a leading
	 * space, so that when spliced between "fn(" and ")" it becomes one string argument; empty
	 * fields become "". If anything throws, for example when the row is missing, the result stays
	 * "" and the page function is called with no argument.
	 */
	private String getSessionIdAndToken() {
		String userInfo = "";
		try {
			UserDao userDao = new UserDao(mContext);
			UserClass userinfos = userDao.queryForId(1);
			if (TextUtils.isEmpty(userinfos.getSessionId())) {
				sessionId = "";
			} else {
				sessionId = userinfos.getSessionId();
			}
			if (TextUtils.isEmpty(userinfos.getToken())) {
				token = "";
			} else {
				token = userinfos.getToken();
			}
			// Example: sessionId abc and token xyz give  '{"sessionId":"abc","token":"xyz"}'.
			userInfo = " '" + "{\"sessionId\":" + "\"" + sessionId + "\","
					+ "\"token\":" + "\"" + token + "\"" + "}" + "'";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/*
	 * 关闭下来刷新效果
	 */
	public void closeRefreshDialog() {
		// Turns pull-to-refresh off; needs the list passed to the fragment constructor.
		mXListView.setPullRefreshEnable(false);
	}

	/**
	 * 启动百度开启定位服务
	 */
	@JavascriptInterface
	public void openLocationService() {
		// A new client is built per call; a client from an earlier call is not stopped here.
		mLocationClient = new LocationClient(mContext);
		myListener = new MyLocationListener();
		mLocationClient.registerLocationListener(myListener);
		// Options must be set before start(), and initLocation reads mLocationClient, so this
		// order is required.
		initLocation();
		mLocationClient.start();
		// isStopLocation only turns true after the first location callback, so the first call
		// keeps the client running until a fix arrives, while later calls stop the new client
		// straight after starting it.
		if (isStopLocation) {
			mLocationClient.stop();
		}
	}

	/**
	 * 获取用户登陆的SessionId和Token
	 * 
	 */
	@JavascriptInterface
	public void getSessionToken(final String getTokenFun) {
		// Stored so the reply can be sent again later without the page asking.
		loginCallBackJs = getTokenFun;
		// Bridge methods run off the UI thread, and WebView calls must be made on it.
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl("javascript:" + getTokenFun + "("
						+ getSessionIdAndToken() + ")");
			}
		});

	}

	/**
	 * Native-only replay of the last callback name with freshly read session data, useful once a
	 * login has finished.
	 */
	public void getSessionToken() {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl("javascript:" + loginCallBackJs + "("
						+ getSessionIdAndToken() + ")");
			}
		});

	}

	/**
	 * 跳转登录
	 */
	@JavascriptInterface
	public void redirectLogin() {
		// Starting from the fragment when there is one sends the result to the fragment's
		// onActivityResult instead of the activity's.
		Intent loginIntent = new Intent(mContext, LoginActivity.class);
		if (mFragment != null) {
			mFragment.startActivityForResult(loginIntent, LOGIN_SKIP_SUCCESS);
		} else {
			mContext.startActivityForResult(loginIntent, LOGIN_SKIP_SUCCESS);
		}
	}

	/**
	 * 弹出警告框
	 * 
	 * @param title
	 */
	@JavascriptInterface
	public void appAlert(String title) {
		// The page's text becomes the message body; the dialog title is fixed.
		BaseTools.getInstance().alertDialog(mContext, "提示", title);
	}

	/**
	 * 弹出吐丝
	 * 
	 * @param toast
	 */
	@JavascriptInterface
	public void appShowMessage(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 弹出确认框
	 * 
	 * @param confirm
	 */
	@JavascriptInterface
	public void appConfirm(String confirm) {
		try {
			// Expects JSON such as {"msg":"...","sureFn":"name"}; a missing key throws
			// JSONException, which is caught, and no dialog appears.
			JSONObject confirmObj = new JSONObject(confirm);
			final String msg = confirmObj.getString("msg");
			final String sureFn = confirmObj.getString("sureFn");
			AlertDialog.Builder mDialog = new AlertDialog.Builder(mContext)
					.setTitle("温馨提示").setMessage(msg)
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only the positive button calls back, passing the session and
								// token string; cancel does nothing, and setCancelable(false)
								// blocks dismissal by the back key.
								webView.loadUrl("javascript:"
										+ sureFn
										+ "("
										+ getSessionIdAndToken()
										+ ")");
								
							}
						})
						.setCancelable(false);
			mDialog.create();
			mDialog.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通知app跳转
	 * 
	 * @param str
	 *            JSON参数，含url、sourceId(文章ID)、
	 *            detailViewType(1：图文详情 、 2：普通新闻详情、3：专题新闻详情)、
	 *            sourceType(资讯的类型)等
	 */
	@JavascriptInterface
	public void redirectUrl(String str) {
		NewListItemDataClass.NewListInfo detailInfo = new NewListItemDataClass.NewListInfo();
		Html5ReturnParam newhtml5p = null;
		try {
			// The title and synopsis arrive Base64-encoded and are decoded into strings here.
			newhtml5p = JSON.parseObject(str,Html5ReturnParam.class);
			if(!TextUtils.isEmpty(newhtml5p.title)){
				newhtml5p.title=new String( Base64.decode(newhtml5p.title.getBytes(),Base64.DEFAULT));
			}
			detailInfo.id=newhtml5p.id;
			detailInfo.informationId=newhtml5p.sourceId;
			detailInfo.sourceType=newhtml5p.sourceType;
			detailInfo.type = newhtml5p.detailViewType;
			detailInfo.commentType=newhtml5p.commentType;
			
			SettingDao mSettingDao=new SettingDao(mContext);
			// When setting row 1 has isNoPic equal to 1, a suffix derived from the URL is appended
			// to it before it is stored.
			if(mSettingDao.queryForId(1).isNoPic==1){
				newhtml5p.url+=Configs.getNoImgStyle_Zhuanti(newhtml5p.url);
			}
			detailInfo.url = newhtml5p.url;
			detailInfo.shareUrl=newhtml5p.shareUrl;
			detailInfo.images = newhtml5p.shareImgUrl;
			detailInfo.title = newhtml5p.title;

			if(!TextUtils.isEmpty(newhtml5p.synopsis)){
				detailInfo.synopsis=new String(Base64.decode(newhtml5p.synopsis.getBytes(),Base64.DEFAULT));
			}
		} catch (Exception e) {
			e.printStackTrace();
			BaseTools.getInstance().showToast(mContext, "子新闻参数解析错误");
		}
		// Only a failed parse leaves this null; a failure after parsing still navigates with a
		// partly filled detailInfo.
		if (newhtml5p == null) {
			return;
		}
		// detailViewType "1" opens the picture screen, "2" a normal article, "3" a topic article;
		// any other value does nothing.
		if ("1".equals(newhtml5p.getDetailViewType())) {
			getPhotoImagePathArray(null, detailInfo);
		} else if ("2".equals(newhtml5p.getDetailViewType())) {
			loadNormalNews(newhtml5p, detailInfo);
		} else if ("3".equals(newhtml5p.getDetailViewType())) {
			loadZhuantiNews(newhtml5p, detailInfo);
		}
	}

	/**
	 * 跳转普通新闻详情
	 * 
	 * @param newhtml5p
	 * @param detailInfo
	 */
	public void loadNormalNews(Html5ReturnParam newhtml5p, NewListItemDataClass.NewListInfo detailInfo) {
		// Puts the article id as an extra and the whole detailInfo as a Serializable under
		// "newscontent".
		Intent intent = new Intent(mContext, NewDetailActivity.class);
		intent.putExtra("informationId", newhtml5p.sourceId);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("newscontent", detailInfo);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);

	}

	/**
	 * 跳转专题新闻详情
	 * 
	 * @param newhtml5p
	 * @param detailInfo
	 */
	public void loadZhuantiNews(Html5ReturnParam newhtml5p,
			NewListItemDataClass.NewListInfo detailInfo) {
		// Same target screen and extras as loadNormalNews.
		Intent intent = new Intent(mContext, NewDetailActivity.class);
		intent.putExtra("informationId", newhtml5p.sourceId);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("newscontent", detailInfo);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);
	}

	/**
	 * 通知app跳转图片详情
	 * 
	 * @param result
	 * @param detailInfo
	 */
	public void getPhotoImagePathArray(final String result,
			NewListItemDataClass.NewListInfo detailInfo) {
		// Besides the article id it forwards columnsId, which is null when the activity
		// constructor was used.
		Intent intent = new Intent(mContext, BigPicActivity.class);
		intent.putExtra("informationId", detailInfo.informationId);
		intent.putExtra("columnsId", columnsId);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("newscontent", detailInfo);
		intent.putExtras(mBundle);
		mContext.startActivity(intent);
		// Replaces the default screen transition with the app's scale and alpha animations.
		mContext.overridePendingTransition(R.anim.my_scale_action,
                R.anim.my_alpha_action);
	}

	/**
	 * 拍照或从图库选取图片
	 * 
	 * @param str 回调给h5的方法名
	 */
	@JavascriptInterface
	public void selectPic(String str) {
		// The dialog only launches camera or gallery; the chosen path returns to the page later
		// through getPhotoUploadMethod.
		this.UploadPhoteMethJS = str;
		showPicDialog();
	}

	/**
	 * 弹出提示框
	 */
	private void showPicDialog() {

		final BottomDialog dialog = new BottomDialog(mContext);

		Button button1 = (Button) dialog.getButton1();
		Button button2 = (Button) dialog.getButton2();
		button1.setText("拍照");
		button2.setText("图库");
		dialog.btn_1_Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the file cannot be created, the path is reset to null and the camera is still
				// launched, just without EXTRA_OUTPUT.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// If getAlbumDir returns null, File.createTempFile falls back to the default
					// temporary directory.
					File photoFile = setUpPhotoFile();
					mCurrentPhotoPath = photoFile.getAbsolutePath();
					Log.d("path", mCurrentPhotoPath);
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));
				} catch (IOException e) {
					e.printStackTrace();
					mCurrentPhotoPath = null;
				}
				if (mFragment != null) {
					mFragment.startActivityForResult(intent, CAMERA_UPLOAD_SUCCESS);
				} else {
					mContext.startActivityForResult(intent, CAMERA_UPLOAD_SUCCESS);
				}
				dialog.dismiss();
			}
		});

		dialog.btn_2_Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gallery pick; the selected image comes back as a content URI in the result
				// intent, not as a file path.
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				if (mFragment != null) {
					mFragment.startActivityForResult(intent, GRALLY_UPLOAD_SUCCESS);
				} else {
					mContext.startActivityForResult(intent, GRALLY_UPLOAD_SUCCESS);
				}
				dialog.dismiss();
			}
		});

		dialog.btn_cancel_Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only closes the dialog, leaving UploadPhoteMethJS set without ever
				// calling it.
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * 设置路径
	 * 
	 * @throws IOException
	 */
	private File setUpPhotoFile() throws IOException {

		return createImageFile();
	}

	/**
	 * 创建图片文件
	 * 
	 * @throws IOException
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// The prefix looks like IMG_yyyyMMdd_HHmmss_; createTempFile adds a unique part before
		// ".jpg", so two shots in the same second get different names.
		String imageFileName = JPEG_FILE_START + timeStamp + "_";
		return File.createTempFile(imageFileName, JPEG_FILE_END,
				getAlbumDir());
	}

	/**
	 * 相册
	 * 
	 * @return 相册目录，无SD卡或创建失败时为null
	 */
	private File getAlbumDir() {
		// Stays null when external storage is not mounted.
		File storageDir = null;

		// 有SD卡时才创建目录
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {

			storageDir = getAlbumStorageDir(getAlbumName());

			if (storageDir != null) {
				// mkdirs returns false both when the folder already exists and when creation
				// fails, so exists() tells the two apart.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("XinHuaLong", "failed to create directory");
						return null;
					}
				}
			}

		}

		return storageDir;
	}

	/**
	 * 相册将被命名为“XinHuaLong”
	 * 
	 * @return
	 */
	public String getAlbumName() {
		return "XinHuaLong";
	}

	/**
	 * 存储路径
	 * 
	 * @param albumName
	 * @return
	 */
	public File getAlbumStorageDir(String albumName) {
		// Resolves to the public Pictures directory plus the album name; nothing is created here.
		return new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				albumName);
	}


	/**
	 * 获取照片上传方法 返回给h5
	 */
	public String getPhotoUploadMethod(final String imgPath) {
		// The path is wrapped in single quotes as one string argument, and "true" is returned at
		// once, before the script has run.
		mContext.runOnUiThread(new Runnable() {
			public void run() {

				String javaScript = "javascript: " + UploadPhoteMethJS + "('"
						+ imgPath + "')";
				webView.loadUrl(javaScript);
			}
		});
		return "true";
	}

	/**
	 * 返回上一页并通知刷新
	 */
	@JavascriptInterface
	public void answerGoBack() {
		// Marks the result OK with freshLoad=true, which lets the previous screen reload, then
		// closes the activity.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent();
				i.putExtra("freshLoad", true);
				mContext.setResult(mContext.RESULT_OK, i);
				mContext.finish();
			}
		});

	}
	
	public void doBack() {
		mContext.runOnUiThread(new Runnable() {
			public void run() {
				// Calls a doBack() function that the page itself must define.
				webView.loadUrl("javascript:doBack()");
			}
		});
	}
	
	/**
	 * These bodies are empty, so calls to them have no effect.
	 */
	public void appShowComment(String str){
	}
	public void share(){}
	public void goToTop(){
	}

	/**
	 * 初始化定位
	 * 
	 */

	private void initLocation() {

		option = new LocationClientOption();
		// High-accuracy mode with BD09LL coordinates; a scan span of 0 asks for a single fix
		// instead of periodic updates.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		// 设置是否需要地址信息，默认为无地址;
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		// 设置是否当GPS有效时按照1S/1次频率输出GPS结果
		option.setLocationNotify(true);
		// 设置是否需要位置语义化结果，可以在BDLocation.
		// getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationDescribe(true);
		// 设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIsNeedLocationPoiList(true);
		// 设置是否在stop的时候杀死这个进程
		option.setIgnoreKillProcess(false);
		// 设置是否收集CRASH信息
		option.SetIgnoreCacheException(false);
		// 不允许模拟GPS
		option.setEnableSimulateGps(false);
		mLocationClient.setLocOption(option);

	}

	/**
	 * Set in the listener after any callback and never reset.
	 */
	private boolean isStopLocation = false;

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {
		private String locationAddress;
		String cityname="";

		/**
		 * Same finish-with-freshLoad result as answerGoBack.
		 */
		public void webViewGoBack(){
			mContext.runOnUiThread(new Runnable() {
				
				@Override
				public void run(){
					Intent i = new Intent();
					i.putExtra("freshLoad", true);
					mContext.setResult(mContext.RESULT_OK, i);
					mContext.finish();
				}
				
			});
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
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
			// Only GPS and network results update Configs.lat, Configs.lng, Configs.location and
			// cityname; the other types leave earlier values in place.
			if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
				sb.append("\nspeed : ");
				sb.append(location.getSpeed());// 单位：公里每小时
				sb.append("\nsatellite : ");
				sb.append(location.getSatelliteNumber());
				sb.append("\nheight : ");
				sb.append(location.getAltitude());// 单位：米
				sb.append("\ndirection : ");
				sb.append(location.getDirection());
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				locationAddress = location.getAddrStr();
				Configs.lat = location.getLatitude() + "";
				Configs.lng = location.getLongitude() + "";
				Configs.location = locationAddress;
				sb.append("\ndescribe : ");
				sb.append("gps定位成功");
				cityname=location.getCity();

			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
				sb.append("\naddr : ");
				sb.append(location.getAddrStr());
				sb.append("\noperationers : ");
				sb.append(location.getOperators());
				Configs.lat = location.getLatitude() + "";
				Configs.lng = location.getLongitude() + "";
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
			mContext.runOnUiThread(new Runnable() {
				public void run() {
					
					// Sent after every callback whatever its type, so a failed lookup passes
					// whatever Configs last held, or default values if nothing was stored yet.
					webView.loadUrl("javascript:openBaiduMap(" + Configs.lat + "," + Configs.lng + ")");
					
				}
			});
			
			isStopLocation = true;

		}

	}

	/**
	 * 图片上传	(appUpload 方法名)
	 * @param photoNum 图片数量
	 * @param param 回调给web的方法名
	 */
	@JavascriptInterface
	public void appUpload(int photoNum ,String param) {
		// Saves the picture count to preferences under Configs.UPDATE_PHOTO_NUM and the callback
		// name in the shared static field before opening the picker.
		SPreferencesmyy.setData(mContext, Configs.UPDATE_PHOTO_NUM, photoNum);
		UploadPhotecallbackFn=param;
		new UpPictureUtils().choicePhoto(mContext, photoNum);
	}
	
	/**
	 * 选择图片后回调给web
	 * 
	 * @param updataPicUrl
	 */
	public void updatePicturecallbackFn(final List<Map<String,Object>> updataPicUrl) {
		// Gson turns the list into a JSON array passed as one quoted string, e.g. a single map
		// {k:"v"} gives fn('[{"k":"v"}]').
		mContext.runOnUiThread(new Runnable() {
			public void run() {
						Gson gson = new Gson();
						String list = gson.toJson(updataPicUrl);
						String javaScript = "javascript: "+UploadPhotecallbackFn+"('"+list+"')";
						webView.loadUrl(javaScript);
			}
		});
	}
	
	
	/**
	 * 查看大图 (viewImageContent 方法名称)
	 * (String pictureListjson:图片集合(格式为:[{"desc":"图片信息","imgUrl":"图片链接"},...]),
	 *	Integer currIndex: 当前选中第几张图片(坐标从0开始))
	 * @param pictureListJson
	 * @param currIndex
	 */
	@JavascriptInterface
	public void viewImageContent(String pictureListJson,int currIndex) {
			NewListItemDataClass.NewListInfo detailInfo = new NewListItemDataClass.NewListInfo();
			String images = "";
			String describes = "";
			try {
				// Each element must be an object with imgUrl and desc; a missing key throws, and
				// nothing opens. Two URLs a and b build "a,b," with a trailing comma.
				JSONArray json = new JSONArray(pictureListJson);
				if (json != null && json.length() > 0) {
					for (int i = 0; i < json.length(); i++) {
						images += ((JSONObject) json.get(i)).getString("imgUrl") + ",";
						// Descriptions are joined with a fixed two-character separator after each
						// entry.
						describes += ((JSONObject) json.get(i)).getString("desc")	+ "фи";
					}
					detailInfo.images = images;
					// An empty array never reaches here, since the length check above skips it.
					if (!TextUtils.isEmpty(images)) {
						Intent intent = new Intent(mContext,BigPicActivity2.class);
						intent.putExtra("strImage",  detailInfo.images);
						intent.putExtra("typeclass", "0");
						intent.putExtra("savedetail", "00");
						intent.putExtra("fromActivtiy", "newdetail");
						// currIndex is zero-based and picks the picture shown first.
						intent.putExtra("indexStart", currIndex);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("newscontent", detailInfo);
						intent.putExtras(mBundle);
						mContext.startActivity(intent);
						mContext.overridePendingTransition(R.anim.my_scale_action,
								R.anim.my_alpha_action);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
}
