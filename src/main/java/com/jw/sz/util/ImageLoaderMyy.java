/*
 * Loads bitmaps for image views from a local directory or over HTTP, and keeps decoded bitmaps in
 * a concurrent map of soft references. The map key is the directory, the file name and the view
 * tag joined together. loadBitmap returns a cached or freshly decoded local file at once.
 * Otherwise it starts a thread that downloads and decodes the image, writes the bytes to disk and
 * posts the bitmap to a Handler, which calls ImageCallback. releaseImage and releaseImageAll
 * recycle bitmaps and remove entries from the same map.
 */
package com.jw.sz.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoaderMyy {
	/**
	 * 在内存中缓存已加载过的图片
	 */
	private Map<String, SoftReference<Bitmap>> mImageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	/**
	 * Set once in the constructor and only read by getFilePath; loadBitmap works out its own
	 * directory on every call.
	 */
	private String mPath = "";
	
	/**
	 * The directory depends on the external storage state when the object is created.
	 */
	public ImageLoaderMyy(){
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mPath = CommonData.IMAGE_DIR_SD + "/";
		} else {
			mPath = "/data/data/com.yjf.yqjr/image/";
		}
	}
	
	public String getFilePath(){
		return this.mPath;
	}

	/**
	 * 若本地文件存在，先从内存读图片，若无，从本地文件读图；若本地文件不存在，从网络读图并缓存到内存卡和内存中
	 * 
	 * @param imageUrl 图片网络地址
	 * @param imgTag tag 图片控件的tag，为了防止图片错位
	 * @param imageCallback
	 *            图片回调接口
	 * @return Bitmap：返回图片
	 */
	public Bitmap loadBitmap(final String imageUrl, final String imgTag, final ImageCallback imageCallback) {
		// 调用线程的Handler
		final Handler handler = new Handler() {
			// Runs on the thread whose Looper the Handler was created with, which is the thread
			// that called loadBitmap.
			public void handleMessage(Message message) {
				// 回调接口
				if (imageCallback != null) {
					imageCallback.imageLoader((Bitmap) message.obj, imageUrl);
				}
			}
		};

		String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		String mPath = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mPath = CommonData.IMAGE_DIR_SD + "/";
		} else {
			mPath = "/data/data/com.yjf.yqjr/image/";
		}
		File file = new File(mPath + imageName);
		if (file.exists()) {
			// Including the tag means the same file shown in two views with different tags gets
			// two cache entries.
			if (mImageCache.containsKey(mPath + imageName + imgTag)) {
				Bitmap bitmap = mImageCache.get(mPath + imageName + imgTag).get();
				// The soft reference may have been cleared, or may hold null after a failed
				// decode; either case falls through to decoding again.
				if (bitmap != null) {
					return bitmap;
				}
			}
			Bitmap bitmap = null;
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(mPath + imageName, opts);
				// The first pass reads only the size. For 3000x2000, sqrt(6,000,000 / 921,600) ≈
				// 2.55 rounds up to a sample size of 3, giving about 1000x667.
				opts.inSampleSize = computeInitialSampleSize(opts, -1, 1024 * 900);
				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(mPath + imageName, opts);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			mImageCache.put(mPath + imageName + imgTag, new SoftReference<Bitmap>(bitmap));
			return bitmap;
		} else {
			// Network path: null is returned at once and the bitmap arrives later through the
			// callback.
			new Thread() {
				@Override
				public void run() {
					InputStream stream = null;
					try {
						URL url = new URL(imageUrl);
						HttpClient client = new DefaultHttpClient();
						HttpGet get = new HttpGet(imageUrl);
						HttpResponse response = client.execute(get);
						HttpEntity entity = response.getEntity();
						// Buffers the whole response body in memory before handing out a stream.
						BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
						stream = bufHttpEntity.getContent();
						if (stream == null) {
							System.out.println("stream is null");
							// Caught by the outer catch below, so no message is sent and the
							// callback never runs.
							throw new RuntimeException("stream is null");
						}
						Bitmap bitMap = null;
						byte[] data = null;
						try {
							// readStream closes the stream itself; decodeByteArray returns null
							// for bytes it cannot decode, and that null is still sent to the
							// callback.
							data = readStream(stream);
							if (data != null) {
								bitMap = BitmapFactory.decodeByteArray(data, 0, data.length);
							}
						} catch (OutOfMemoryError error) {
							stream.close(); // 关闭流 ,close引发异常
							error.printStackTrace();
						}

						// 将Bitmap存储到sd卡
						if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
							String mPath = "";
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								mPath = CommonData.IMAGE_DIR_SD + "/";
							} else {
								mPath = "/data/data/com.yjf.yqjr/image/";
							}
							// 获得存储卡的路径
							File sdCardDir = new File(mPath);
							File fileName = new File(mPath + imageName);
							try {
								// Each exec starts a separate process and is not waited on;
								// failures are only printed.
								Runtime.getRuntime().exec("chmod 705 " + sdCardDir.getPath());
								Runtime.getRuntime().exec("chmod 604 " + fileName.getPath());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 目录不存在则创建
							if (!sdCardDir.exists()) {
								sdCardDir.mkdirs();
							}
							// Stores the raw downloaded bytes, not a re-encoded bitmap, so the
							// next call finds the file and takes the local path.
							FileOutputStream outStream = new FileOutputStream(fileName);
							outStream.write(data);
							outStream.close();
							stream.close(); // 关闭流 ,close引发异常
							mImageCache.put(mPath + imageName + imgTag, new SoftReference<Bitmap>(bitMap));
						}
						// 发送消息，通知handler更新UI
						Message message = handler.obtainMessage(0, bitMap);
						handler.sendMessage(message);
					} catch (Exception e) {
						try {
							if (stream != null) {
								stream.close();
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						e.printStackTrace();
					}
				}
			}.start();
			return null;
		}
	}

	/**
	 * 释放并回收指定图片在内存中缓存的bitmap
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @param imgTag
	 *            图片控件的tag
	 */
	public void releaseImage(final String imageUrl, final String imgTag) {
		String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		// Always uses the external directory prefix, so only keys built with that directory are
		// found.
		String mPath = CommonData.IMAGE_DIR_SD + "/";
		if (mImageCache.containsKey(mPath + fileName + imgTag)) {
			Bitmap b = mImageCache.get(mPath + fileName + imgTag).get();
			if (b != null) {
				b.recycle();
			}
			mImageCache.remove(mPath + fileName + imgTag);
		}
	}

	/**
	 * 释放recycle
	 */
	public void releaseImageAll() {
		// Recycles every bitmap still reachable, then empties the map.
		if (mImageCache.size() > 0) {
			Set<String> keySet = mImageCache.keySet();
			for (String u : keySet) {
				Bitmap b = mImageCache.get(u).get();
				if (b != null) {
					b.recycle();
				}
			}
			mImageCache.clear();
		}
	}

	/**
	 * 回调接口
	 */
	public interface ImageCallback {
		public void imageLoader(Bitmap bitmap, String imageUrl);
	}

	/**
	 * 判断字节是否为有效的图片
	 * 
	 * @param b
	 * @return
	 */
	public static boolean isImage(byte[] b) {
		// Index 9 is read below, so fewer than 10 bytes cannot be checked.
		if (b == null || b.length < 10) {// 至少为0到9的10个字节
			return false;
		}
		byte b0 = b[0];
		byte b1 = b[1];
		// gif(0-2) GIF
		byte b2 = b[2];
		// jpg(6-9) JFIF
		byte b6 = b[6];
		byte b7 = b[7];
		byte b8 = b[8];
		byte b9 = b[9];
		byte b3 = b[3];
		// Three byte patterns are tested, at offsets 0–2, 1–3 and 6–9; a match on any one of them
		// returns true.
		if ((b0 == 71 && b1 == 73 && b2 == 70)
				// gif格式
				|| (b1 == 80 && b2 == 78 && b3 == 71)
				// png格式,第一个字节不一样
				|| (b6 == 74 && b7 == 70 && b8 == 73 && b9 == 70)) {// jpg
																					// 格式
			return true;
		} else {
			return false;// 默认
		}
	}

	/**
	 * 将网络流转化为字节数组
	 * 
	 * @param input
	 *            网络流
	 * @return byte[] 字节数组
	 * @throws Exception
	 *             文件操作出错
	 */
	public static byte[] readStream(InputStream input) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length = 0;
		// Copies in 1024-byte chunks until read returns -1; an empty stream gives a zero-length
		// array.
		while ((length = input.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		out.close();
		input.close();
		return out.toByteArray();
	}

	/**
	 * 根据图片尺寸、最小边长和最大像素数计算解码时的采样率
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// 按最大像素数计算的采样率
		int initialSize = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((w * h) / maxNumOfPixels));
		// 按最小边长计算的采样率
		int minSize = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When minSideLength is -1, minSize is 128, so any pixel-based size above 128 is returned
		// here.
		if (minSize < initialSize) {
			return initialSize;
		}
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1; // no scaling needed
		} else if (minSideLength == -1) {
			// Reached when only the pixel limit applies, as in loadBitmap's call.
			return initialSize;
		}
		return minSize;
	}
}
