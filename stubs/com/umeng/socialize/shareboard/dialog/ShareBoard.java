// Stand-in for the share SDK's share board (com.umeng.socialize.shareboard.dialog.ShareBoard): a dialog with one
// button per platform; the project's ShareClickListener serves each button and hands the choice back here.
package com.umeng.socialize.shareboard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public class ShareBoard {

	final Context context;
	final Dialog dialog;
	private final ShareAction action;

	public ShareBoard(ShareAction action, SHARE_MEDIA... platforms) {
		this.action = action;
		this.context = action.activity;
		this.dialog = new Dialog(context);
		LinearLayout buttons = new LinearLayout(context);
		for (SHARE_MEDIA platform : platforms) {
			TextView button = new TextView(context);
			button.setText(platform.toString());
			button.setOnClickListener(new ShareClickListener(this, new SnsPlatform(platform)));
			buttons.addView(button);
		}
		dialog.setContentView(buttons);
	}

	public void show() {
		dialog.show();
	}

	/** The platform chosen on the board: share the action there. */
	static void shareOn(ShareBoard board, SnsPlatform platform, SHARE_MEDIA media) {
		board.action.setPlatform(media).share();
	}
}
