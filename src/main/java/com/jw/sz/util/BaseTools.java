/*
 * Bundles stateless helpers with one piece of shared state, the progress dialog, reached through
 * the getInstance singleton; the static checks and animation helpers need no instance.
 * openProgressDialog closes the previous dialog first, so at most one is open through this class
 * at a time. closeProgressDialog can be called any number of times. downLoadFile saves a URL to a
 * path and then passes the file to openFile, which picks a viewer by the file's extension.
 */
package com.jw.sz.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jw.sz.R;
import com.jw.sz.activity.ShareDialog;
import com.jw.sz.dataclass.ShareDialogBean;
import com.tencent.smtt.sdk.WebView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 公共工具：提示、进度框、对话框、键盘、单位换算、MD5、校验、文件打开与下载、定位参数、页面动画
 */
public class BaseTools {
	private static BaseTools instance;
	/**
	 * Only one dialog is tracked; opening a new one from any screen replaces the one tracked
	 * before.
	 */
	private ProgressDialog progressDialog;

	/** 先取 session 再请求网络时的回调 */
	public interface GetSessionRequestNetInterFace {
		void doMyWork();
	}

	public static synchronized BaseTools getInstance() {
		if (instance == null) {
			instance = new BaseTools();
		}
		return instance;
	}

	public void showToast(Context context, String msg) {
		// A null context or an empty message shows nothing, so a missing server message is skipped
		// silently.
		if (context != null && !TextUtils.isEmpty(msg)) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void openProgressDialog(Context context, String title, String msg) {
		closeProgressDialog();
		try {
			// The dialog is indeterminate and can be cancelled; if showing it throws, the error is
			// printed and the field stays null.
			progressDialog = ProgressDialog.show(context, title, msg, true, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void closeProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared even if dismiss failed, so the next open starts fresh.
		progressDialog = null;
	}

	public void alertDialog(Context context, String title, String msg) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
	}

	public void closeKeyBoard(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest whole number: 10.3 dp
		// at density 2.0 gives 20.6 + 0.5 = 21.1, so 21 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/** 字符串的 MD5（32 位小写十六进制） */
	public String getMD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff stops negative bytes from sign-extending, and %02x keeps
				// leading zeros, so each of the 16 bytes gives two digits and the result is 32
				// characters long.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			e.printStackTrace();
			// An encoding or algorithm failure returns an empty string instead of throwing.
			return "";
		}
	}

	public static boolean isEmail(String email) {
		return !TextUtils.isEmpty(email) && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean isEmpty(String str) {
		// Blank strings and the exact text "null" count as empty; " null " with spaces is not
		// trimmed before that comparison, so it does not match the "null" check.
		return str == null || str.trim().length() == 0 || "null".equals(str);
	}

	/** 是否为有效的手机号码 */
	public boolean isPhoneNumber(String phone) {
		// Exactly eleven digits with a leading 1: 12345678901 passes, while a leading plus sign or
		// any space fails.
		return phone != null && Pattern.matches("^1\\d{10}$", phone);
	}

	public boolean isNetworkOK(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing service and no active network both report false.
		return info != null && info.isConnected();
	}

	/** 用系统应用打开文件 */
	public void openFile(Context context, String path) {
		File file = new File(path);
		String ext = MimeTypeMap.getFileExtensionFromUrl(file.getName());
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The new-task flag lets a non-activity context start the viewer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app handles the type, a toast shows instead of the exception propagating.
			showToast(context, "没有可以打开此文件的应用");
		}
	}

	/** 下载文件到 path，完成后打开 */
	public void downLoadFile(final Context context, String url, final String path) {
		// The target folder is created first so the download has somewhere to be written.
		new File(path).getParentFile().mkdirs();
		RequestParams params = new RequestParams(url);
		params.setSaveFilePath(path);
		x.http().get(params, new Callback.CommonCallback<File>() {
			@Override
			public void onSuccess(File result) {
				openFile(context, result.getAbsolutePath());
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast(context, "下载失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/** 定位参数 */
	public void initLocation(LocationClient client) {
		// Sets the client to high-accuracy positioning with GPS on, and asks also for the address,
		// a location description and a list of nearby points; this only sets options and does not
		// start the client.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setIsNeedLocationDescribe(true);
		option.setIsNeedLocationPoiList(true);
		client.setLocOption(option);
	}

	/**
	 * 打开分享对话框
	 * @param items    分享以外的操作（赞、举报、删除、无图模式、夜间模式、字体设置），可为 null
	 * @param index    回调时原样带回的位置
	 * @param fragment 调用方所在的列表页，可为 null
	 */
	public void openShareDialog(Activity activity, WebView webView, String[] items, ShareDialogBean bean,
			ShareDialog.MyDialogListener listener, int index, android.support.v4.app.Fragment fragment) {
		// All arguments go straight to the ShareDialog constructor, and the created object is not
		// kept here.
		new ShareDialog(activity, webView, items, bean, listener, index, fragment);
	}

	public static void openActivityAnimation_RightIn(Context context) {
		// Transitions exist only on activities, so other contexts are ignored; call this right
		// after startActivity, as the contact list does.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	public static void closeActivityAnimation_RightOut(Context context) {
		// The mirror of the right-in animation, for leaving a screen.
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
