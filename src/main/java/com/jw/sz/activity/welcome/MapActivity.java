package com.jw.sz.activity.welcome;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.util.JavascriptInterfaceUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 地图页：加载网页地图，网页可通过 AppJsObj.openLocationService 取得当前位置
 */
public class MapActivity extends BaseActivity {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	@ID("wvpage")
	private WebView wvpage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		tv_top_title.setText("地图");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		wvpage.getSettings().setJavaScriptEnabled(true);
		wvpage.getSettings().setDomStorageEnabled(true);
		wvpage.addJavascriptInterface(new JavascriptInterfaceUtils(this, wvpage), "AppJsObj");
		wvpage.setWebViewClient(new WebViewClient());
		wvpage.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wvpage.destroy();
	}
}
