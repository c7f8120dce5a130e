/*
 * Collects feedback text and posts it with the app id and the stored user's token. On a zero
 * result code it thanks the user and closes; otherwise it shows the server's message. A progress
 * dialog covers the request and is closed in onFinished whatever the outcome.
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
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.AllBackData;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 意见反馈：填写内容提交到 feedback.html
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	@ID("et_content")
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("意见反馈");
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_commit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.tv_commit:
			String content = et_content.getText().toString().trim();
			// Blank or whitespace-only input is rejected before any request is built.
			if (TextUtils.isEmpty(content)) {
				showToast("请输入反馈内容");
				return;
			}
			RequestParams params = new RequestParams("https://api.app-backend.example/feedback.html");
			params.addBodyParameter("appId", Configs.appId);
			UserClass uc = new UserDao(this).queryForId(1);
			// Sends an empty token when user row 1 does not exist or has no token, so the post
			// still goes out without a login.
			params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
			params.addBodyParameter("content", content);
			showProgressDialog();
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					// A null parse result shows nothing; any non-zero code shows the server's
					// message and keeps the screen open.
					AllBackData data = new Gson().fromJson(result, AllBackData.class);
					if (data != null && data.code == 0) {
						showToast("提交成功，感谢您的反馈");
						finish();
					} else if (data != null) {
						showToast(data.message);
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					showToast(Configs.INTENT_ERROR);
				}

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onFinished() {
					// Runs after success, error or cancel alike, so the dialog shown before the
					// post is closed in every case.
					dismissProgressDialog();
				}
			});
			break;
		}
	}
}
