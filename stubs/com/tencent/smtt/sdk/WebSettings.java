// Stand-in for the web view engine's settings (com.tencent.smtt.sdk.WebSettings), over the platform's web view settings.
package com.tencent.smtt.sdk;

/**
 * Passes each setting on to the platform's settings. The layout enum here offers only
 * SINGLE_COLUMN, which maps by name to the platform constant.
 */
public class WebSettings {

	public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

	public enum LayoutAlgorithm {
		SINGLE_COLUMN
	}

	private final android.webkit.WebSettings settings;

	WebSettings(android.webkit.WebSettings settings) {
		this.settings = settings;
	}

	public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
		settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
	}

	public void setSupportZoom(boolean support) {
		settings.setSupportZoom(support);
	}

	public void setBuiltInZoomControls(boolean enabled) {
		settings.setBuiltInZoomControls(enabled);
	}

	// The platform's web view no longer has an application cache: the three settings below have nothing to set.
	public void setAppCacheMaxSize(long size) {
	}

	public void setAppCachePath(String path) {
	}

	public void setAppCacheEnabled(boolean enabled) {
	}

	public void setAllowFileAccess(boolean allow) {
		settings.setAllowFileAccess(allow);
	}

	public void setJavaScriptEnabled(boolean enabled) {
		settings.setJavaScriptEnabled(enabled);
	}

	public void setDomStorageEnabled(boolean enabled) {
		settings.setDomStorageEnabled(enabled);
	}

	public void setLoadWithOverviewMode(boolean overview) {
		settings.setLoadWithOverviewMode(overview);
	}

	public void setUseWideViewPort(boolean use) {
		settings.setUseWideViewPort(use);
	}

	public void setCacheMode(int mode) {
		settings.setCacheMode(mode);
	}

	public void setTextZoom(int textZoom) {
		settings.setTextZoom(textZoom);
	}

	public void setMixedContentMode(int mode) {
		settings.setMixedContentMode(mode);
	}
}
