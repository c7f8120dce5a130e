/*
 * Handles a tap on one share-board platform entry by closing the board's dialog, then either
 * showing a short toast when offline or passing the platform to ShareBoard.shareOn.
 */
package com.umeng.socialize.shareboard.dialog;

import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.DeviceConfig;

class ShareClickListener implements View.OnClickListener {

	final SnsPlatform platform;
	final ShareBoard board;

	ShareClickListener(ShareBoard shareBoard, SnsPlatform snsPlatform) {
		this.board = shareBoard;
		this.platform = snsPlatform;
	}

	@Override
	public void onClick(View view) {
		// Dismissed before the network check, so the dialog closes even when the share is
		// abandoned.
		board.dialog.dismiss();
		SHARE_MEDIA plat = this.platform.mPlatform;
		// SMS sharing works without a network connection
		if (!DeviceConfig.isNetworkAvailable(board.context) && plat != SHARE_MEDIA.SMS) {
			Toast.makeText(
					board.context,
					"您的网络不可用,请检查网络连接...", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// Only reached when the network is available or the platform is SMS.
		ShareBoard.shareOn(this.board, platform, plat);

	}
}
