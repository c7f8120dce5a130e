/*
 * Shows the login screen and signs the user in either with the typed account and password or
 * through a third-party platform's authorisation, and both paths end in the one POST that
 * sendLogin builds. On start it restores remembered credentials from shared preferences. If the
 * local user row with id 1 already holds a non-blank token, it leaves at once through gotoMain.
 * Third-party login takes two steps: umAuthListener authorises, then umAuthListenergetInfo reads
 * the profile into the openId, type, nickName and imgUrl fields that sendLogin sends. The callBack
 * inner class parses the reply, writes the token, profile and permission flags to user row 1,
 * saves or blanks the remembered credentials and calls gotoMain again.
 */
package com.jw.sz.activity.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.application.XinhualongApplication;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.SinaGetInfoDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.LoginResponseBean;
import com.jw.sz.util.AppUtil;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.EncryptUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements OnClickListener {

	/**
	 * Holds this instance so the anonymous listeners and the callBack class can use it as a
	 * Context.
	 */
	private Activity activity;
	private TextView tv_title, forgetPassword, register, tv_loginQQ,
			tv_loginWeChat, tv_loginSina, tv_loginHuaLongWang;

	private EditText edit_useName = null, edit_passWord = null;
	private TextView bt_login;
	private CheckBox cb_remember;
	/**
	 * Read from preferences in onCreate; it only decides whether initViews prefills the name and
	 * password fields.
	 */
	private boolean remember_flag = true;
	private String useName = null, passWord = null;
	/**
	 * Wraps sendLogin in BaseTools' session callback type, so whatever holds it can rerun the
	 * login with the current field values.
	 */
	private BaseTools.GetSessionRequestNetInterFace mInterface;

	/**
	 * Mirrors the checkbox through its listener; onSuccess stores it as the remember flag and uses
	 * it to choose between saving and blanking the name and password.
	 */
	private boolean ischeck = false;

	// 第三方登录
	private UMShareAPI mShareAPI = null;
	private String nickName, imgUrl;

	private UserClass userinfo;

	/**
	 * Set only by umAuthListenergetInfo, with type "0", "1" or "2" by platform; they stay set for
	 * later sendLogin calls from this activity.
	 */
	private String openId, type;

	/**
	 * Time of the last press that showed the exit hint; it starts at 0, so the first press always
	 * shows the hint.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		// 是否保存密码
		SharedPreferences sp = getSharedPreferences("SAVE_USENAME", MODE_PRIVATE);
		remember_flag = sp.getBoolean("remember", true);
		useName = sp.getString("name", "");
		passWord = sp.getString("pwd", "");
		// 第三方登录
		mShareAPI = UMShareAPI.get(this);
		// initViews must run before gotoMain so the views exist; gotoMain may then finish the
		// screen at once when a token is already stored.
		initViews();
		// 判断是不是有登录信息，直接进行登录
		gotoMain();
		// 检查更新
		UpDataAppMethod();
	}

	/**
	 * 各个控件的初始化
	 */
	private void initViews() {
		// 回调
		mInterface = new BaseTools.GetSessionRequestNetInterFace() {

			@Override
			public void doMyWork() {
				sendLogin();
			}
		};
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_back).setOnClickListener(
				new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						closeKey();
						finish();
						overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					}
				});
		// 中文标题
		tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title.setText("\u767b\u5f55");
		// 忘记密码
		forgetPassword = (TextView) findViewById(R.id.forgetPassword);
		forgetPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						ForgetPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		// 注册
		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AppUtil.KeyBoard(edit_useName, "clost");
				Intent intent = new Intent(LoginActivity.this,
						RegisterActivity.class);
				startActivity(intent);
				// Unlike the forgot-password link, registering finishes this screen, so going back
				// from registration does not return here.
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);
			}
		});
		// 记住账号密码
		cb_remember = (CheckBox) findViewById(R.id.cbrember);
		// Registered before the prefill below, so when setChecked changes the box state, ischeck
		// follows it.
		cb_remember.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ischeck = isChecked;
			}
		});
		// 账号
		edit_useName = (EditText) findViewById(R.id.et_name);
		// 密码
		edit_passWord = (EditText) findViewById(R.id.et_pwd);
		bt_login = (TextView) findViewById(R.id.tv_login);
		if (remember_flag) {
			cb_remember.setChecked(true);
			edit_useName.setText(useName);
			edit_useName.setSelection(useName.length());
			edit_passWord.setText(passWord);
		} else {
			edit_useName.setText("");
			edit_passWord.setText("");
		}
		bt_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String userName = edit_useName.getText().toString().trim();
				String pwd = edit_passWord.getText().toString().trim();
				// Checks run from most to least general: both empty, then name, then password;
				// each shows its own message and stops before any request. Values are trimmed, so
				// whitespace-only input counts as empty.
				if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(pwd)) {
					BaseTools
							.getInstance()
							.showToast(
									activity,
									"\u8bf7\u8f93\u5165\u8d26\u53f7\u548c\u5bc6\u7801");
					return;
				}
				if (TextUtils.isEmpty(userName)) {
					BaseTools.getInstance().showToast(LoginActivity.this,
							"\u8bf7\u8f93\u5165\u7528\u6237\u540d\uff01");
					return;
				}
				if (TextUtils.isEmpty(pwd)) {
					BaseTools.getInstance().showToast(LoginActivity.this,
							"\u8bf7\u8f93\u5165\u5bc6\u7801\uff01");
					return;
				}
				// Loads user row 1 only once per screen; sendLogin reads the row again itself to
				// get the session id.
				if (userinfo == null) {
					userinfo = new UserDao(activity).queryForId(1);
				}
				sendLogin();
			}
		});

		/**
		 * 第三方登录
		 */
		// qq登录
		tv_loginQQ = (TextView) findViewById(R.id.tv_loginQQ);
		tv_loginQQ.setOnClickListener(this);
		// 微信登录
		tv_loginWeChat = (TextView) findViewById(R.id.tv_loginWeChat);
		tv_loginWeChat.setOnClickListener(this);
		// 新浪登录
		tv_loginSina = (TextView) findViewById(R.id.tv_loginSina);
		tv_loginSina.setOnClickListener(this);
		// 站内账号登录
		tv_loginHuaLongWang = (TextView) findViewById(R.id.tv_loginHuaLongWang);
		tv_loginHuaLongWang.setOnClickListener(this);
	}

	/**
	 * 获取授权回调
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// Authorisation alone does not give the profile; this second call delivers it to
			// umAuthListenergetInfo, which then logs in.
			mShareAPI.getPlatformInfo(LoginActivity.this, platform,
					umAuthListenergetInfo);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), platform + "登录失败",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), platform + "登录取消",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 获取第三方信息回调
	 */
	private UMAuthListener umAuthListenergetInfo = new UMAuthListener() {

		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			// Chooses keys by platform name. For example a WEIXIN reply fills openId from "openid"
			// and nickName from "nickname" with type "0", while QQ uses "screen_name" with type
			// "2". The SINA profile arrives as one "result" string that SinaGetInfoDataClass
			// parses, and openId comes from its status.idstr.
			if (!TextUtils.isEmpty(platform.toString())
					&& platform.toString().equals("QQ")) {
				openId = data.get("openid");
				type = "2";
				nickName = data.get("screen_name");
				imgUrl = data.get("profile_image_url");
			} else if (!TextUtils.isEmpty(platform.toString())
					&& platform.toString().equals("WEIXIN")) {
				openId = data.get("openid");
				type = "0";
				nickName = data.get("nickname");
				imgUrl = data.get("headimgurl");
			} else if (!TextUtils.isEmpty(platform.toString())
					&& platform.toString().equals("SINA")) {
				String result = data.get("result");
				SinaGetInfoDataClass sgidc = new SinaGetInfoDataClass();
				sgidc.getDataClassFromStr(result);
				type = "1";
				openId = sgidc.status.idstr;
				nickName = sgidc.screen_name;
				imgUrl = sgidc.profile_image_url;
			}
			// Runs for any platform; if no branch matched, the fields keep their previous values.
			sendLogin();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}
	};

	/**
	 * 第三方点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 微信登录
		case R.id.tv_loginWeChat:
			System.out.println("微信登录");
			SHARE_MEDIA media_wechat = SHARE_MEDIA.WEIXIN;
			mShareAPI.doOauthVerify(LoginActivity.this, media_wechat,
					umAuthListener);
			break;
		// qq登录
		case R.id.tv_loginQQ:
			System.out.println("QQ登陆");
			SHARE_MEDIA media_qq = SHARE_MEDIA.QQ;
			mShareAPI.doOauthVerify(LoginActivity.this, media_qq,
					umAuthListener);
			break;
		// 新浪微博登录
		case R.id.tv_loginSina:
			System.out.println("新浪微博");
			// Sets the SDK's global redirect address just before the SINA authorisation starts.
			Config.REDIRECT_URL = "http://www.news-portal.example";
			SHARE_MEDIA media_sina = SHARE_MEDIA.SINA;
			mShareAPI.doOauthVerify(LoginActivity.this, media_sina,
					umAuthListener);
			break;
		// 站内账号登录
		case R.id.tv_loginHuaLongWang:
			// Opens the in-site account login screen without finishing this one.
			startActivity(new Intent(this, LoginHualongWangActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_left_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 登录
	 */
	private void sendLogin() {
		// 隐藏输入框
		AppUtil.KeyBoard(edit_useName, "clost");
		String url = "https://api.traffic-portal.example/user/login.html";
		// TreeMap keeps the parameters sorted by key before EncryptUtils turns them and the URL
		// into the request.
		TreeMap<String, Object> map = new TreeMap<String, Object>();
		map.put("appId", Configs.appId);
		UserClass uc = new UserDao(activity).queryForId(1);
		String sessionId = "";
		// With no stored user row, the session id is sent empty.
		if (uc == null) {
			sessionId = "";
		} else {
			sessionId = uc.getSessionId();
		}
		map.put("sessionId", sessionId);
		map.put("loginName", edit_useName.getText().toString().trim());
		// The password is sent only as the MD5 of the trimmed text; an empty field sends an empty
		// pwd instead of a hash.
		if (!TextUtils.isEmpty(edit_passWord.getText().toString())) {
			map.put("pwd",
					BaseTools.getInstance().getMD5(
							edit_passWord.getText().toString().trim()));
		} else {
			map.put("pwd", "");
		}
		map.put("place", Configs.place);
		map.put("lng", Configs.lng);
		map.put("lat", Configs.lat);
		map.put("gtcid", JPushInterface.getRegistrationID(activity));
		// Unset third-party fields go out as empty strings, so a password login sends them blank
		// unless an earlier third-party attempt set them.
		map.put("openId", openId == null ? "" : openId);
		map.put("type", type == null ? "" : type);
		map.put("nickName", nickName == null ? "" : nickName);
		map.put("imgUrl", imgUrl == null ? "" : imgUrl);
		try {
			RequestParams params = EncryptUtils.getInstance().getMD5(map,
					url);
			x.http().post(params, new callBack(1));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 进入主页
	 */
	private void gotoMain() {
		// Treats a stored token that is non-blank after trimming as logged in; otherwise it does
		// nothing and the screen stays.
		UserClass uc = new UserDao(mContext).queryForId(1);
		if (uc != null && null != uc.token
				&& !TextUtils.isEmpty(uc.token.trim())) {
			// A caller that used startActivityForResult gets RESULT_OK back instead of a new main
			// screen.
			if (getCallingActivity() != null) {
				setResult(RESULT_OK); // 为结果打开时（个人中心、首页发布话题等）把登录成功交回去
			} else {
			startActivity(new Intent(getApplicationContext(),
					MainActicityBottomMenu.class));
			}
			finish();
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	/**
	 * 关闭输入框
	 */
	private void closeKey() {
		// 关闭软键盘
		try {
			// Both fields share one try, so an exception while closing the first skips the second.
			BaseTools.getInstance().closeKeyBoard(edit_useName);
			BaseTools.getInstance().closeKeyBoard(edit_passWord);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onPause时候 隐藏输入框
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AppUtil.KeyBoard(edit_useName, "clost");
	}

	/**** 双击返回键退出主程序 ****/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On key down, volume, delete, power and menu return false so the system handles them;
		// every other key, back included, goes to exitPressAgain and is consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean result = false;
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_MENU:
				result = false;
				break;
			default:
				exitPressAgain();
				result = true;
				break;
			}
			return result;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * 退出程序
	 */
	private void exitPressAgain() {
		// Example: a press at time t shows the hint and stores t. A second press at t+1500 ms
		// falls within 2000 ms and exits the app. One at t+2500 ms shows the hint again and
		// restarts the window.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			BaseTools.getInstance().showToast(getApplicationContext(),
					"\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f");
			exitTime = System.currentTimeMillis();
		} else {
			XinhualongApplication.getInstance().exit();
		}
	}

	/**
	 * 第三方登录
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the platform authorisation screens' results to the SDK so it can call
		// umAuthListener.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs the login button's name and password checks without the both-empty case, then calls
	 * sendLogin.
	 */
	private void otherLogin() {
		if (TextUtils.isEmpty(edit_useName.getText().toString().trim())) {
			BaseTools.getInstance().showToast(LoginActivity.this,
					"\u8bf7\u8f93\u5165\u7528\u6237\u540d\uff01");
			return;
		}
		if (TextUtils.isEmpty(edit_passWord.getText().toString().trim())) {
			BaseTools.getInstance().showToast(LoginActivity.this,
					"\u8bf7\u8f93\u5165\u5bc6\u7801\uff01");
			return;
		}
		sendLogin();
	}

	/**
	 * Only flag 1 (login) is handled in onSuccess; replies for any other flag are not parsed.
	 */
	public class callBack implements ProgressCallback<String> {
		int flag = -1;

		public callBack(int flag) {
			this.flag = flag;
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			BaseTools.getInstance().showToast(activity,
					Configs.INTENT_ERROR);
		}

		@Override
		public void onFinished() {
			// Closes the dialog opened in onWaiting; it runs after success, error or cancellation.
			BaseTools.getInstance().closeProgressDialog();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onSuccess(String result) {
			System.out.println("返回数据：" + result);
			try {
				switch (flag) {
				case 1: // 登录
					LoginResponseBean bean = new Gson().fromJson(result,
							LoginResponseBean.class);
					// Three outcomes: WANT_LOGIN_CODE hands off to Configs.gotoLogin, code 0
					// stores the login, and any other code shows the server message.
					if (null != bean
							&& bean.code == Configs.WANT_LOGIN_CODE) {
						Configs.gotoLogin(activity);
					} else if (null != bean && bean.code == 0) {
						BaseTools.getInstance().showToast(activity,
								"登录成功");
						UserClass uc = new UserDao(activity).queryForId(1);
						// User row 1 is created if missing; an existing row has its note and email
						// flags cleared before the permissions loop sets them again.
						if (uc == null) {
							uc = new UserClass();
							uc.setId(1);
							new UserDao(activity).create(uc);
						} else {
							uc.setId(1);
							uc.setCreateNote(0);
							uc.setCreateNote(0);
							uc.setCreateEmail(0);
							new UserDao(activity).update(uc);
						}
						// 保存用户信息
						uc.setId(1);
						uc.setToken(bean.data.token);
						uc.setNickname(bean.data.nickName);
						uc.setImg_url(bean.data.imgUrl);
						uc.setTelephone(edit_useName.getText().toString()
								.trim());
						uc.setIs_login(1);
						// Gender 0, 1 and 2 map to undisclosed, male and female; any other value
						// leaves the stored sex unchanged.
						if (bean.data.gender == 0) {
							uc.setSex("保密");
						} else if (bean.data.gender == 1) {
							uc.setSex("男");
						} else if (bean.data.gender == 2) {
							uc.setSex("女");
						}
						// For example, permissions [CREATE_NOTE, CREATE_EMAIL] set the note and
						// email flags to 1; names not listed here are ignored.
						for (int i = 0; i < bean.data.permissions.size(); i++) {
							if ("CREATE_NOTE"
									.equals(bean.data.permissions.get(i))) {
								uc.setCreateNote(1);
							} else if ("CREATE_MEETING"
									.equals(bean.data.permissions.get(i))) {
								uc.setCreateMeeting(1);
							} else if ("CREATE_EMAIL"
									.equals(bean.data.permissions.get(i))) {
								uc.setCreateEmail(1);
							}
						}
						// 记住账号密码：勾选时保存，未勾选时清空
						getSharedPreferences("SAVE_USENAME", MODE_PRIVATE).edit().putBoolean("remember", ischeck)
								.putString("name", ischeck ? edit_useName.getText().toString().trim() : "")
								.putString("pwd", ischeck ? edit_passWord.getText().toString().trim() : "").commit();
						closeKey();
						// The row is written before gotoMain, which reads the token back from it
						// to decide whether to leave.
						new UserDao(activity).update(uc);
						gotoMain();
					} else {
						BaseTools.getInstance()
								.showToast(activity, bean.message);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				BaseTools.getInstance().showToast(activity,
						"数据解析错误");
			}
		}

		@Override
		public void onWaiting() {
			// Opens the progress dialog while the request waits; onFinished closes it.
			BaseTools.getInstance().openProgressDialog(LoginActivity.this, null,
					"正在获取数据，请稍后..." );
		}
	}

}
