/*
 * Shows a page whose title comes from the "title" extra and whose address comes from the
 * "intentUrl" extra, in a WebView with JavaScript and DOM storage enabled. The back key steps
 * through the page history before the screen closes, and the view is destroyed with the activity.
 */
package com.jw.sz.activity.webview;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 打开一个网页地址（如扫一扫得到的链接）：标题和地址由上个页面传入
 */
public class WebUrlActivity extends BaseActivity {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	@ID("wvWebUrl")
	private WebView wvWebUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weburl);
		tv_top_title.setText(getIntent().getStringExtra("title"));
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wvWebUrl.getSettings().setJavaScriptEnabled(true);
		wvWebUrl.getSettings().setDomStorageEnabled(true);
		// 页内链接在本页打开
		wvWebUrl.setWebViewClient(new WebViewClient());
		wvWebUrl.loadUrl(getIntent().getStringExtra("intentUrl"));
	}

	/** 返回键先在网页里后退 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key so the activity stays open; with no history the key
		// falls to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wvWebUrl.canGoBack()) {
			wvWebUrl.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the web view when the activity ends, before the base class teardown.
		wvWebUrl.destroy();
		super.onDestroy();
	}
}
