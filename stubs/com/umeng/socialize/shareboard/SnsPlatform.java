// Stand-in for the share SDK's share board entry (com.umeng.socialize.shareboard.SnsPlatform): one platform button.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

	public final SHARE_MEDIA mPlatform;

	public SnsPlatform(SHARE_MEDIA platform) {
		this.mPlatform = platform;
	}
}
