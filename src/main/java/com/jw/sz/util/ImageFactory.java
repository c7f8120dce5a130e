/*
 * Decodes, downsamples, recompresses and saves bitmaps as JPEG, and also encodes images to Base64,
 * deletes files, asks the media scanner to index a file and prepares a pictures subfolder.
 * Downsampling decodes twice: a bounds-only pass fills outWidth/outHeight, then an inSampleSize is
 * computed from them and the image is decoded for real. The compress and thumbnail overloads chain
 * getBitmap or ratio into storeImage or a quality-lowering loop, and can delete the source file
 * afterwards. Every method is static and they share no state.
 */
package com.jw.sz.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFactory {

	/**
	 * 根据相对路径获取Bitmap对象
	 * */
	public static Bitmap getBitmap(String strPath) {

		// Decodes at full resolution (sample size 1) in RGB_565, which uses 2 bytes per pixel
		// instead of 4; returns null when BitmapFactory cannot decode the path.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		
		options.inPurgeable = true;//允许可清除
		options.inInputShareable = true;//以上options的两个属性必须联合使用才会有效果
		options.inSampleSize = 1;
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		return BitmapFactory.decodeFile(strPath, options);
	}

	/**
	 * Encodes at JPEG quality 100 and overwrites any existing file; errors opening the file
	 * propagate as IOException.
	 */
	public static void storeImage(Bitmap bmp, String fileName)
			throws IOException {

		FileOutputStream stream = new FileOutputStream(fileName);
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		stream.close();

	}
	
	/**
	 * 进行比例换算方法 
	 * @param filePath : 图片的相对路径
	 * @param w : 目标宽度
	 * @param h : 目标高度
	 * */
	public static Bitmap ratio(String filePath, float w, float h) {
		// Picks one integer shrink factor from the longer side: landscape or square images compare
		// width with w, portrait images compare height with h.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// 依据options.inJustDecodeBounds = true；这个代码，重新解析出图片
		// 但是此时已经没有图片信息了；
		BitmapFactory.decodeFile(filePath, opts); // 此代码目的是获取这个图片的宽和高，
		//设置inJustDecodeBounds为false
		opts.inJustDecodeBounds = false;
		int imageWidth = opts.outWidth; // 获取图片的宽度
		int imageHeight = opts.outHeight; // 获取图片的高度

		// 根据图片的长款进行压缩
		int be = 1;
		// Example: 4000x3000 with w=800 gives be=(int)(4000/800)=5; 1500x1000 with w=800 gives
		// (int)1.875=1, so no shrinking happens below twice the target.
		if (imageWidth >= imageHeight && imageWidth > w) {
			be = (int) (opts.outWidth / w);
		} else if (imageWidth < imageHeight && imageHeight > h) {
			be = (int) (opts.outHeight / h);
		}
		// A non-positive factor, such as one from a negative target, falls back to 1.
		if (be <= 0) {
			be = 1;
		}

		// BitmapFactory may round this down to a power of two, so be=5 can decode at a quarter of
		// each side.
		opts.inSampleSize = be;// 表示宽和高都缩小be倍

		return BitmapFactory.decodeFile(filePath, opts);
	}
	
	/**
	 * Re-encodes the bitmap to JPEG in memory so the same bounds-then-sample decode can run on
	 * bytes; if the quality-100 output is over 1024 KB in whole kilobytes, it is redone at quality
	 * 50.
	 */
	public static Bitmap ratio(Bitmap bitmap, float w, float h) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
				output);
		if (output.toByteArray().length / 1024 > 1024) {
			output.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
		}
		
		
		ByteArrayInputStream is = new ByteArrayInputStream(output.toByteArray());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		BitmapFactory.decodeStream(is, null, opts);
		opts.inJustDecodeBounds = false;
		int imageWidth = opts.outWidth;
		int imageHeight = opts.outHeight;
		int be = 1;
		if (imageWidth >= imageHeight && imageWidth > w) {
			be = (int) (opts.outWidth / w);
		} else if (imageWidth < imageHeight && imageHeight > h) {
			be = (int) (opts.outHeight / h);
		}
		if (be <= 0) {
			be = 1;
		}
		opts.inSampleSize = be;

		// A fresh stream is needed because the bounds pass already read `is` to its end.
		return BitmapFactory.decodeStream(
				new ByteArrayInputStream(output.toByteArray()), null, opts);
	}
	
	/**
	 * 根据Bitmap对象进行质量压缩操作，生成图片到指定地址
	 * 
	 * @param bitmap
	 * @param picturePath
	 * @throws IOException
	 */
	public static void compressAndGenImage(Bitmap bitmap, String picturePath,
			int maxSize) throws IOException {

		// Lowers JPEG quality in steps of 10 from 100 until the size in whole KB is at most
		// maxSize. Example: maxSize 200, with 450 KB at 100, 300 KB at 90 and 190 KB at 80, this
		// stops at quality 80.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Integer division drops the remainder, so 200.9 KB counts as 200 and passes maxSize 200.
		while (baos.toByteArray().length / 1024 > maxSize) {
			baos.reset();
			options -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}

		// 生成压缩图片
		FileOutputStream fos = new FileOutputStream(picturePath);
		fos.write(baos.toByteArray());
		fos.flush();
		fos.close();

	}

	public static void compressAndGenImage(String image, String compressedImage,
			int maxSize, boolean deleteOriginFile) throws IOException {

		// Decodes the source at full resolution first; the original is deleted only after the
		// compressed file has been written, so an IOException leaves it in place.
		compressAndGenImage(getBitmap(image), compressedImage, maxSize);

		if (deleteOriginFile) {

			File file = new File(image);
			if (file.exists()) {
				file.delete();
			}
		}

	}

	public static void ratioAndGenThumb(Bitmap bitmap, String thumbImgPath,
			float orignW, float orignH) throws IOException {

		// Produces the thumbnail by sampling down, not by exact scaling, then stores it at JPEG
		// quality 100.
		Bitmap bm = ratio(bitmap, orignW, orignH);
		storeImage(bm, thumbImgPath);
	}

	public static void ratioAndGenThumb(String orignPath, String thumbImagPath,
			float orignW, float orignH, boolean deleteOringe)
			throws IOException {

		Bitmap bm = ratio(orignPath, orignW, orignH);
		storeImage(bm, thumbImagPath);

		// Deletion follows storeImage, so a failed write keeps the original.
		if (deleteOringe) {

			File file = new File(orignPath);
			if (file.exists()) {
				file.delete();
			}
		}

	}
	
	/**
	 * 将图片转换为Base64的字符串
	 * @param strPath
	 * @return
	 */
	public static String bitmapToString(String strPath) {
		Bitmap bitmap = null  ;
		if(!TextUtils.isEmpty(strPath) && (strPath.contains("http://") || strPath.contains("https://"))){
			bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(strPath);
		} else {
			bitmap = getSmallBitmap(strPath);
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 40 keeps the payload small; Base64.DEFAULT wraps the output with line breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		byte[] bt = baos.toByteArray();
		return Base64.encodeToString(bt,Base64.DEFAULT);
	}
	
	/**
	 * Rounds each side's ratio to the target and returns the smaller one. Example: 3000 wide by
	 * 4000 high against 720x1280 gives heightRatio round(3.125)=3 and widthRatio round(4.17)=4, so
	 * 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,  
	        int reqWidth, int reqHeight) {  
	    // 源图片的高度和宽度  
	    final int height = options.outHeight;  
	    final int width = options.outWidth;  
	    int inSampleSize = 1;  
	    if (height > reqHeight || width > reqWidth) {  
	        // 计算出实际宽高和目标宽高的比率  
	        final int heightRatio = Math.round((float) height / (float) reqHeight);  
	        final int widthRatio = Math.round((float) width / (float) reqWidth);  
	        // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高  
	        // 一定都会大于等于目标的宽和高。  
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;  
	    }  
	    return inSampleSize;  
	}  
	
	/**
	 * Two-pass decode: a bounds-only pass, then a real decode sampled for a 720x1280 target.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
			final BitmapFactory.Options options = new BitmapFactory.Options();  
	        // 设置为true,decodeFile先不会真正加载图片，返回的bitmap为null，  
	        // 仅会把图片的宽和高放到options中。  
	        options.inJustDecodeBounds = true;  
	        BitmapFactory.decodeFile(filePath, options);  
	        // 调用上面定义的方法计算inSampleSize值  
	        options.inSampleSize = calculateInSampleSize(options, 720, 1280);  
	        // 使用获取到的inSampleSize值再次解析图片  
	        options.inJustDecodeBounds = false;  
	        return BitmapFactory.decodeFile(filePath, options);  
	}  
	
	/**
	 * 删除临时文件
	 * */
	public static void deleteTempFile(String imageFilePath) {
		// An empty path does nothing; a null path throws NullPointerException on length().
		if(imageFilePath.length()>0){
			File f=new File(imageFilePath);
			if(f.exists())
				f.delete();
		}
	}
	
	/**
	 * add the picture to Gallery
	 * */
	public static void galleryAddPic(Context context,String imagePath) {
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    File f = new File(imagePath);
	    Uri contentUri = Uri.fromFile(f);
	    mediaScanIntent.setData(contentUri);
	    context.sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * get the folder of Picture
	 * */
	public static File getAlbumDir() {
	    // Returns the "photoalbum" folder under the shared Pictures directory, creating it and any
	    // parents when absent.
	    File storageDir = null;
	    /**
		 * 选择自己创建的相册路径
		 */
        storageDir = new File(
                Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),
                        "photoalbum");
        if (!storageDir.exists()){
        		storageDir.mkdirs();
        }
	    
	    return storageDir;
	}
}
