/*
 * Loads bitmaps by URL through three levels: a soft-referenced memory cache, then a local file
 * named after the URL's last path segment, then a download on a new thread. Cache keys are
 * directory plus file name plus imgTag, so one URL used under different tags gets separate
 * entries. Hits on a local file return synchronously; a download returns null and later delivers
 * the bitmap to ImageCallback through a Handler. releaseImage and releaseImageAll recycle and drop
 * cached bitmaps. The storage directory depends on whether external storage reports "mounted".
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
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoader {	
	// 用于缓存下载过的图片
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

	/**
	 * Set once in the constructor and exposed through getFilePath; loadBitmap recomputes its own
	 * local directory.
	 */
	private String filePath = "";

	public ImageLoader() {
		if (android.os.Environment.getExternalStorageState().equals("mounted")) {
			this.filePath = CommonData.IMAGE_DIR_SD + "/";
		} else {
			this.filePath = "/data/data/com.yjf.yqjr/image/";
		}
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * 此方法是下载图片的核心方法，方法内参数说明如下：
	 * imageUrl-图片路径，需要是Http请求路径。imgTag-用户标记图片所属新闻类id，由于图片可能被多个不同新闻列表使用
	 * 。imageCallback-回调类对象。
	 * 返回值为位图对象，如果对象不为空，则表示该图片已下载过，可以取来使用。
	 * 如果返回值为空，则需要等待imageCallback回调才可以使用到异步下载的图片
	 */
	public Bitmap loadBitmap(final String imageUrl, final String imgTag,
			final ImageCallback imageCallback) {

		// A Handler built without a Looper argument binds to the calling thread's Looper, so
		// loadBitmap must run on a thread that has one, and the callback runs there.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				// 当图片下载完成后，通过imageCallback回调
				if (imageCallback != null)
					imageCallback.imageLoader((Bitmap) message.obj, imageUrl);
			}
		};

		// Two URLs ending in the same last segment map to the same local file.
		String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		String filePath = "";
		if (android.os.Environment.getExternalStorageState().equals("mounted")) {
			filePath = CommonData.IMAGE_DIR_SD + "/";
		} else {
			filePath = "/data/data/com.yjf.yqjr/image/";
		}
		File imageFile = new File(filePath + imageName);

		// 如果本地已有该图片文件，则直接从缓存或文件中取得
		if (imageFile.exists()) {

			// The garbage collector may clear a soft reference, and then the code falls through to
			// decode from the file again.
			if (imageCache.containsKey(filePath + imageName + imgTag)) {

				Bitmap bitmap = imageCache.get(filePath + imageName + imgTag)
						.get();
				if (bitmap != null)
					return bitmap;
			}

			Bitmap bitmap = null;
			try { // 解决图片过大OOM
				// 此处解析图片主要通过inSampleSize属性控制图片输出大小，可以根据Options取得图片原始分辨率num
				// 如果inSampleSize设为num/M，则表示输出图片的像素为M*M大小。
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;

				// With minSideLength -1 and a 921,600-pixel cap, a 3000x2000 image gives
				// floor(sqrt(6,000,000/921,600))=floor(2.55)=2, so it decodes at 1500x1000.
				BitmapFactory.decodeFile(filePath + imageName,
						options);
				/**
				 * 自动管理inSampleSize大小，以输出最佳解析度图片 inSampleSize设为0或1时原始图片输出
				 * ，通常用于获取原始大小并进行大小的预估，inSampleSize设为2表示输出图片像素为原图的0.5倍
				 * ，这个压缩是相对宽高来统一压缩的，如3000*2000的图片，当n为5时输出为600*400的图片
				 */
				options.inSampleSize = ImageLoader.computeInitialSampleSize(
						options, -1, 900 * 1024);

				options.inJustDecodeBounds = false;

				bitmap = BitmapFactory.decodeFile(filePath + imageName, options);

			} catch (OutOfMemoryError err) {
				err.printStackTrace();
			}
			// If decoding ran out of memory, a reference to null is cached; the next call sees
			// null and decodes again.
			imageCache.put(filePath + imageName + imgTag,
					new SoftReference<Bitmap>(bitmap));
			return bitmap;
		} else {
			new Thread() {
				public void run() {
					InputStream stream = null;
					try {
						URL imageurl = new URL(imageUrl);
						// BufferedHttpEntity holds the whole response body in memory before it is
						// read.
						HttpResponse response = new DefaultHttpClient()
								.execute(new HttpGet(imageUrl));
						BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(
								response.getEntity());

						stream = bufferedEntity.getContent();

						if (stream == null) {
							System.out.println("stream is null");
							throw new RuntimeException("stream is null");
						}
						Bitmap bitmap = null;
						byte[] textByte = null;
						try { // 解决图片过大OOM
							// readStream reads every byte and closes the stream; decodeByteArray
							// returns null for bytes it cannot decode.
							textByte = readStream(stream);
							if (textByte != null) {

								bitmap = BitmapFactory.decodeByteArray(textByte,
										0, textByte.length);
							}
						} catch (OutOfMemoryError err) {
							stream.close();
							err.printStackTrace();
						}

						// The file is written and the cache filled only when external storage is
						// mounted; otherwise the bitmap is still delivered but not saved.
						if (Environment.getExternalStorageState().equals(
								"mounted")) {
							String imageName = imageUrl.substring(imageUrl
									.lastIndexOf("/") + 1);
							String filePath = "";
							if (android.os.Environment.getExternalStorageState()
									.equals("mounted")) {
								filePath = CommonData.IMAGE_DIR_SD + "/";
							} else {
								filePath = "/data/data/com.yjf.yqjr/image/";
							}
							File filePaths = new File(filePath);
							File imgFile = new File(filePath + imageName);
							// 设置目录和文件的权限，使得其他用户可读
							try {
								// Sets the directory to 705 and the file to 604 through the shell;
								// failures are only printed.
								Runtime.getRuntime()
										.exec("chmod 705 " + filePaths.getPath());
								Runtime.getRuntime().exec("chmod 604 " + imgFile.getPath());
							} catch (Exception e1) {
								e1.printStackTrace();
							}
							if (!filePaths.exists()) {
								filePaths.mkdirs();
							}
							// The raw downloaded bytes are written, not a re-encoded bitmap, so
							// the file matches what the server sent.
							FileOutputStream fos = new FileOutputStream(imgFile);
							fos.write(textByte);
							fos.close();
							stream.close();

							imageCache.put(filePath + imageName + imgTag,
									new SoftReference<Bitmap>(bitmap));
						}
						// The message is sent even when bitmap is null, so the callback can
						// receive null; any exception skips it and the callback never fires.
						Message message = handler.obtainMessage(0, bitmap);
						handler.sendMessage(message);
					} catch (Exception e) {
						if (stream != null)
							try {
								stream.close();
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						e.printStackTrace();
					}
				}
			}.start();

			// Null tells the caller to wait for the callback.
			return null;
		}
	}

	public void releaseImage(String imageUrl, String imgTag) {
		String imageName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		// The key always uses the external-storage directory, so this matches only entries cached
		// under that directory.
		String filePath = CommonData.IMAGE_DIR_SD + "/";
		if (imageCache.containsKey(filePath + imageName + imgTag)) {
			Bitmap bitmap = imageCache.get(filePath + imageName + imgTag)
					.get();
			if (bitmap != null)
				bitmap.recycle();
			imageCache.remove(filePath + imageName + imgTag);
		}		
	}

	public void releaseImageAll() {
		// Recycles each bitmap that is still referenced, then empties the map; any such bitmap
		// already handed to a caller becomes unusable.
		if (imageCache.size() > 0) {
			Iterator<String> it = imageCache.keySet().iterator();
			while(it.hasNext()){
				String key = it.next();
				Bitmap bitmap = imageCache.get(key).get();
				if (bitmap != null)
					bitmap.recycle();
			}
			imageCache.clear();
		}
	}

	public static boolean isImage(byte[] picByte) {
		// Needs at least 10 bytes, then compares bytes 0–2, 1–3 or 6–9 with three fixed patterns
		// and returns true on any match.
		if (picByte == null || picByte.length < 10)
			return false;
		byte a, b, c, d, m, n, o, p;
		a = picByte[0];
		b = picByte[1];
		c = picByte[2];
		d = picByte[3];
		m = picByte[6];
		n = picByte[7];
		o = picByte[8];
		p = picByte[9];
		if (a == 0x47 && b == 0x49 && c == 0x46) {
			return true;
		} else if (b == 0x50 && c == 0x4E && d == 0x47) {
			return true;
		} else if (m == 0x4A && n == 0x46 && o == 0x49 && p == 0x46) {
			return true;
		}
		return false;
	}

	/**
	 * 将输入流转换成字节流
	 * 
	 * @param inStream
	 * @return
	 * @throws Exception
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies in 1 KB chunks and closes the input stream before returning.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Receives the decoded bitmap, or null, together with the URL that was requested.
	 */
	public interface ImageCallback {
		public void imageLoader(Bitmap bitmap, String imageUrl);
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// -1 means a constraint is unset. initialSize is floor(sqrt(w*h/maxNumOfPixels)); minSize
		// is min(floor(w/minSide), floor(h/minSide)), or 128 when unset. Example with both set:
		// 4000x3000, minSide 500 and 1,000,000 pixels gives initialSize 3 and minSize 6; 6 is not
		// below 3, so 6 is returned. Small images can give 0, which BitmapFactory treats as 1.
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		}
		int w = options.outWidth;
		int h = options.outHeight;
		int initialSize;
		int minSize;
		if (maxNumOfPixels == -1) {
			initialSize = 1;
		} else {
			initialSize = (int) Math.floor(Math.sqrt((double) w * h
					/ maxNumOfPixels));
		}
		if (minSideLength == -1) {
			minSize = 128;
		} else {
			minSize = (int) Math.min(Math.floor((double) w / minSideLength),
					Math.floor((double) h / minSideLength));
		}
		if (minSize < initialSize) {
			return initialSize;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return initialSize;
		} else {
			return minSize;
		}
	}
}
