/*
 * Lets a page pick photos from the camera or the gallery, keeps the chosen paths, and uploads all
 * of them as one batch. choicePhoto opens a two-option dialog and starts the camera (request code
 * 1011) or ReadLocalImageActivity (1010). callBackTackPhoto and callBackChoicePicture merge the
 * new paths into mListPicture, which ends with an "add" placeholder while it is below the limit
 * stored under Configs.UPDATE_PHOTO_NUM. dealPictureJs then encodes every real path, and
 * uploadImgBatch posts them. UploadPictureCallBack hands the server's data to the saved
 * JavascriptInterfaceUtils.
 */
package com.jw.sz.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.jw.sz.activity.ReadLocalImageActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dataclass.UploadImgBatchDataClass;
import com.jw.sz.view.BottomDiaogThreeButton;

import java.io.File;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpPictureUtils {
	/** 调用拍照请求权限码. */
	private static final int CAMERA_REQUEST_CODE = 101;
	/** 调用写入权限码. */
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
	/** 调用位置权限. */
	private static final int ACCESS_COARSE_LOCATION_CODE = 102;

	/**
	 * 选取图片
	 */
	private static final int CHOOSEPICTURE = 1000;
	/**
	 * 拍照
	 */
	private static final int TAKE_PICTURE = 0;
	/**
	 * 拍照路径
	 */
	public static String mCameraPath = "";

	/**
	 * 照片路径
	 */
	private ArrayList<String> mListPicture = new ArrayList<String>();

	/**
	 * Comma-joined encoded images from the latest dealPictureJs run; rebuilt from scratch each
	 * time.
	 */
	private String uploadPictureStr = "";
	
	/**
	 * Paths from the most recent gallery result; replaced by the intent's list, not merged.
	 */
	private ArrayList<String> mListPictureAddTemp = new ArrayList<>();  // 第二次添加的图片
	/**
	 * Empty-string descriptions, appended as photos are added.
	 */
	private ArrayList<String> mListPicturedescribe = new ArrayList<String>();//图片描述
	/**
	 * 上传成功后回调网页的接口
	 */
	private JavascriptInterfaceUtils javascriptInterfaceUtils;

	/**
	 * mContext must be an Activity, because it is cast for the dialog, the permission requests and
	 * startActivityForResult. The third button is hidden, so only the camera, gallery and cancel
	 * buttons show.
	 */
	public void choicePhoto(final Context mContext,final int pictureNum) {
		final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton((Activity) mContext);
		dialog.btn_cancel_Listener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button bt1 = (Button) dialog.getButton1();
		Button bt2 = (Button) dialog.getButton2();
		Button bt3 = (Button) dialog.getButton3();
		Button btn_cancel = (Button) dialog.getButtonCancel();
		bt3.setVisibility(View.GONE); // 隐藏第三个按钮的视图

		bt1.setText("拍照");
		bt2.setText("从相册中选取");
		bt3.setText("取消");

		bt1.setTextColor(Color.parseColor("#666666"));
		bt2.setTextColor(Color.parseColor("#666666"));
		bt3.setTextColor(Color.parseColor("#666666"));
		btn_cancel.setTextColor(Color.parseColor("#999999"));
		// 拍照
		dialog.btn_1_Listener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Only one permission is requested per tap, camera first and then storage. The
					// dialog stays open so the user can tap again after granting, and the camera
					// opens only once both are held.
					if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
					} else if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
					} else {
						takePhoto(mContext);
						dialog.dismiss();

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// 从相册中选取
		dialog.btn_2_Listener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try
				{
					if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
					{
						ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
					}
					else
					{
						// num is how many more images the picker may return. With pictureNum 9 and
						// the list [a, b, add], num = 9 + 1 - 3 = 7, where the +1 discounts the
						// trailing "add". A 9-entry list ending in "add" holds 8 photos, so 1 is
						// left. Any other case, including an empty list, allows pictureNum.
						int num = 0;
						if(mListPicture!=null && mListPicture.size() > 0 && mListPicture.size()<9){
							num = pictureNum+1 - mListPicture.size();
						}else if(mListPicture!=null && mListPicture.size() == 9 && mListPicture.get(8).equals("add")){
							num = 1;// 最后一项为加号时还可再选一张
						}else if(mListPicture!=null && mListPicture.size() == 9 && mListPicture.get(8).equals("add")){
							Toast.makeText(mContext,"当前已经选择了9张照片",Toast.LENGTH_LONG);
							return;
						}else{
							num = pictureNum;
						}
						Intent mIntent = new Intent(mContext, ReadLocalImageActivity.class);
						mIntent.putExtra("picNum",num);
						((Activity) mContext).startActivityForResult(mIntent,1010);
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		/*
		 * 自定义对话框
		 * 取消
		 * **/
		dialog.btn_3_Listener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 拍照选取照片
	 */
	public void takePhoto(Context context) {
		// The capture goes to a new millisecond-named jpg under myimage on external storage. The
		// path is kept in static mCameraPath because callBackTackPhoto reads it from there rather
		// than from the returned Intent.
		Intent mIntent = new Intent("android.media.action.IMAGE_CAPTURE");
	    /*
	     * 文件路径
	     * */
		mCameraPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
		File file = new File(mCameraPath);
		// A new path gets its parent directories created; an existing file at that exact path is
		// deleted so the camera writes a fresh one.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else {
			if (file.exists()) {
				file.delete();
			}
		}
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			ContentValues contentValues = new ContentValues(1);
			contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
		} else {
			uri = Uri.fromFile(file);
		}
		mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		((Activity) context).startActivityForResult(mIntent, 1011);
	}

	/**
	 * 页面回调，相机拍照返回
	 */
	public void callBackTackPhoto(Context context, Intent mIntent, JavascriptInterfaceUtils mJavascriptInterfaceUtils) {
		// Saves the JavascriptInterfaceUtils that the upload callback later uses. The limit comes
		// from preferences with a default of 0, and a limit of 0 adds nothing and only shows the
		// toast. For limit 3 and list [a, add], the "add" is dropped, size 1 <= 2 so the camera
		// path is added, and 2 < 3 puts "add" back, giving [a, p, add].
		javascriptInterfaceUtils = mJavascriptInterfaceUtils;
		int num = (Integer) SPreferencesmyy.getData(context, Configs.UPDATE_PHOTO_NUM, 0);
		//如果集合中最后一张图片为加号，则删除
		if (mListPicture.size() > 0 && !TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1)) && mListPicture.get(mListPicture.size() - 1).equals("add"))
			mListPicture.remove(mListPicture.size() - 1);
		//添加拍照的图片
		if (mListPicture.size() <= num - 1) {
			mListPicture.add(mCameraPath);
			mListPicturedescribe.add("");
			if(mListPicture.size() < num){
				mListPicture.add("add");//如果没到张数上限，则添加一张加号
			}
		} else {
			BaseTools.getInstance().showToast(context, "最多允许添加" + num + "张图片");
		}
		// Every listed photo is encoded and uploaded again, not only the new one.
		dealPictureJs(mListPicture, context);
	}

	/**
	 * 页面回调，选择图片返回
	 */
	public void callBackChoicePicture(Context context, Intent mIntent, JavascriptInterfaceUtils mJavascriptInterfaceUtils) {
		// Shares state with callBackTackPhoto. New paths come from the "selectorpicture" extra and
		// are merged into mListPicture up to the preference limit.
		javascriptInterfaceUtils = mJavascriptInterfaceUtils;
		int pictureNum = (Integer) SPreferencesmyy.getData(context, Configs.UPDATE_PHOTO_NUM, 0);

		if (mListPicture.size() <= pictureNum) {
			mListPictureAddTemp.clear();
			if(mListPicture.size() >0 ){
				
				// Only a trailing "add" is removed as the placeholder; a full list ends in a photo,
				// which stays.
				if(!mListPicture.get(mListPicture.size() - 1).equals("add"))
					
				{}else
					mListPicture.remove(mListPicture.size() - 1);//删除 加号
			}
			
			mListPictureAddTemp = mIntent.getStringArrayListExtra("selectorpicture");
			//获取图片张数不超过上限，则加上加号
			if ((mListPicture.size() + mListPictureAddTemp.size()) < pictureNum) {
				mListPicture.addAll(mIntent.getStringArrayListExtra("selectorpicture"));
				mListPicture.add("add");
			} 
			else if ((mListPicture.size() + mListPictureAddTemp.size()) == pictureNum) {// 获取图片张数等于上限，不加加号
				mListPicture.addAll(mIntent.getStringArrayListExtra("selectorpicture"));
			} 
			else if (((mListPicture.size() + mListPictureAddTemp.size()) > pictureNum) &&(mListPicture.size() < pictureNum)) {// 获取图片超过上限
				// addSpace slots remain. With limit 9, six photos listed and five chosen, addSpace
				// is 3, so the first three chosen paths are added, the rest are dropped and no
				// "add" is restored.
				int addSpace = pictureNum - mListPicture.size();
				//当多出的图片比可以添加的图片多时
				if(mListPictureAddTemp.size() > addSpace){
					for(int i = 0 ; i < addSpace ; i++){
						mListPicture.add(mListPictureAddTemp.get(i));
					}
				}
				//当多出的图片比可以添加的图片少时
				else if(mListPictureAddTemp.size() < addSpace){
					for(int i = 0 ; i < mListPictureAddTemp.size() ; i++){
						mListPicture.add(mListPictureAddTemp.get(i));
					}
				}
			} 
			// Runs once per chosen path, checking mListPicture from position 0 and adding an empty
			// description for each real photo found there.
			for(int i = 0 ; i < mListPictureAddTemp.size() ; i++){
				if(!TextUtils.isEmpty(mListPicture.get(i)) && !mListPicture.get(i).equals("add"))
				{
					mListPicturedescribe.add("");
				}
			}
			dealPictureJs(mListPicture, context);
		} else {
			BaseTools.getInstance().showToast(context, "最多允许添加" + pictureNum + "张图片");
		}
	}

	/**
	 * 拼装图片字符串
	 */
	private void dealPictureJs(ArrayList<String> mListPicture, Context context) {
		// Joins ImageFactory.bitmapToString of each non-empty, non-"add" entry with commas, so [a,
		// b, add] yields the encodings of a and b separated by one comma. An empty list, or one
		// holding only "add", leaves the string empty.
		if (mListPicture.size() >= 1) {
			uploadPictureStr = "";
			for (int i = 0; i < mListPicture.size(); i++) {
				if(i == 0 && !TextUtils.isEmpty(mListPicture.get(i)) && !mListPicture.get(i).equals("add")){
					uploadPictureStr =  ImageFactory.bitmapToString(mListPicture.get(i));
				}else
					if (!TextUtils.isEmpty(mListPicture.get(i)) && !mListPicture.get(i).equals("add")) {
						uploadPictureStr = uploadPictureStr + "," + ImageFactory.bitmapToString(mListPicture.get(i));
				}
			}
		} else {
			uploadPictureStr = "";
		}
		try {
			uploadImgBatch(uploadPictureStr, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * An empty string only shows a toast. Otherwise the images go as the pics form field, together
	 * with Configs.appId, in a POST through xUtils.
	 */
	private void uploadImgBatch(String pictures, Context context) {
		if (pictures.isEmpty()) {
			BaseTools.getInstance().showToast(context, "未选择图片");
		} else {
			RequestParams params = new RequestParams("https://api.app.example/my/uploadImgBatch.html");
			params.addBodyParameter("pics", pictures);
			params.addBodyParameter("appId", Configs.appId);

				try {
					// The post is asynchronous, and results arrive in UploadPictureCallBack.
					x.http().post(params, new UploadPictureCallBack(context));
				} catch (Exception e) {
					e.printStackTrace();
				}

		}
	}

	/**
	 * An inner, non-static class, so it reads the outer javascriptInterfaceUtils when the response
	 * arrives rather than when the request was made.
	 */
	private class UploadPictureCallBack implements Callback.ProgressCallback<String> {
		private Context mContext;

		public UploadPictureCallBack(Context mContext) {
			this.mContext = mContext;
		}

		@Override
		public void onSuccess(String result) {
			try {
				UploadImgBatchDataClass uibdc = new UploadImgBatchDataClass();
				uibdc.getDataClassFromStr(result);
				// A code of "0" forwards getData() to javascriptInterfaceUtils if one was saved.
				// Any other code shows the server's msg, and a parse failure or a null code throws
				// into the catch and shows the parse-error toast.
				if (uibdc != null && uibdc.code.equals("0")) {
					if (javascriptInterfaceUtils != null)
						javascriptInterfaceUtils.updatePicturecallbackFn(uibdc.getData());
				} else {
					BaseTools.getInstance().showToast(mContext, uibdc.msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				BaseTools.getInstance().showToast(mContext, "数据解析错误");
			}
		}

		/**
		 * A network or server failure shows a single error toast; nothing is retried.
		 */
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			BaseTools.getInstance().showToast(mContext, "图片上传中发送错误");
		}

		@Override
		public void onCancelled(Callback.CancelledException cex) {

		}

		@Override
		public void onFinished() {

		}

		/**
		 * Shown while the request is queued; the other progress hooks do nothing.
		 */
		@Override
		public void onWaiting() {
			BaseTools.getInstance().showToast(mContext, "正在上传图片，请稍后...");
		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {

		}
	}
}
