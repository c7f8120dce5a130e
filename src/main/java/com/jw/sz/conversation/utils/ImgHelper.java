/*
 * Reads a whole local file into memory and returns it as Base64 text, without decoding or resizing
 * the image.
 */
package com.jw.sz.conversation.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具：把本地图片文件原样编码成 Base64 字符串
 */
public class ImgHelper {

	public static String encodeImage(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Base64.DEFAULT wraps the output with line breaks.
			return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
		} finally {
			// The stream is closed even when a read throws; the IOException still reaches the
			// caller.
			in.close();
		}
	}
}
