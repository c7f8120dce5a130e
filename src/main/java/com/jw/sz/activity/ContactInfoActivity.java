/*
 * Shows one contact's card, fetched from the server by the "id" extra, and lets the user replace
 * their head picture and open editors for the e-mail, landline, QQ and WeChat fields. getData
 * posts the id and the stored token, and showView fills the views from the parsed reply. A
 * head-picture change goes from the BottomDialog to a camera or gallery activity, back into
 * onActivityResult, and then to setPic, which shows a scaled bitmap and starts uploadImg. A
 * successful upload then triggers changeHeadPic with the returned URL. The field mCameraPath
 * carries the chosen image path across these steps, and the request code given to
 * startActivityForResult picks the branch taken in onActivityResult.
 */
package com.jw.sz.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.ChangeUserInfoActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.Back_ContactsDetail;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.UrlResponseBean;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.ImageFactory;
import com.jw.sz.util.Options;
import com.jw.sz.view.BottomDialog;
import com.jw.sz.view.RoundRectImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通讯录名片界面
 */
public class ContactInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate; anonymous listeners and network callbacks use it as the context for
     * toasts, the DAO and intents.
     */
    private Activity activity;
    private ScrollView scrollview;
    //拍摄照片保存全路径
    private String mCameraPath;
    // 图片保存格式前缀
    private static final String JPEG_FILE_START = "IMG_";
    // 图片保存格式后缀
    private static final String JPEG_FILE_END = ".jpg";
    private String mCurrentPhotoPath = null;
    private LinearLayout linear_head;
    private RoundRectImageView iv_headPic;
    private ImageView iv_sex;
    private TextView tv_name,tv_dept,tv_xueyuan,tv_zhuanye,tv_zhiwu,tv_phone,tv_email,tv_zuoji,tv_QQ,tv_weixin,tv_sendEmail;
    private LinearLayout linear_Email,linear_zuoji,linear_qq,linear_weixin;
    /**
     * User id of the contact being shown. It is null or empty when the activity starts without an
     * "id" extra, which hides the send-e-mail bar, and it is sent as userId in getData either way.
     */
    private String intentId;
    private RelativeLayout rl_sendEmail;

    /**
     * Permission request codes matched in onRequestPermissionsResult; they are separate from the
     * activity-result codes 1, 2 and 1200–1203 handled in onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 101;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;

    /**
     * Request codes for ChangeUserInfoActivity, one per editable row; onActivityResult uses them
     * to pick which TextView receives the returned "type" extra.
     */
    private static final int CHANGE_CODE_EMAIL=1200;
    private static final int CHANGE_CODE_ZUOJI=1201;
    private static final int CHANGE_CODE_QQ=1202;
    private static final int CHANGE_CODE_WEIXIN=1203;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.contact_info_act);

        initView();
        intentId = getIntent().getStringExtra("id");
        // With no id the send-e-mail bar is hidden and all of the scroll view's margins are set to
        // zero; getData still runs afterwards with the missing id.
        if (TextUtils.isEmpty(intentId)){
            rl_sendEmail.setVisibility(View.GONE);
            setScrollToBottom0();
        }
        // getData runs after initView because its callback writes into the views looked up there.
        getData();
    }

    private void setScrollToBottom0() {
        // The cast to FrameLayout.LayoutParams holds only while the scroll view's parent in
        // contact_info_act is a FrameLayout. Setting the params back makes the new margins take
        // effect, and the smooth scroll then moves to y = 20 px.
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) scrollview.getLayoutParams();
        linearParams.setMargins(0,0,0,0);
        scrollview.setLayoutParams(linearParams);
        scrollview.smoothScrollTo(0, 20);
    }

    private void setScrollToBottom45() {
        int px45 = BaseTools.getInstance().dip2px(mContext,45);
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) scrollview.getLayoutParams();
        linearParams.setMargins(0,0,0,px45);
        scrollview.setLayoutParams(linearParams);
        scrollview.smoothScrollTo(0, 20);
    }

    private void initView(){
        // The back arrow closes this screen and plays the right-out exit animation from BaseTools.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                BaseTools.closeActivityAnimation_RightOut(activity);
            }
        });
        linear_head = (LinearLayout) findViewById(R.id.linear_head);
        // Tapping the head area opens the photo-source dialog; the chosen picture comes back
        // through onActivityResult.
        linear_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeadPic();
            }
        });
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        iv_headPic = (RoundRectImageView) findViewById(R.id.iv_headPic);
        iv_sex = (ImageView) findViewById(R.id.iv_sex);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        tv_xueyuan = (TextView) findViewById(R.id.tv_xueyuan);
        tv_zhuanye = (TextView) findViewById(R.id.tv_zhuanye);
        tv_zhiwu = (TextView) findViewById(R.id.tv_zhiwu);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        linear_Email = (LinearLayout) findViewById(R.id.linear_Email);
        // The four editable rows share this activity's onClick, which dispatches on view id.
        linear_Email.setOnClickListener(this);
        tv_email = (TextView) findViewById(R.id.tv_email);
        linear_zuoji = (LinearLayout) findViewById(R.id.linear_zuoji);
        linear_zuoji.setOnClickListener(this);
        tv_zuoji = (TextView) findViewById(R.id.tv_zuoji);
        linear_qq = (LinearLayout) findViewById(R.id.linear_qq);
        linear_qq.setOnClickListener(this);
        tv_QQ = (TextView) findViewById(R.id.tv_QQ);
        linear_weixin = (LinearLayout) findViewById(R.id.linear_weixin);
        linear_weixin.setOnClickListener(this);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);

        rl_sendEmail = (RelativeLayout) findViewById(R.id.rl_sendEmail);
        tv_sendEmail = (TextView) findViewById(R.id.tv_sendEmail);
        tv_sendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,SendEmailActivity.class);
                // The id is sent with a trailing comma, so "42" becomes "42,", and the name
                // currently shown goes along as "name".
                intent.putExtra("id",intentId + ",");
                intent.putExtra("name",tv_name.getText().toString());
                startActivity(intent);
                BaseTools.openActivityAnimation_RightIn(activity);
            }
        });

    }

    //获取名片信息
    private void getData() {
        // Body fields are appId from Configs, the token of local user row 1 (an empty string when
        // that token is null) and the contact's id as userId. Every DAO call in this class reads
        // or writes the row with id 1.
        RequestParams params=new RequestParams("https://api.edu-app.example/contacts/detail.html");
        params.addBodyParameter("appId", Configs.appId);
        UserClass uc=new UserDao(activity).queryForId(1);
        params.addBodyParameter("token",uc.getToken()==null?"":uc.getToken());
        params.addBodyParameter("userId",intentId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Back_ContactsDetail responseBean = new Gson().fromJson(result, Back_ContactsDetail.class);
                    // Reply code WANT_LOGIN_CODE sends the user to login, 0 renders the data, and
                    // any other code shows the server's message. An exception thrown while parsing
                    // or rendering lands in the catch and shows the parse-error toast.
                    if (responseBean!=null && responseBean.code==Configs.WANT_LOGIN_CODE){
                        Configs.gotoLogin(activity);
                    }else if (responseBean!=null && responseBean.code==0){
                        showView(responseBean.data);
                    }else {
                        BaseTools.getInstance().showToast(activity,responseBean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(activity,"数据解析错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows a toast, so the card keeps its layout defaults.
                BaseTools.getInstance().showToast(mContext,"网络请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //显示名片信息
    private void showView(Back_ContactsDetail.ContactDetailItem data){
        if (TextUtils.isEmpty(data.imgUrl)){
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_head, iv_headPic);
        }else {
            ImageLoader.getInstance().displayImage(data.imgUrl, iv_headPic, Options.getListOptionsHeadPic());
        }
        //1:男，其他:女
        if (data.gender==1){
            iv_sex.setImageResource(R.drawable.icon_sex_man);
        }else {
            iv_sex.setImageResource(R.drawable.icon_sex_woman);
        }
        tv_name.setText(data.nickname);
        tv_dept.setText(data.sysOrgNameFirst);
        tv_xueyuan.setText(data.sysOrgNameSecond);
        tv_zhuanye.setText(data.sysOrgNameThird);
        tv_zhiwu.setText(data.positionName);
        // The click handler below reads the number back from this TextView, not from data, so what
        // is dialed is whatever the view shows at tap time.
        tv_phone.setText(data.mobile);
        //拨打电话
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on a tel: URI opens a dialer with the number filled in rather than
                // placing the call. An empty value or the placeholder "保密" is refused with a toast
                // instead.
                String phone=tv_phone.getText().toString();
                if (!TextUtils.isEmpty(phone) && !phone.equals("保密")){
                    Uri uri = Uri.parse("tel:" + phone);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }else {
                    BaseTools.getInstance().showToast(mContext,"无效的电话号码");
                }

            }
        });
        // Each optional field falls back to "未填写" when empty. The color all_c3 is set on e-mail
        // only when it is filled and on the landline only when it is empty; QQ and WeChat keep
        // their layout color.
        if (TextUtils.isEmpty(data.email)){
            tv_email.setText("未填写");
        }else {
            tv_email.setText(data.email);
            tv_email.setTextColor(getResources().getColor(R.color.all_c3));
        }
        if (TextUtils.isEmpty(data.fixedTelephone)){
            tv_zuoji.setText("未填写");
            tv_zuoji.setTextColor(getResources().getColor(R.color.all_c3));
        }else {
            tv_zuoji.setText(data.fixedTelephone);
        }
        if (TextUtils.isEmpty(data.qqCode)){
            tv_QQ.setText("未填写");
        }else {
            tv_QQ.setText(data.qqCode);
        }
        if (TextUtils.isEmpty(data.weixinCode)){
            tv_weixin.setText("未填写");
        }else {
            tv_weixin.setText(data.weixinCode);
        }
    }

    // 上传或拍照头像
    private void setHeadPic(){
        // The first two BottomDialog buttons are relabelled camera and gallery. The dialog stays
        // open while a permission prompt is shown and is dismissed only once an activity is
        // launched or cancel is tapped.
        final BottomDialog dialog = new BottomDialog(this);
        Button btn_1 = (Button) dialog.getButton1();
        Button btn_2 = (Button) dialog.getButton2();
        btn_1.setText("拍照");
        btn_2.setText("图库");
        dialog.btn_1_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拍照
                try {
                    // Permissions are requested one per tap: storage first, then camera on a later
                    // tap. onRequestPermissionsResult only shows a toast, so after granting the
                    // user must tap the button again to launch the camera.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 申请WRITE_EXTERNAL_STORAGE权限
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //申请CAMERA权限
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA},
                                CAMERA_REQUEST_CODE);
                    }else {
                        //启动相机程序
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The capture target is <external storage>/myimage/<current millis>.jpg.
                        // It is kept in mCameraPath so that handleTakeImage knows which file the
                        // camera wrote. Missing parent folders are created, and an existing file
                        // with the same name is deleted first.
                        mCameraPath = Environment.getExternalStorageDirectory() +  "/myimage/" + System.currentTimeMillis() + ".jpg";
                        File file = new File(mCameraPath);
                        if (!file.exists()){
                            file.getParentFile().mkdirs();
                        }else {
                            file.delete();
                        }
                        Uri imageUri;
                        //判断Android版本是否大于等于24
                        if (Build.VERSION.SDK_INT >= 24){
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.DATA,file.getAbsolutePath());
                            imageUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
                        }else {
                            imageUri = Uri.fromFile(file);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
                        // Request code 1 routes the result to handleTakeImage.
                        mContext.startActivityForResult(intent,1);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.btn_2_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 从图库中选择
                try {
                    // The gallery needs only the storage permission; request code 2 routes the
                    // pick to handlePickImage.
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 申请WRITE_EXTERNAL_STORAGE权限
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    }else {
                        //启动相册程序
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 2);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.btn_cancel_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    // 提取图库选中的图像
    private void handlePickImage(Intent data) {
        // Resolves the picked content URI to a file path through its DATA column. A null cursor,
        // an empty result or a null path returns without changing the head picture.
        Uri selectedImage = data.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor == null) {
            return;
        }
        String filePath = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
        cursor.close();
        if (filePath == null) {
            return;
        }
        // setPic builds its upload from mCameraPath rather than from its argument, so the picked
        // path is stored there first to make the upload send this image.
        mCameraPath = filePath;
        setPic(iv_headPic, filePath);
    }


    // 拍照的照片
    private void handleTakeImage() {
        // mCameraPath is null when no capture path was set. It is cleared only after setPic has
        // read it synchronously for the upload, so clearing it does not affect that request.
        if (mCameraPath != null) {
            setPic(iv_headPic, mCameraPath);
            galleryAddPic(mCameraPath);
            mCameraPath = null;
        }
    }

    // 刷新媒体库
    private void galleryAddPic(String path) {
        // Asks the media scanner to index the captured file so it shows up in gallery apps.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    public File getAlbumStorageDir(String albumName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
    }

    // 创建文件夹
    private File getAlbumDir() {
        File storageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageDir = getAlbumStorageDir(getAlbumName());
            if (storageDir != null) {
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

    // 创建图片文件
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String imageFileName = JPEG_FILE_START + timeStamp + "_";
        File albumF = getAlbumDir();
        //每次创建的图片不同，不存在覆盖问题
        return File.createTempFile(imageFileName, JPEG_FILE_END, albumF);
    }

    // 设置图片文件
    private File setUpPhotoFile() throws IOException {
        File f = createImageFile();
        mCurrentPhotoPath = f.getAbsolutePath();
        return f;
    }

    // 缩放显示图片并上传
    private void setPic(ImageView imageView, String mCurrentPhotoPath) {
        // Get the dimensions of the View
        int targetW = imageView.getWidth();
        // Before layout both sizes are 0; the check below then keeps the fixed factor 2 rather
        // than dividing by zero.
        int targetH = imageView.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = 2;
        // The smaller ratio is used so the bitmap still covers the view on both axes. Example: a
        // 3000x4000 photo in a 200x200 view gives min(15, 20) = 15. The decoder rounds
        // inSampleSize down to a power of two, so 8 is used and the bitmap is 375x500. A photo no
        // larger than the view gives 0 or 1, and both decode at full size.
        if(targetW>0 && targetH>0){
            scaleFactor = Math.min(photoW/targetW, photoH/targetH);
        }

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // The second pass decodes real pixels at that sample size. inPurgeable is a legacy hint
        // that newer Android versions ignore.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        Bitmap bm = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        imageView.setImageBitmap(bm);
        // The upload string comes from the file at mCameraPath through
        // ImageFactory.bitmapToString, not from the scaled bitmap shown above.
        uploadImg(ImageFactory.bitmapToString(mCameraPath));
    }

    // 压缩生成图片
    private String getCompressImg(String sourceImagePath){
        //输出时使用原始路径名的前部分+_beifen
        String compressedImagePath = sourceImagePath.substring(0, sourceImagePath.length()-4)+"_beifen"+JPEG_FILE_END;
        try {
            ImageFactory.compressAndGenImage(sourceImagePath,compressedImagePath,1024,false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return compressedImagePath;
    }

    // 上传图片
    private void uploadImg(String img) {
        // Posts the encoded picture with appId. CallBack flag 2 handles the reply, and on success
        // it chains into changeHeadPic.
        RequestParams params = new RequestParams("https://api.edu-app.example/user/my/uploadImg.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("pic",img);
        x.http().post(params, new CallBack(2,null));
    }

    // 修改头像
    private void changeHeadPic(String img) {
        // Second step: sends the URL that the upload returned as "head", together with the user's
        // token. CallBack flag 3 reports the outcome.
        RequestParams params = new RequestParams("https://api.edu-app.example/user/my/modifyHead.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("token", new UserDao(activity).queryForId(1).getToken());
        params.addBodyParameter("head",img);
        x.http().post(params, new CallBack(3,null));
    }

    // 获取相册名称(可自定义)
    public String getAlbumName() {
        return "SampleAlbum";
    }

    /**
     * One callback class serves both image requests, and flag picks the branch: 2 for the upload
     * reply and 3 for the head-change reply. The progress dialog opened in onWaiting is closed in
     * onFinished, which xUtils calls after success, error or cancel.
     */
    private class CallBack implements Callback.ProgressCallback<String> {
        int flag=-1;
        String sex="";
        public CallBack(int flag,String sex) {
            this.flag=flag;
            this.sex=sex;
        }

        @Override
        public void onSuccess(String result) {
            System.out.println("返回数据：" + result);
            try {

                //判断是上传头像还是修改
                //上传
                if (flag==2){
                    // On a code-0 reply the new URL is written to local user row 1 before
                    // changeHeadPic is sent, so the stored URL is already updated even if the
                    // second request then fails.
                    UrlResponseBean responseBean = new Gson().fromJson(result, UrlResponseBean.class);
                    if (responseBean!=null && responseBean.code==Configs.WANT_LOGIN_CODE){
                        Configs.gotoLogin(activity);
                    }else if (responseBean!=null && responseBean.code==0){
                        BaseTools.getInstance().showToast(activity, "图片上传成功");
                        //更新本地头像地址
                        UserClass uc=new UserDao(activity).queryForId(1);
                        uc.setImg_url(responseBean.data.url);
                        new UserDao(activity).update(uc);
                        changeHeadPic(responseBean.data.url);
                    }else {
                        BaseTools.getInstance().showToast(activity, responseBean.message);
                    }
                }

                //修改头像
                if (flag==3){
                    UrlResponseBean responseBean = new Gson().fromJson(result, UrlResponseBean.class);
                    if (responseBean!=null && responseBean.code==Configs.WANT_LOGIN_CODE){
                        Configs.gotoLogin(activity);
                    }else if (responseBean!=null && responseBean.code==0){
                        BaseTools.getInstance().showToast(activity, "头像修改成功");
                    }else {
                        BaseTools.getInstance().showToast(activity, responseBean.message);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(activity,"数据解析错误");
            }
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Both request types share the generic network-error text from Configs.
            BaseTools.getInstance().showToast(activity,Configs.INTENT_ERROR);
        }

        @Override
        public void onFinished() {
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onWaiting() {
            BaseTools.getInstance().openProgressDialog(mContext,null,"网络交互中，请稍后...");
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }

    @Override
    public void onClick(View v) {
        // Each row opens ChangeUserInfoActivity with a title and a "type" key naming the field.
        // Its own request code lets onActivityResult put the returned value into the matching
        // TextView.
        switch (v.getId()){
            case R.id.linear_Email:
                Intent intent2=new Intent(this,ChangeUserInfoActivity.class);
                intent2.putExtra("title","修改E-mail");
                intent2.putExtra("type","email");
                startActivityForResult(intent2,CHANGE_CODE_EMAIL);
                break;
            case R.id.linear_zuoji:
                Intent intent3=new Intent(this,ChangeUserInfoActivity.class);
                intent3.putExtra("title","修改固定号码");
                intent3.putExtra("type","zuoji");
                startActivityForResult(intent3,CHANGE_CODE_ZUOJI);
                break;
            case R.id.linear_qq:
                Intent intent4=new Intent(this,ChangeUserInfoActivity.class);
                intent4.putExtra("title","修改QQ");
                intent4.putExtra("type","QQ");
                startActivityForResult(intent4,CHANGE_CODE_QQ);
                break;
            case R.id.linear_weixin:
                Intent intent5=new Intent(this,ChangeUserInfoActivity.class);
                intent5.putExtra("title","修改微信");
                intent5.putExtra("type","weixin");
                startActivityForResult(intent5,CHANGE_CODE_WEIXIN);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only reports the result; the action that asked for the permission is not resumed.
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case CAMERA_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so a cancelled capture leaves mCameraPath
        // set until the next capture overwrites it. data can be null for camera results, which is
        // why the "type" lookup checks it first.
        if (resultCode == RESULT_OK) {
            String str=null;
            if (data!=null) {
                if (data.hasExtra("type")) {
                    str = data.getStringExtra("type");
                }
            }
            switch (requestCode) {
                // 1 and 2 are the camera and gallery codes used in setHeadPic.
                case 1:
                    // 获取拍照的照片
                    handleTakeImage();
                    break;
                case 2:
                    // 从图库中选择图片
                    handlePickImage(data);
                    break;

                // An empty returned value keeps the current text in each edited row.
                case CHANGE_CODE_EMAIL:
                    if (!TextUtils.isEmpty(str)){
                        tv_email.setText(str);
                    }
                    break;
                case CHANGE_CODE_ZUOJI:
                    if (!TextUtils.isEmpty(str)) {
                        tv_zuoji.setText(str);
                    }
                    break;
                case CHANGE_CODE_QQ:
                    if (!TextUtils.isEmpty(str)) {
                        tv_QQ.setText(str);
                    }
                    break;
                case CHANGE_CODE_WEIXIN:
                    if (!TextUtils.isEmpty(str)) {
                        tv_weixin.setText(str);
                    }
                    break;
            }
        }
    }
}
