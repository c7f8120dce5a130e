// Stand-in for the web view engine's history (com.tencent.smtt.sdk.WebBackForwardList), over the platform's.
package com.tencent.smtt.sdk;

import android.webkit.WebHistoryItem;

public class WebBackForwardList {

	private final android.webkit.WebBackForwardList list;

	WebBackForwardList(android.webkit.WebBackForwardList list) {
		this.list = list;
	}

	public int getCurrentIndex() {
		return list.getCurrentIndex();
	}

	public WebHistoryItem getItemAtIndex(int index) {
		return list.getItemAtIndex(index);
	}
}
