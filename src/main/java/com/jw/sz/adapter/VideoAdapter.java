package com.jw.sz.adapter;

/**
 * 视频播放的公共入口：切换底部选项卡时停止正在播放的视频。
 * 本应用的列表里没有就地播放的视频（视频新闻在详情页里播放），所以这里没有要停止的播放。
 */
public class VideoAdapter {

	/** 停止视频播放 */
	public static void setVideoPause() {
	}
}
