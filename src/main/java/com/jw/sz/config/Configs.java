/*
 * Holds app-wide constants: the app id, the login-required code, message texts and broadcast
 * actions. It also keeps the last location as strings. Its helpers read the local user and
 * settings rows (id 1) to send the user to login, build the session JSON for web pages, add the
 * no-image URL parameter, set the web text zoom from the saved font size, and name source and work
 * types.
 */
package com.jw.sz.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.jw.sz.R;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.dataclass.UserClass;
import com.tencent.smtt.sdk.WebView;

/**
 * 公共配置：常量、提示语、定位结果和几个公共方法
 */
public class Configs {
	/** 应用 id，每个接口都带上 */
	public static final String appId = "1";
	public static final String appName = "掌上政务";
	/** 接口返回此 code 表示需要登录 */
	public static final int WANT_LOGIN_CODE = 999992;
	/** 分享时没有图片用的图片 */
	public static final String shareImageUrl = "http://api.app.example/images/share_logo.png";

	public static final String INTENT_ERROR = "网络连接失败，请稍后重试";
	public static final String REQUEST_FAIL = "请求失败，请稍后重试";
	public static final String COMMENT_FAIL = "提交失败，请稍后重试";
	public static final String NOTE_MSG = "当前网络不可用，显示的是缓存数据";
	public static final String NOTE_NONETWORK_MSG = "网络不可用，请检查网络连接";
	public static final String noDataInterface = "暂无数据";
	public static final String noMoreDataInterface = "没有更多数据了";

	/** 广播：评论数变化、问政详情 */
	public static final String UPDATE_COMMENT_NUM = "com.jw.sz.UPDATE_COMMENT_NUM";
	public static final String POLITICS_VIEW_DETAIL = "com.jw.sz.POLITICS_VIEW_DETAIL";
	/** 上传图片的张数（保存在 SharedPreferences 中的键） */
	public static final String UPDATE_PHOTO_NUM = "UPDATE_PHOTO_NUM";

	/** 定位结果 */
	public static String lat = "0.0";
	/**
	 * Location values are strings; lat and lng read "0.0" and the rest are empty until assigned.
	 */
	public static String lng = "0.0";
	public static String location = "";
	public static String place = "";
	public static String addrStr = "";

	/** 跳转到登录页 */
	public static void gotoLogin(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and only
		// an Activity can apply the slide transition.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/** 给网页的 sessionId 和 token（JSON） */
	public static String getSessionIdAndToken(Context context) {
		UserClass uc = new UserDao(context).queryForId(1);
		String sessionId = uc == null || uc.getSessionId() == null ? "" : uc.getSessionId();
		String token = uc == null || uc.getToken() == null ? "" : uc.getToken();
		// Example: sessionId abc and no token give {"sessionId":"abc","token":""}.
		return "{\"sessionId\":\"" + sessionId + "\",\"token\":\"" + token + "\"}";
	}

	/** 无图模式时给新闻地址加上的参数，否则为空 */
	public static String getNoImgStyle(Context context, NewListItemDataClass.NewListInfo info, String url) {
		SettingClass sc = new SettingDao(context).queryForId(1);
		// Returns the parameter only when settings row 1 exists and its isNoPic is 1.
		return sc != null && sc.getIsNoPic() == 1 ? noImgParam(url) : "";
	}

	/** 专题页：无图模式时加的参数 */
	public static String getNoImgStyle_Zhuanti(String url) {
		SettingClass sc = new SettingDao(com.jw.sz.application.XinhualongApplication.getInstance()).queryForId(1);
		return sc != null && sc.getIsNoPic() == 1 ? noImgParam(url) : "";
	}

	private static String noImgParam(String url) {
		// Example: a URL containing "?id=3" gets "&noImg=1", and one without a query gets
		// "?noImg=1"; a null URL also gets "?noImg=1".
		return (url != null && url.contains("?") ? "&" : "?") + "noImg=1";
	}

	/** 字号（1 小 2 中 3 大 4 特大）对应的网页缩放 */
	private static final int[] TEXT_ZOOM = { 85, 100, 115, 130 };
	/**
	 * Index i of both arrays stands for font size i + 1.
	 */
	private static final String[] FONT_NAMES = { "小", "中", "大", "特大" };

	/** 按设置的字号设置网页字体 */
	public static void setWebViewFontSize(WebView webView, Context context) {
		SettingClass sc = new SettingDao(context).queryForId(1);
		int size = sc == null ? 2 : sc.getFontsize();
		// A missing row or an out-of-range size falls back to 2. For example, size 3 gives zoom
		// 115 and size 7 gives 100.
		if (size < 1 || size > TEXT_ZOOM.length) {
			size = 2;
		}
		if (webView != null) {
			webView.getSettings().setTextZoom(TEXT_ZOOM[size - 1]);
		}
	}

	/** 选择字号，保存到设置并应用到网页 */
	public static void showFontSizeAlert(final Activity activity, final WebView webView) {
		final SettingDao dao = new SettingDao(activity);
		SettingClass sc = dao.queryForId(1);
		// The dialog index is the font size minus 1, clamped to 0..3; with no row, the 中 entry is
		// preselected.
		int checked = sc == null ? 1 : Math.max(0, Math.min(FONT_NAMES.length - 1, sc.getFontsize() - 1));
		new AlertDialog.Builder(activity).setTitle("字体设置")
				.setSingleChoiceItems(FONT_NAMES, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The row is read again at click time; if it is missing, nothing is saved
						// and the zoom falls back to size 2.
						SettingClass setting = dao.queryForId(1);
						if (setting != null) {
							setting.setFontsize(which + 1);
							dao.update(setting);
						}
						setWebViewFontSize(webView, activity);
						dialog.dismiss();
					}
				}).show();
	}

	/** 赞、评论等来源类型的名称 */
	public static String getSourceType(String sourceType) {
		if ("1".equals(sourceType)) {
			return "新闻";
		} else if ("2".equals(sourceType)) {
			return "随手拍";
		} else if ("3".equals(sourceType)) {
			return "评论";
		} else if ("4".equals(sourceType)) {
			return "问政";
		} else if ("5".equals(sourceType)) {
			return "段子";
		}
		// Unknown non-empty codes become 内容, and null or empty gives an empty string.
		return TextUtils.isEmpty(sourceType) ? "" : "内容";
	}

	/** 工作类型名称：21 重要文件，22 通知公示，23 工作会议，24 邮件 */
	public static String getWorkName(int sourceType) {
		switch (sourceType) {
		case 21:
			return "重要文件";
		case 22:
			return "通知公示";
		case 23:
			return "工作会议";
		case 24:
			return "邮件";
		default:
			// Any other code gives an empty string.
			return "";
		}
	}
}
