package com.jw.sz.util;

import android.media.MediaPlayer;

/**
 * 列表中的视频共用的播放器：同一时间只播放一个
 */
public class MediaHelp {
	private static MediaPlayer mPlayer;

	public static synchronized MediaPlayer getInstance() {
		if (mPlayer == null) {
			mPlayer = new MediaPlayer();
		}
		return mPlayer;
	}
}
