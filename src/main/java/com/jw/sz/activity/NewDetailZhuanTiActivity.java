/*
 * Shows a topic page for the news item passed as "newscontent" in a web view, with the item's
 * title on the top bar. Script and DOM storage are turned on, and a JavascriptInterfaceUtils
 * object is exposed to the page as AppJsObj. The back key steps back through the page history
 * before it closes the screen, and the web view is destroyed together with the activity.
 */
package com.jw.sz.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.config.Configs;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.util.JavascriptInterfaceUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 专题新闻详情：专题网页，页内的子新闻通过 AppJsObj 跳转到各自的详情
 */
public class NewDetailZhuanTiActivity extends BaseActivity {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	@ID("wvZhuanTi")
	private WebView wvZhuanTi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newdetail_zhuanti);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		NewListItemDataClass.NewListInfo info = (NewListItemDataClass.NewListInfo) getIntent().getSerializableExtra("newscontent");
		wvZhuanTi.getSettings().setJavaScriptEnabled(true);
		wvZhuanTi.getSettings().setDomStorageEnabled(true);
		Configs.setWebViewFontSize(wvZhuanTi, this);
		wvZhuanTi.addJavascriptInterface(new JavascriptInterfaceUtils(this, wvZhuanTi), "AppJsObj");
		// A plain WebViewClient keeps followed links inside this web view.
		wvZhuanTi.setWebViewClient(new WebViewClient());
		// Without an item the title keeps its layout text and nothing is loaded.
		if (info != null) {
			tv_top_title.setText(info.title);
			// The suffix from Configs is computed from the page URL and appended to it.
			wvZhuanTi.loadUrl(info.url + Configs.getNoImgStyle_Zhuanti(info.url));
		}
	}

	/** 返回键先在网页里后退 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && wvZhuanTi.canGoBack()) {
			wvZhuanTi.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The web view is destroyed here so it does not outlive the screen.
		wvZhuanTi.destroy();
		super.onDestroy();
	}
}
