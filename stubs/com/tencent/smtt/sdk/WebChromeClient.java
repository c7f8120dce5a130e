// Stand-in for the web view engine's browser client (com.tencent.smtt.sdk.WebChromeClient); WebView hands it the
// platform web view's progress, page alerts and file choosing.
package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

	public void onProgressChanged(WebView view, int newProgress) {
	}

	/** Without a chooser, the page gets no file. */
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		uploadMsg.onReceiveValue(null);
	}

	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}
}
