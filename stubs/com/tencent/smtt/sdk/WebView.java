// Stand-in for the web view engine's view (com.tencent.smtt.sdk.WebView): a frame holding the platform's
// android.webkit.WebView (its only child), handing calls to it and its page and browser events to this engine's clients.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.JsResult;

/**
 * Wraps the platform web view in a frame and passes calls straight through. It turns the
 * platform's client events into this engine's clients and creates the settings wrapper once, then
 * reuses it.
 */
public class WebView extends FrameLayout {

	private final android.webkit.WebView web;
	private WebSettings settings;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		web = new android.webkit.WebView(context);
		addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public WebSettings getSettings() {
		if (settings == null) {
			settings = new WebSettings(web.getSettings());
		}
		return settings;
	}

	public void setVerticalScrollbarOverlay(boolean overlay) {
		web.setVerticalScrollbarOverlay(overlay);
	}

	public void setHorizontalScrollbarOverlay(boolean overlay) {
		web.setHorizontalScrollbarOverlay(overlay);
	}

	public void setInitialScale(int scaleInPercent) {
		web.setInitialScale(scaleInPercent);
	}

	public void addJavascriptInterface(Object object, String name) {
		web.addJavascriptInterface(object, name);
	}

	public void loadUrl(String url) {
		web.loadUrl(url);
	}

	public void reload() {
		web.reload();
	}

	public boolean canGoBack() {
		return web.canGoBack();
	}

	public void goBack() {
		web.goBack();
	}

	public WebBackForwardList copyBackForwardList() {
		return new WebBackForwardList(web.copyBackForwardList());
	}

	public void onPause() {
		web.onPause();
	}

	public void onResume() {
		web.onResume();
	}

	public void destroy() {
		web.destroy();
	}

	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		// The listener goes to the inner platform view, which gets the touches, so the frame's own
		// touch listener stays unset.
		web.setOnTouchListener(listener);
	}

	@SuppressWarnings("deprecation")
	public void setWebViewClient(final WebViewClient client) {
		web.setWebViewClient(new android.webkit.WebViewClient() {
			@Override
			public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
				client.onPageStarted(WebView.this, url, favicon);
			}

			@Override
			public void onPageFinished(android.webkit.WebView view, String url) {
				client.onPageFinished(WebView.this, url);
			}

			@Override
			public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
				client.onReceivedError(WebView.this, errorCode, description, failingUrl);
			}

			@Override
			public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
				return client.shouldOverrideUrlLoading(WebView.this, url);
			}
		});
	}

	public void setWebChromeClient(final WebChromeClient client) {
		web.setWebChromeClient(new android.webkit.WebChromeClient() {
			@Override
			public void onProgressChanged(android.webkit.WebView view, int newProgress) {
				client.onProgressChanged(WebView.this, newProgress);
			}

			@Override
			public boolean onJsAlert(android.webkit.WebView view, String url, String message, final android.webkit.JsResult result) {
				return client.onJsAlert(WebView.this, url, message, new JsResult() {
					@Override
					public void confirm() {
						result.confirm();
					}
				});
			}

			@Override
			public boolean onShowFileChooser(android.webkit.WebView view, final android.webkit.ValueCallback<Uri[]> filePathCallback,
					FileChooserParams params) {
				// The chooser's single Uri becomes a one-element array, and null stays null;
				// capture is "*" when enabled, else empty.
				client.openFileChooser(new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri value) {
						filePathCallback.onReceiveValue(value == null ? null : new Uri[] { value });
					}
				}, TextUtils.join(",", params.getAcceptTypes()), params.isCaptureEnabled() ? "*" : "");
				return true;
			}
		});
	}
}
