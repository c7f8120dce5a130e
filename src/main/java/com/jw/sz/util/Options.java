package com.jw.sz.util;

import android.graphics.Bitmap;

import com.jw.sz.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的显示参数
 */
public class Options {

	/** 列表图片 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.load_default)
				.showImageForEmptyUri(R.drawable.load_default).showImageOnFail(R.drawable.load_default)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** 头像 */
	public static DisplayImageOptions getListOptionsHeadPic() {
		return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.personal_head_default)
				.showImageForEmptyUri(R.drawable.personal_head_default).showImageOnFail(R.drawable.personal_head_default)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
