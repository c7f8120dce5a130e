// Stand-in for the web view engine's page client (com.tencent.smtt.sdk.WebViewClient); WebView hands it the
// platform web view's page events.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
