/*
 * Resets a forgotten password with two requests. The send-code button posts the phone number to
 * get a captcha, and the commit button posts the phone, the captcha and the MD5 of the new
 * password. Both requests share ResultCallBack, which toasts a fixed success text and closes the
 * screen only after the reset.
 */
package com.jw.sz.activity.firstpage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.response.AllBackData;
import com.jw.sz.util.BaseTools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 忘记密码：手机号取验证码，设置新密码（MD5 后提交）
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_phone, et_code, et_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the registration layout and relabels its title and commit button.
		setContentView(R.layout.register_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("忘记密码");
		((TextView) findViewById(R.id.tv_commit)).setText("重置密码");
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.btn_sendCode).setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read once before the switch because both the code request and the reset use it.
		String phone = et_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.btn_sendCode:
			// The code request goes out only for a number that BaseTools accepts as a phone
			// number; the reset only checks that all three fields are non-empty.
			if (!BaseTools.getInstance().isPhoneNumber(phone)) {
				showToast("无效的手机号码");
				return;
			}
			RequestParams captcha = new RequestParams("https://api.registration.example/getCaptcha.html");
			captcha.addBodyParameter("appId", Configs.appId);
			captcha.addBodyParameter("phone", phone);
			captcha.addBodyParameter("type", "1");
			x.http().post(captcha, new ResultCallBack("验证码已发送，请注意查收！", false));
			break;
		case R.id.tv_commit:
			String code = et_code.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
				showToast("请把信息输入完整！");
				return;
			}
			RequestParams params = new RequestParams("https://api.registration.example/resetPwd.html");
			params.addBodyParameter("appId", Configs.appId);
			params.addBodyParameter("loginName", phone);
			params.addBodyParameter("captcha", code);
			// Posts only the MD5 hash from BaseTools of the trimmed password, never the typed
			// text.
			params.addBodyParameter("pwd", BaseTools.getInstance().getMD5(pwd));
			x.http().post(params, new ResultCallBack("密码已重置，请登录", true));
			break;
		}
	}

	/**
	 * A result code of 0 means success: okMsg is shown, and finishOnOk decides whether the
	 * activity closes. It is true for the reset and false for sending the code, so the user stays
	 * to type the code in.
	 */
	private class ResultCallBack implements Callback.CommonCallback<String> {
		private final String okMsg;
		private final boolean finishOnOk;

		ResultCallBack(String okMsg, boolean finishOnOk) {
			this.okMsg = okMsg;
			this.finishOnOk = finishOnOk;
		}

		@Override
		public void onSuccess(String result) {
			AllBackData data = new Gson().fromJson(result, AllBackData.class);
			if (data != null && data.code == 0) {
				showToast(okMsg);
				if (finishOnOk) {
					finish();
				}
			} else if (data != null) {
				showToast(data.message);
			}
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Request failures show the shared error text from Configs.
			showToast(Configs.INTENT_ERROR);
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
		}
	}
}
