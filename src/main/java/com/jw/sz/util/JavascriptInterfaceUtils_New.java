package com.jw.sz.util;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/**
 * 供网页调用的新接口对象（网页中的名称为 New_AppJsObj）
 */
public class JavascriptInterfaceUtils_New {
	Context mContext;
	WebView webView;

	public JavascriptInterfaceUtils_New(Context context, WebView webView) {
		this.mContext = context;
		this.webView = webView;
	}
}
