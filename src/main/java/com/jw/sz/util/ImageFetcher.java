/*
 * Keeps a process-wide singleton that lists the file path of every row in the MediaStore external
 * images table. getImagesBucketList builds the list on its first call or whenever refresh is true,
 * and otherwise returns the same cached list. Building clears and refills mListPicture in place,
 * so a caller holding an earlier returned reference sees it change. Before querying images, a
 * build also queries the thumbnails table and walks its rows.
 */
package com.jw.sz.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * ImageFetcher:用于读取手机中的所有图片信息
 * */
public class ImageFetcher {
	
	// 图片路径的list
	private List<String> mListPicture = new ArrayList<String>();

	/**
	 * Taken from the first getInstance call; later contexts are ignored until setInstanceNull.
	 */
	private Context mContext;

	private static ImageFetcher instance;

	boolean hasBuildImagesBucketList = false;
	
	private ImageFetcher(){
		
	}
	
	private ImageFetcher(Context context) {
		
		mContext=context;
	}
	
	/**
	 * Sigleton ImageFetcher
	 * */
	public static ImageFetcher getInstance(Context context) {
		// Whichever context arrives first is kept for the singleton's lifetime.
		if (instance == null) {
			synchronized (ImageFetcher.class) {
				instance = new ImageFetcher(context);
			}
		}
		return instance;
	}
	/**
	 * 释放单例
	 * **/
	public void setInstanceNull(){
		// The next getInstance then builds a fresh instance with an empty list and the built flag
		// false.
		instance=null;
	}
	
	/**
	 * get picture Buckets，if it not be load or refresh is true
	 * */
	public List<String> getImagesBucketList(boolean refresh) {
		// Equivalent to refresh || !hasBuildImagesBucketList.
		if (refresh || (!refresh && !hasBuildImagesBucketList)) {
			buildImagesBucketList();
		}
		return mListPicture;
	}
	
	/**
	 * query all pictures and add their paths to mListPicture
	 * */
	private void buildImagesBucketList() {
	
		Cursor cur=null;
		try{
			
	       // Clearing first stops a rebuild from appending duplicates.
	       mListPicture.clear();
	       long startTime = System.currentTimeMillis();

	        //get the thumbnail
	       getThumbnail();
	        // to query the picture
	
	        String columns[] = new String[] {
				MediaStore.Images.Media._ID, 
				MediaStore.Images.Media.BUCKET_ID,
	           MediaStore.Images.Media.DATA,
	           MediaStore.Images.Media.BUCKET_DISPLAY_NAME 
	           };
	        
	
	        cur = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	        		columns, 
	        		null,
	        		null, 
	        		null
	        		);
	
	        // An empty result leaves the list empty but still marks it as built.
	        if (cur.moveToFirst()) {
	            int photoIDIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
	            int photoPathIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	            int photoNameIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
	            int photoBucketIdIndex = cur.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID);
	
	            do {
	
	                String _id = cur.getString(photoIDIndex);
	                String path = cur.getString(photoPathIndex);
	                String name = cur.getString(photoNameIndex);
	                String bucketId = cur.getString(photoBucketIdIndex);
	
	
	                // Only the DATA path column is kept; the other columns are read into locals.
	                this.mListPicture.add(path);
	            } while (cur.moveToNext());
	        }
	
	        // The flag is set only after the walk finishes, so an exception leaves it false and
	        // the next call retries.
	        hasBuildImagesBucketList = true;
	        long endTime = System.currentTimeMillis();
	        Log.d(ImageFetcher.class.getName(), "use time: "
	                + (endTime - startTime) + " ms");
		} finally{
			cur.close();
		}
	}
	
	/**
	 * get  the thumbnail
	 * */
	private void getThumbnail() {
		Cursor cur=null;
		try{
			String [] thumbColumns={
				MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA
			};
	
			cur=mContext.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, null, null, null);
	
			getThumbnailColumnData(cur);
		}finally{
			cur.close();
		}
	}
	
	/**
	 * get ThumbnailColumnData
	 * */
	private void getThumbnailColumnData(Cursor cur) {
		// Reads the image id and path of each thumbnail row into locals.
		if(cur.moveToFirst()){
			int imageIdColumnIndex=cur.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
			int dataColumnIndex=cur.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
			do{
				// Get the field values
				int index = cur.getInt(imageIdColumnIndex);
				String path= cur.getString(dataColumnIndex);
			}while (cur.moveToNext());
			
		}
	}
}
