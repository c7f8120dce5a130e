/*
 * Loads the address from the "qmt" extra into a com.tencent.smtt WebView with JavaScript on. Back
 * first walks the page history, and the view is destroyed with the activity.
 */
package com.jw.sz.activity.webview;

import android.os.Bundle;
import android.view.View;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * 打开一个网页（地址在 "qmt" 中），例如问题上报页的实际办理案例
 */
public class BottomLifeWebView extends BaseActivity {
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bottom_life_webview);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("qmt"));
	}

	@Override
	public void onBackPressed() {
		// Back leaves the activity only once there is no page to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the web view when the activity ends, before the base class finishes its own
		// teardown.
		webView.destroy();
		super.onDestroy();
	}
}
