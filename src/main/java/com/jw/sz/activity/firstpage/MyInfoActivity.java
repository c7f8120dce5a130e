/*
 * Shows and edits the profile of the single locally stored user, read from UserDao row 1:
 * nickname, gender, email and avatar. A new avatar comes from the camera or the gallery. Either
 * way it ends in onActivityResult, where the image is decoded at reduced size into the avatar
 * view, turned into a string and posted. A successful upload stores the returned URL locally and
 * then sends it in a second request. Gender is posted directly, while name and email are edited in
 * other activities and re-read from the DAO when they return. The field mCurrentPhotoPath carries
 * the photo path from the camera launch to the result handler, and one callBack class handles
 * every response, keyed by a flag.
 */
package com.jw.sz.activity.firstpage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.AllBackData;
import com.jw.sz.response.UrlResponseBean;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.ImageFactory;
import com.jw.sz.util.Options;
import com.jw.sz.view.BottomDialog;
import com.jw.sz.view.BottomDiaogThreeButton;
import com.jw.sz.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyInfoActivity extends BaseActivity implements OnClickListener{
	
	/**
	 * Clickable rows of the profile screen; initView routes every one to this activity's onClick.
	 */
	private LinearLayout liner_head ,liner_name,liner_sex,liner_email;
	private TextView tv_title;
	/**
	 * Permission request codes, matched in onRequestPermissionsResult; they are separate from the
	 * activity request codes 1, 2, 4 and 5 that onActivityResult switches on.
	 */
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;
    private static final int CAMERA_REQUEST_CODE = 101;
    /**
     * Passed to File.createTempFile, which puts random digits between them, giving names like
     * IMG_<yyyyMMdd_HHmmss>_<digits>.jpg.
     */
    private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private FragmentActivity activity;
    private CircleImageView iv_headPic;
    /**
     * Path of the photo being captured or picked; null means there is no file to process.
     */
    private String mCurrentPhotoPath = null;
    private TextView tv_nickName,tv_sex,tv_email;//昵称、性别
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so the inner callback and UserDao calls have a Context.
		activity = this;
		setContentView(R.layout.my_info_act);
		
		options = Options.getListOptions();
		imageLoader = ImageLoader.getInstance();
		initView();
		// Must follow initView, because it writes into the text and image views that initView
		// looks up.
		initUserData();
	}
	
	//初始化数据
	private void initUserData(){
		// Row 1 is the id this class always uses for the logged-in user.
		UserClass uc = new UserDao(activity).queryForId(1); 
		tv_nickName.setText(uc.getNickname());
		tv_sex.setText(uc.getSex());
		tv_email.setText(uc.getEmail());
		
		//如果用户已登录且有头像地址，则加载网络头像，否则显示默认头像
		if(uc.getToken()!=null&&!uc.getToken().equals("")&&uc!=null&&uc.getImg_url()!=null&&!uc.getImg_url().equals("")){
			imageLoader.displayImage(uc.getImg_url(),iv_headPic,options);
		}else{
			iv_headPic.setImageResource(R.drawable.personal_head_default);
		}
	}
	
	private void initView(){
		findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		
		tv_title = (TextView) findViewById(R.id.tv_top_title);
		tv_title.setText("个人资料");
		
		liner_head = (LinearLayout) findViewById(R.id.liner_head);
		liner_head.setOnClickListener(this);
		
		liner_name = (LinearLayout) findViewById(R.id.liner_name);
		liner_name.setOnClickListener(this);
		
		liner_sex = (LinearLayout) findViewById(R.id.liner_sex);
		liner_sex.setOnClickListener(this);
		
		liner_email = (LinearLayout) findViewById(R.id.liner_email);
		liner_email.setOnClickListener(this);
		
	    iv_headPic = (CircleImageView) findViewById(R.id.iv_headPic);
	    iv_headPic.setImageResource(R.drawable.personal_head_default);
	    
	    tv_nickName = (TextView) findViewById(R.id.tv_nickName);
	    tv_sex = (TextView) findViewById(R.id.tv_sex);
	    tv_email = (TextView) findViewById(R.id.tv_email);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liner_head:
			// Avatar row: a bottom dialog whose first button takes a photo and whose second opens
			// the gallery.
			final BottomDialog dialog = new BottomDialog(MyInfoActivity.this);
			Button button1 = (Button) dialog.getButton1();
			Button button2 = (Button) dialog.getButton2();
			button1.setText("拍照");
			button2.setText("图库");
			dialog.btn_1_Listener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Without CAMERA permission this only asks for it and returns. The
						// callback merely shows a toast, so the user must tap the button again
						// after granting.
						if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED){
							//请求权限
							ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
							}else{
								//调用相机
								Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				                try {
									// The file is created before launching, so the camera writes
									// its full-size image there through EXTRA_OUTPUT. If creation
									// throws, the path is null, the camera still opens without
									// EXTRA_OUTPUT, and handleTakeImage then skips processing.
									File f = setUpPhotoFile();
				                    mCurrentPhotoPath = f.getAbsolutePath();
				                    Log.d("path", mCurrentPhotoPath);
				                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
				                } catch (IOException e) {
				                    e.printStackTrace();
				                    mCurrentPhotoPath = null;
				                }
				                // Request code 1 is routed to handleTakeImage.
				                startActivityForResult(takePictureIntent,1);
				                dialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			dialog.btn_2_Listener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Gallery access is gated on WRITE_EXTERNAL_STORAGE and follows the same
						// ask-then-retry flow as the camera.
						if(ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
						//请求权限
						ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
						}else{
						//上传图片 打开图库
						Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						// Request code 2 is routed to handlePickImage with the returned Intent.
						startActivityForResult(intent, 2);
						dialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			dialog.btn_cancel_Listener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			break;
		case R.id.liner_name:
			Intent it3 = new Intent(MyInfoActivity.this, ChangeNameActivity.class);
			// Request code 4: on RESULT_OK the nickname is re-read from the DAO, not from the
			// result Intent.
			startActivityForResult(it3, 4);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.liner_sex:
			// Each of the three buttons passes its label to setSex, which maps it to a gender
			// code.
			final BottomDiaogThreeButton dialogSex = new BottomDiaogThreeButton(MyInfoActivity.this);
			Button button1_3 = (Button) dialogSex.getButton1();
			Button button2_3 = (Button) dialogSex.getButton2();
			Button button3_3 = (Button) dialogSex.getButton3();
			button1_3.setText("男");
			button2_3.setText("女");
			button3_3.setText("保密");
			dialogSex.btn_1_Listener(new OnClickListener() {
				public void onClick(View v) {
					dialogSex.dismiss();
					setSex("男");
				}
			});
			dialogSex.btn_2_Listener(new OnClickListener() {
				public void onClick(View v) {
					dialogSex.dismiss();
					setSex("女");
				}
			});
			dialogSex.btn_3_Listener(new OnClickListener() {
				public void onClick(View v) {
					dialogSex.dismiss();
					setSex("保密");
				}
			});
			dialogSex.btn_cancel_Listener(new OnClickListener() {
				public void onClick(View v) {
					dialogSex.dismiss();
				}
			});
			break;
		case R.id.liner_email:
			Intent it5 = new Intent(MyInfoActivity.this, ChangeEmailActivity.class);
			// Request code 5: on RESULT_OK the email is re-read from the DAO.
			startActivityForResult(it5, 5);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		default:
			break;
		}
	}
	
	
	/**
     * 将本地图片加入到系统图库中
     * @param mCurrentPhotopath
     */
    private void galleryAddPic(String mCurrentPhotopath) {
        // Asks the media scanner to index the captured file so it appears in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotopath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * 相册名
     * @return
     */
    public String getAlbumName() {
        return "SampleAlbum";
    }

    public File getAlbumStorageDir(String albumName) {
        // Subfolder of the shared public Pictures directory, so photos stay visible to other apps.
        return new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName);
    }

    private File getAlbumDir() {
        File storageDir = null;

        // If storage is not mounted, this returns null, and File.createTempFile then falls back to
        // the default temporary directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = getAlbumStorageDir(getAlbumName());
            if (storageDir != null) {
                // mkdirs also returns false when the folder already exists, so exists() is what
                // tells a real failure apart.
                if (! storageDir.mkdirs()) {
                    if (! storageDir.exists()){
                        Log.d("SampleAlbum", "failed to create directory");
                        return null;
                    }
                }
            }
        } else {
            Log.v(getString(R.string.app_name), "External storage is not mounted READ/WRITE.");
        }
        return storageDir;
    }

    private File createImageFile() throws IOException {
        // The timestamp resolves only to the second; createTempFile's random part still keeps two
        // captures in the same second distinct.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
        File albumF = getAlbumDir();
        return File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
    }

    private File setUpPhotoFile() throws IOException {
        File f = createImageFile();
        // Records the path in the field so the result handler can find the file after the camera
        // returns.
        mCurrentPhotoPath = f.getAbsolutePath();
        return f;
    }
    
    /**
     * Decodes the image at reduced size into the view, then converts it to a string and uploads
     * it.
     */
    private void setPic(ImageView mImageView,String path) {
		/* There isn't enough memory to open up more than a few camera photos */
        /* So pre-scale the target bitmap into which the file is decoded */

        /* Get the size of the ImageView */
        int targetW = mImageView.getWidth();
        int targetH = mImageView.getHeight();

        /* Get the size of the image */
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        /* Figure out which way needs to be reduced less */
        int scaleFactor = 1;
        if ((targetW > 0) || (targetH > 0)) {
            // Uses the smaller ratio so neither side falls below the view size. Example: a
            // 3000x4000 photo and a 150x150 view give min(20, 26) = 20; the decoder rounds that
            // down to 16, producing 187x250. If the view is not laid out yet (both sizes 0), the
            // factor is 2.
            scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        } else {
            scaleFactor = 2;
        }

        /* Set bitmap options to scale the image decode target */
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        /* Decode the JPEG file into a Bitmap */
        Bitmap bitmap = BitmapFactory.decodeFile(path, bmOptions);

        /* Associate the Bitmap to the ImageView */
        mImageView.setImageBitmap(bitmap);
        
        /* 把图片转化为字符串 */
        String pic = ImageFactory.bitmapToString(mCurrentPhotoPath);
        
        //最后把字符串通过网络请求上传
        uploadImg(pic);
    }
    private void handlePickImage(Intent data){
    	// Turns the picked content URI into a file path by querying its DATA column and reading
    	// the first row.
    	Uri uri = data.getData();
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        cursor.moveToFirst();
        String picPath = cursor.getString(cursor.getColumnIndex(proj[0]));
        cursor.close();
        mCurrentPhotoPath = picPath;
        setPic(iv_headPic,mCurrentPhotoPath);
    }
    private void handleTakeImage(){
    	// Null when the capture file could not be created.
    	if(mCurrentPhotoPath!=null){
    		setPic(iv_headPic,mCurrentPhotoPath);
            galleryAddPic(mCurrentPhotoPath);
            // Cleared after processing so a later result cannot re-upload the same photo.
            mCurrentPhotoPath = null;
    	}
    }
    
    /**
	 * 图片压缩
	 * @param path
	 * @return
	 */
	@SuppressWarnings("unused")
	private String getCompressImg(String path){
		// Removes the last four characters, the extension: "/a/b.jpg" becomes "/a/b_beifen.jpg".
		String outPutPath = path.substring(0, path.length()-4)+"_beifen.jpg";
		try {
			ImageFactory.compressAndGenImage(path, outPutPath, 1024,false);
		} catch (IOException e) {
			 e.printStackTrace();
		}
		return outPutPath;
	}
	
	/**
	 * 性别设置
	 */
    private void setSex(final String sex){
    	// Sends the token of user row 1 and a gender code: 男 → 1, 女 → 2, 保密 → 0.
    	String url = "https://api.backend.example/my/modifyGender.html";
    	RequestParams params = new RequestParams(url);
    	params.addBodyParameter("appId", Configs.appId);
    	params.addBodyParameter("token", new UserDao(activity).queryForId(1).getToken());//1为默认的userid
    	if(sex.equals("男"))params.addBodyParameter("gender", "1");
    	else if(sex.equals("女"))params.addBodyParameter("gender", "2");
    	else if(sex.equals("保密"))params.addBodyParameter("gender", "0");
    	// Flag 1 carries the label too, so a successful response can store it locally.
    	x.http().post(params, new callBack(1,sex));
    }
    
    /**
	 * 上传图片
	 */
    private void uploadImg(String pic){
    	// First half of the avatar change; on success the flag-2 handler saves the returned URL
    	// and calls changeHeadPic.
    	String url = "https://api.backend.example/my/uploadImg.html";
    	RequestParams params = new RequestParams(url);
    	params.addBodyParameter("appId", Configs.appId);
    	params.addBodyParameter("pic", pic);
    	x.http().post(params, new callBack(2,null));
    }
    
    /**
	 * 修改头像
	 */
    private void changeHeadPic(String head){
    	String url = "https://api.backend.example/my/modifyHead.html";
    	RequestParams params = new RequestParams(url);
    	params.addBodyParameter("appId", Configs.appId);
    	params.addBodyParameter("token", new UserDao(activity).queryForId(1).getToken());//1为默认的userid
    	params.addBodyParameter("head", head);
    	// Flag 3 only reports the outcome; the URL was already saved locally by the flag-2
    	// handler.
    	x.http().post(params, new callBack(3,null));
    }
    
    /**
	 * 网络请求回调,统一接口调用
	 */
    private class callBack implements org.xutils.common.Callback.ProgressCallback<String>{
		int flag = -1;
		/**
		 * Used only when flag is 1; it is null for the other requests.
		 */
		String sex = "";//上传后台的sex和修改本地的sex
		
		public callBack(int flag ,String sex){
			this.flag = flag;
			this.sex = sex;
		}
		@Override
		public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Failed requests only show a toast; the local user row is left unchanged.
			BaseTools.getInstance().showToast(MyInfoActivity.this, Configs.INTENT_ERROR);
		}

		@Override
		public void onFinished() {
			// Runs after success, error or cancel, closing the progress dialog opened in
			// onWaiting.
			BaseTools.getInstance().closeProgressDialog();
		}

		@Override
		public void onSuccess(String result) {
			System.out.println("返回数据：" + result);
			try {
				if(flag==1){
					AllBackData res = new Gson().fromJson(result,AllBackData.class);
					// The login-required code sends the user to login; code 0 is success; any
					// other code shows the server message.
					if(res!=null&&res.code == Configs.WANT_LOGIN_CODE){
						Configs.gotoLogin(activity);
					}else if(res!=null&&res.code==0){
						//更改本地用户
						BaseTools.getInstance().showToast(activity, "性别修改成功");
						UserClass uc = new UserDao(activity).queryForId(1);
						// Sets id 1 explicitly so the update writes back to the same row that was
						// read.
						uc.setId(1);
						uc.setSex(sex);
						new UserDao(activity).update(uc);
						tv_sex.setText(sex);
					}else{
						BaseTools.getInstance().showToast(activity, res.message);
					}
				}
				if(flag==2){
				 UrlResponseBean ub = new Gson().fromJson(result, UrlResponseBean.class);
				 if(ub!=null&&ub.code==Configs.WANT_LOGIN_CODE){
					 Configs.gotoLogin(activity);
				 }else if(ub!=null&&ub.code==0){
						//更改本地用户和后台
						BaseTools.getInstance().showToast(activity, "图片上传成功");
						UserClass uc = new UserDao(activity).queryForId(1);
						// Stores the new URL locally before the second request changes the avatar
						// on the server.
						uc.setImg_url(ub.data.url);
						new UserDao(activity).update(uc);
						changeHeadPic(ub.data.url);
					}else{
						BaseTools.getInstance().showToast(activity, ub.message);
					 }
				}
				if(flag==3){
				 UrlResponseBean ub = new Gson().fromJson(result, UrlResponseBean.class);
				 if(ub!=null&&ub.code==Configs.WANT_LOGIN_CODE){
					 Configs.gotoLogin(activity);
				 }else if(ub!=null&&ub.code==0){
					BaseTools.getInstance().showToast(activity, "头像修改成功");
					}else{
						BaseTools.getInstance().showToast(activity, ub.message);
					}
				}
			} catch (Exception e) {
				// Any parse failure or runtime error in the handling above ends here with a
				// generic toast.
				e.printStackTrace();
				BaseTools.getInstance().showToast(activity, "数据解析错误");
			}
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onStarted() {
		}

		@Override
		public void onWaiting() {
			// The progress dialog is opened while the request is queued.
			BaseTools.getInstance().openProgressDialog(MyInfoActivity.this, null, "网络交互中，请稍后...");
		}
		}
    
    
    /**
   	 * 回调方法(申请权限的回调)
   	 */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	switch (requestCode){
    	case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
    		// Only reports the outcome; the pending camera or gallery action is not resumed.
    		if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
    			showToast("授权成功");
    		}else{
            	showToast( "授权失败");
            }
    		break;
    	case CAMERA_REQUEST_CODE:
    		if (grantResults[0] == PackageManager.PERMISSION_GRANTED){
    			showToast("授权成功");
    		}else{
            	showToast( "授权失败");
            }
    		break;
    	default:
    		break;
    		}
    	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for all request codes.
		if(resultCode!=RESULT_OK) return;
		switch (requestCode) {
		case 1: handleTakeImage();
			break;
		case 2: handlePickImage(data);
			break;
		case 4:
			// The edit screen is not passed the new value back here, so the stored row is read
			// again.
			UserClass uc = new UserDao(activity).queryForId(1);
			tv_nickName.setText(uc.getNickname());
			break;
		case 5:
			UserClass uc1 = new UserDao(activity).queryForId(1);
			tv_email.setText(uc1.getEmail());
			break;
		default:
			break;
		}
	}
}
