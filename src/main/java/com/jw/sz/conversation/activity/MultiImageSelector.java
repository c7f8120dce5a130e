/*
 * Builder that collects the limit (default 9), single or multi mode, the camera flag and the
 * already chosen paths, then starts MultiImageSelectorActivity for a result. The chosen paths come
 * back under EXTRA_RESULT.
 */
package com.jw.sz.conversation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 相册多选的入口：create() 之后设置张数、单选/多选和已选的图片，start() 打开
 * MultiImageSelectorActivity，选中的图片路径以 "select_result" 返回。
 */
public class MultiImageSelector {
	public static final String EXTRA_RESULT = "select_result";

	private int count = 9;
	private boolean multi = true;
	private boolean showCamera = true;
	private ArrayList<String> origin;

	public static MultiImageSelector create(Context context) {
		return new MultiImageSelector();
	}

	/** 选择页不带拍照入口（调用方各自拍照），此项只随请求传过去 */
	public MultiImageSelector showCamera(boolean show) {
		showCamera = show;
		return this;
	}

	public MultiImageSelector count(int count) {
		// In multi mode the selector subtracts the number of origin paths from this count.
		this.count = count;
		return this;
	}

	public MultiImageSelector single() {
		multi = false;
		return this;
	}

	public MultiImageSelector multi() {
		multi = true;
		return this;
	}

	/** 已经选过的图片：不再列出，也占用张数 */
	public MultiImageSelector origin(ArrayList<String> images) {
		origin = images;
		return this;
	}

	public void start(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_COUNT, count);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_MULTI, multi);
		intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
		// A null origin is sent as an empty list.
		intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_ORIGIN, origin == null ? new ArrayList<String>() : origin);
		activity.startActivityForResult(intent, requestCode);
	}
}
