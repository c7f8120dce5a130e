/*
 * Bottom-sheet dialog that shares the content described by a ShareDialogBean to WeChat, WeChat
 * Moments, QQ, Qzone and Sina Weibo through the UMeng ShareAction. It also offers the actions
 * named in items: praise, report, delete, the no-image toggle, the night toggle and font size.
 * Praise, delete and report post to the server with the app id, session and token added by params;
 * on a login-required code, answerFail closes the dialogs and opens login. The toggles read and
 * write the settings row with id 1. Completed actions are reported through callBack together with
 * mIndex, and shares report back to a page by running the bean's success or error script function
 * in mWebView.
 */
package com.jw.sz.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.CollectedDataClass;
import com.jw.sz.dataclass.DeleteShootInfoDataClass;
import com.jw.sz.dataclass.DoPraiseDataClass;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.dataclass.ShareDialogBean;
import com.jw.sz.dataclass.ShareItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.view.DialogView;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 分享对话框：上排分享到各平台，下排为调用方给出的操作（赞、举报、删除、无图模式、夜间模式、字体设置）。
 * 创建即显示；操作完成后回调 MyDialogListener（第二个参数表示操作是否成功，第三个为调用方给的位置）。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	/**
	 * Receives the item that was acted on, whether the action ended in the selected or on state,
	 * and the index the dialog was created with.
	 */
	public interface MyDialogListener {
		void onClick(ShareItemDataClass shareItemDataClass, Boolean item_selected, int index);
	}

	/**
	 * The order matters: the report code sent for an option is its index plus one, so the first
	 * entry is code 1 and the last is 11.
	 */
	private static final int[] REPORT_IDS = {R.id.rladvertisement, R.id.rlobsolete, R.id.rlrepeat, R.id.rlTypos,
			R.id.rlObscene, R.id.rlTitleexaggeration, R.id.rlErropointview, R.id.rlopposedfact,
			R.id.rlContentformaterror, R.id.rlArticlesuspectedplagiarism, R.id.rlArticlequalitydifference};

	private Activity mActivity;
	private WebView mWebView;
	private ShareDialogBean mBean;
	private MyDialogListener mListener;
	private int mIndex;
	private List<String> mItems;

	private ImageView ivpopzan;
	private ImageView ivhasImage;
	private TextView tvhasImage;
	private TextView tvdayNight;

	private DialogView mDialogReport;
	private View mReportView;
	private ArrayList<String> mListReportCode = new ArrayList<String>();

	public ShareDialog(Activity context, WebView webView, String[] items, ShareDialogBean bean,
			MyDialogListener listener, int index, Fragment fragment) {
		super(context, R.style.transparentFrameWindowStyle);
		this.mActivity = context;
		this.mWebView = webView;
		this.mBean = bean;
		this.mListener = listener;
		this.mIndex = index;
		// A null array behaves like an empty one, which hides the whole action row.
		this.mItems = items == null ? new ArrayList<String>() : Arrays.asList(items);
		initView();
		// The dialog shows itself, so callers only need to construct it.
		show();
	}

	private void initView() {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.popview_share, null);
		setContentView(view);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		// The window fills the screen so that taps on the transparent area reach the root view,
		// whose click falls through to dismiss in onClick.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		setCanceledOnTouchOutside(true);
		view.setOnClickListener(this);

		int[] platforms = {R.id.llshare_wxfriend, R.id.llapp_share_wx_circle, R.id.llshare_qq, R.id.llshare_qqzone,
				R.id.llshare_sina, R.id.llsharecancel};
		for (int id : platforms) {
			view.findViewById(id).setOnClickListener(this);
		}

		// 操作项：只显示调用方给出的
		showItem(view, R.id.llpopclickzan, "赞");
		showItem(view, R.id.llrepoetnewsdetail, "举报");
		showItem(view, R.id.llcollect, "删除");
		showItem(view, R.id.llhas_image, "无图模式");
		showItem(view, R.id.llday_night, "夜间模式");
		showItem(view, R.id.llfontsize, "字体设置");
		// This placeholder slot is always hidden.
		view.findViewById(R.id.llrepoetnewsoccupy).setVisibility(View.GONE);
		view.findViewById(R.id.llshareitems).setVisibility(mItems.isEmpty() ? View.GONE : View.VISIBLE);

		ivpopzan = (ImageView) view.findViewById(R.id.ivpopzan);
		// The praise icon starts in the state the caller recorded in the bean.
		ivpopzan.setSelected(mBean.isPraised());
		// 删除占用“收藏”的位置
		((TextView) view.findViewById(R.id.tvcollectpop)).setText("删除");
		view.findViewById(R.id.ivcollectpop).setBackgroundResource(R.drawable.shoot_delete_btn);

		ivhasImage = (ImageView) view.findViewById(R.id.llhas_image_iamge);
		tvhasImage = (TextView) view.findViewById(R.id.llhas_image_tv);
		tvdayNight = (TextView) view.findViewById(R.id.tvday_night);
		// Without a settings row the labels show picture mode and offer night mode.
		SettingClass sc = new SettingDao(mActivity).queryForId(1);
		if (sc != null && sc.getIsNoPic() == 1) {
			tvhasImage.setText("无图模式");
			ivhasImage.setImageResource(R.drawable.non_photo);
		} else {
			tvhasImage.setText("有图模式");
			ivhasImage.setImageResource(R.drawable.photo);
		}
		tvdayNight.setText(sc != null && sc.getIsNightStyle() == 1 ? "日间模式" : "夜间模式");
	}

	private void showItem(View view, int id, String name) {
		View item = view.findViewById(id);
		// Visibility depends on the caller's items; the click listener is set either way.
		item.setVisibility(mItems.contains(name) ? View.VISIBLE : View.GONE);
		item.setOnClickListener(this);
	}

	private ShareItemDataClass item(String name, int picture) {
		ShareItemDataClass sidc = new ShareItemDataClass();
		sidc.setShareName(name);
		sidc.setSharePicture(picture);
		return sidc;
	}

	private void callBack(ShareItemDataClass sidc, boolean selected) {
		if (mListener != null) {
			// The index given at construction is passed back unchanged with every result.
			mListener.onClick(sidc, selected, mIndex);
		}
	}

	@Override
	public void onClick(View v) {
		// Share targets and actions are matched by view id; cancel, the background and any other
		// view just dismiss the dialog.
		int id = v.getId();
		if (id == R.id.llshare_wxfriend) {
			share(SHARE_MEDIA.WEIXIN);
		} else if (id == R.id.llapp_share_wx_circle) {
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
		} else if (id == R.id.llshare_qq) {
			share(SHARE_MEDIA.QQ);
		} else if (id == R.id.llshare_qqzone) {
			share(SHARE_MEDIA.QZONE);
		} else if (id == R.id.llshare_sina) {
			share(SHARE_MEDIA.SINA);
		} else if (id == R.id.llpopclickzan) {
			doPraise();
		} else if (id == R.id.llrepoetnewsdetail) {
			// The share sheet closes before the report dialog opens.
			dismiss();
			showReportDialog();
		} else if (id == R.id.llcollect) {
			deleteShootInfo();
		} else if (id == R.id.llhas_image) {
			changeNoPic();
		} else if (id == R.id.llday_night) {
			changeNightStyle();
		} else if (id == R.id.llfontsize) {
			dismiss();
			Configs.showFontSizeAlert(mActivity, mWebView);
			// The font-size item is reported with selected true as soon as the font-size alert is
			// opened.
			callBack(item("字体设置", 0), true);
		} else {
			// 取消或点击空白处
			dismiss();
		}
	}

	/**
	 * 分享到平台
	 */
	private void share(SHARE_MEDIA platform) {
		dismiss();
		// The bean's image is used when it is given; otherwise the default share image from
		// Configs is used.
		String image = TextUtils.isEmpty(mBean.shareImageUrl) ? Configs.shareImageUrl : mBean.shareImageUrl;
		String summary = mBean.shareContext;
		if (BaseTools.isEmpty(summary)) {
			// An empty summary is replaced by four spaces.
			summary = "    ";
		}
		// The outcome arrives in umShareListener.
		new ShareAction(mActivity).setPlatform(platform).setCallback(umShareListener).withTitle(mBean.shareTitle)
				.withText(summary).withMedia(new UMImage(mActivity, image)).withTargetUrl(mBean.shareUrl).share();
	}

	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			BaseTools.getInstance().showToast(mActivity, "分享成功");
			callWeb(mBean.successFun);
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			BaseTools.getInstance().showToast(mActivity, "分享失败");
			callWeb(mBean.errorFun);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			// A cancelled share also calls the error function, so the page hears only success or
			// failure.
			BaseTools.getInstance().showToast(mActivity, "分享取消");
			callWeb(mBean.errorFun);
		}
	};

	/** 网页发起的分享：把结果回调给网页 */
	private void callWeb(String fun) {
		if (mWebView != null && !TextUtils.isEmpty(fun)) {
			// A function name such as onShareDone runs as javascript:onShareDone(); an empty name
			// or a missing web view skips the call.
			mWebView.loadUrl("javascript:" + fun + "()");
		}
	}

	/**
	 * 无图模式切换
	 */
	private void changeNoPic() {
		SettingDao dao = new SettingDao(mActivity);
		SettingClass sc = dao.queryForId(1);
		// Without a settings row the toggle does nothing.
		if (sc == null) {
			return;
		}
		if (sc.getIsNoPic() == 1) {
			tvhasImage.setText("有图模式");
			ivhasImage.setImageResource(R.drawable.photo);
			sc.setIsNoPic(0);
		} else {
			tvhasImage.setText("无图模式");
			ivhasImage.setImageResource(R.drawable.non_photo);
			sc.setIsNoPic(1);
		}
		dao.update(sc);
		// The callback's selected flag is true when no-image mode is now on, and its picture
		// matches the new state.
		callBack(item("无图模式", sc.getIsNoPic() == 1 ? R.drawable.non_photo : R.drawable.photo), sc.getIsNoPic() == 1);
	}

	/**
	 * 夜间、日间模式切换：先回调（调用方按切换前的设置改变遮罩），再保存
	 */
	private void changeNightStyle() {
		SettingDao dao = new SettingDao(mActivity);
		SettingClass sc = dao.queryForId(1);
		if (sc == null) {
			return;
		}
		// Starting from day mode, toNight is true. The callback gets the label before it changes
		// ("夜间模式"); then the setting is saved and the label becomes "日间模式".
		boolean toNight = sc.getIsNightStyle() != 1;
		callBack(item(tvdayNight.getText().toString(), 0), toNight);
		sc.setIsNightStyle(toNight ? 1 : 0);
		dao.update(sc);
		tvdayNight.setText(toNight ? "日间模式" : "夜间模式");
	}

	private UserClass user() {
		UserClass uc = new UserDao(mActivity).queryForId(1);
		// Returning a new UserClass when none is stored lets params read its fields without
		// checking for null.
		return uc == null ? new UserClass() : uc;
	}

	private RequestParams params(String url) {
		UserClass uc = user();
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", uc.getSessionId() == null ? "" : uc.getSessionId());
		params.addBodyParameter("token", uc.getToken() == null ? "" : uc.getToken());
		return params;
	}

	/**
	 * 赞
	 */
	private void doPraise() {
		RequestParams params = params("https://api.portal.example/doPraise.html");
		// Type "0" with the bean's newsId as sourceId targets the shared item itself, and the user
		// id is sent empty.
		params.addBodyParameter("userId", "");
		params.addBodyParameter("title", mBean.shareTitle);
		params.addBodyParameter("type", "0");
		params.addBodyParameter("sourceId", mBean.newsId);
		params.addBodyParameter("sourceType", mBean.sourceType);
		x.http().post(params, new CallBack() {
			@Override
			public void onSuccess(String result) {
				DoPraiseDataClass dpdc = new DoPraiseDataClass();
				dpdc.getDataClassFromStr(result);
				if ("0".equals(dpdc.code)) {
					BaseTools.getInstance().showToast(mActivity, "点赞成功");
					ivpopzan.setSelected(true);
					// Both the icon and the bean are updated, so a dialog opened again with the
					// same bean starts out praised.
					mBean.setPraised(true);
					dismiss();
					callBack(item("赞", R.drawable.icon_new_zan_bg), true);
				} else {
					answerFail(dpdc.code, dpdc.msg, "点赞失败");
				}
			}
		});
	}

	/**
	 * 删除（我的随手拍）
	 */
	private void deleteShootInfo() {
		RequestParams params = params("https://api.shoot-news.example/shootInfoRemove.html");
		params.addBodyParameter("id", mBean.newsId);
		x.http().post(params, new CallBack() {
			@Override
			public void onSuccess(String result) {
				DeleteShootInfoDataClass dsidc = new DeleteShootInfoDataClass();
				dsidc.getDataClassFromStr(result);
				if ("0".equals(dsidc.code)) {
					BaseTools.getInstance().showToast(mActivity, "删除成功");
					dismiss();
					callBack(item("删除", R.drawable.shoot_delete_btn), true);
				} else {
					answerFail(dsidc.code, dsidc.msg, "删除失败");
				}
			}
		});
	}

	/**
	 * 举报：最多选三项
	 */
	private void showReportDialog() {
		// The report view and its listeners are built once and reused on later openings.
		if (mDialogReport == null) {
			mReportView = LayoutInflater.from(mActivity).inflate(R.layout.item_report_view, null);
			mDialogReport = new DialogView(mActivity, mReportView);
			for (int i = 0; i < REPORT_IDS.length; i++) {
				// Codes are 1-based strings that follow the order of REPORT_IDS.
				final String code = String.valueOf(i + 1);
				mReportView.findViewById(REPORT_IDS[i]).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap toggles an option; when three are already chosen, a tap on a
						// fourth is ignored.
						if (v.isSelected()) {
							v.setSelected(false);
							mListReportCode.remove(code);
						} else if (mListReportCode.size() < 3) {
							v.setSelected(true);
							mListReportCode.add(code);
						}
					}
				});
			}
			mReportView.findViewById(R.id.rlclosedialog).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialogReport.dismiss();
				}
			});
			((Button) mReportView.findViewById(R.id.btreportsubmit)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListReportCode.size() == 0) {
						BaseTools.getInstance().showToast(mActivity, "至少选择一个举报类型才可以提交");
						return;
					}
					// Codes are joined with a trailing comma: choosing options 2 and 5 sends
					// "2,5,".
					StringBuffer sb = new StringBuffer();
					for (String code : mListReportCode) {
						sb.append(code).append(",");
					}
					report(sb.toString());
				}
			});
		}
		// Choices are reset, both in the list and on the views, every time the report dialog
		// opens.
		mListReportCode.clear();
		for (int id : REPORT_IDS) {
			mReportView.findViewById(id).setSelected(false);
		}
		mDialogReport.show();
	}

	private void report(String reportCodes) {
		RequestParams params = params("https://api.portal.example/user/commentReport.html");
		params.addBodyParameter("content", "");
		params.addBodyParameter("sourceId", mBean.newsId);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("sourceType", mBean.sourceType);
		params.addBodyParameter("reportCodes", reportCodes);
		x.http().post(params, new CallBack() {
			@Override
			public void onSuccess(String result) {
				CollectedDataClass cdc = new CollectedDataClass();
				cdc.getDataClassFromStr(result);
				if ("0".equals(cdc.code)) {
					BaseTools.getInstance().showToast(mActivity, "举报成功");
					// Only the report dialog needs closing here, because the share sheet was
					// dismissed before it opened.
					mDialogReport.dismiss();
					callBack(item("举报", R.drawable.share_jubao), true);
				} else {
					answerFail(cdc.code, cdc.msg, "举报失败");
				}
			}
		});
	}

	/** 失败的回答：未登录时去登录，否则提示 */
	private void answerFail(String code, String msg, String defaultMsg) {
		// The login-required code closes the share sheet and any report dialog before going to
		// login; other failures show the server message or the given fallback text.
		if (String.valueOf(Configs.WANT_LOGIN_CODE).equals(code)) {
			dismiss();
			if (mDialogReport != null) {
				mDialogReport.dismiss();
			}
			Configs.gotoLogin(mActivity);
		} else {
			BaseTools.getInstance().showToast(mActivity, TextUtils.isEmpty(msg) ? defaultMsg : msg);
		}
	}

	/**
	 * Shared by praise, delete and report: network errors show a toast, and nothing happens on
	 * cancel or finish.
	 */
	private abstract class CallBack implements Callback.CommonCallback<String> {
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			BaseTools.getInstance().showToast(mActivity, Configs.INTENT_ERROR);
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	}
}
