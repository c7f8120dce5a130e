/*
 * Hosts a question-and-answer web page loaded from the "url" extra, with JavaScript and DOM
 * storage turned on and a JavascriptInterfaceUtils bridge exposed to the page as AppJsObj. When a
 * login screen opened from the page returns successfully, the bridge is asked to hand the session
 * back to the page.
 */
package com.jw.sz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.util.JavascriptInterfaceUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 问答页：网页答完后调用 answerGoBack，带 freshLoad 返回，详情页重新加载
 */
public class AnswerActivity extends BaseActivity {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	protected TextView tv_top_title;
	@ID("wvpage")
	private WebView wvpage;

	private JavascriptInterfaceUtils jsUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		tv_top_title.setText("问答");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wvpage.getSettings().setJavaScriptEnabled(true);
		wvpage.getSettings().setDomStorageEnabled(true);
		// The bridge is given this activity and the WebView; onActivityResult reads its request
		// code and calls it, so it has to be created here in onCreate.
		jsUtils = new JavascriptInterfaceUtils(this, wvpage);
		wvpage.addJavascriptInterface(jsUtils, "AppJsObj");
		wvpage.setWebViewClient(new WebViewClient());
		wvpage.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 网页中跳转登录后，把登录信息交回网页
		if (resultCode == RESULT_OK && requestCode == jsUtils.LOGIN_SKIP_SUCCESS) {
			jsUtils.getSessionToken();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is released when the page closes so it does not outlive the activity.
		wvpage.destroy();
	}
}
