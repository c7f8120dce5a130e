package com.jw.sz.util;

import android.os.Environment;

/**
 * 公共数据
 */
public class CommonData {
	/** 图片缓存目录 */
	public static final String IMAGE_DIR_SD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sz/images";
}
