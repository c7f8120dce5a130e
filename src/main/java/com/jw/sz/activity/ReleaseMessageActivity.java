/*
 * Lets a signed-in user compose a post from text, a set of pictures with optional per-picture
 * descriptions and an optional place, then sends it to a server. The pictures live in
 * mListPicture, a list of file paths that ends with the literal "add" tile while there is room for
 * more. mListPicturedescribe holds descriptions by picture index, and the grid adapter draws each
 * entry through mHandleCallBack. Camera, gallery, description, place-picker and login screens are
 * started for results, and onActivityResult merges what each returns into this shared state.
 * Publishing checks login, text, pictures and network, then dealPicture encodes pictures and
 * descriptions into comma-joined strings and releaseMsg posts them, with CallBack closing the
 * screen on success.
 */
package com.jw.sz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.adapter.CommonAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.ReleaseMsgDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.ImageFactory;
import com.jw.sz.util.ScreenUtils;
import com.jw.sz.view.BottomDiaogThreeButton;
import com.jw.sz.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReleaseMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the location permission; it differs from 100 and 101, so
     * onRequestPermissionsResult can tell the three permission prompts apart.
     */
    private static final int ACCESS_COARSE_LOCATION_CODE=102;

    @ID("iv_back")
    private ImageView iv_back;

    @ID("tv_right")
    private TextView tv_right;

    @ID("tv_top_title")
    private TextView tv_top_title;

    @ID("etshootContent")
    private EditText etshootContent;

    @ID("rldescribe")
    private RelativeLayout rldescribe;

    @ID("llplaceposition")
    private LinearLayout llplaceposition;

    @ID("lldellocation")
    private LinearLayout lldellocation;

    @ID("tvplaceposition")
    private TextView tvplaceposition;

    @ID("gvaddpicture")
    private MyGridView gvaddpicture;

    @ID("icreleasebar")
    private LinearLayout icreleasebar;

    @ID("ivlocation")
    private ImageView ivlocation;

    /**
     * Adapter over mListPicture; each row is drawn by mHandleCallBack into a ViewHolder.
     */
    private CommonAdapter mCommonadapter;

    /**
     * Picture paths in display order, ending with "add" while the grid has room; it is the
     * adapter's backing list and the list sent to the description screen, so every change to it
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<String> mListPicture;
    /**
     * Latest batch of paths returned by the gallery picker; it is replaced on each CHOOSEPICTURE
     * result and only used while merging that batch.
     */
    private List<String> mListPictureAddTemp;
    /**
     * Place names from the latest location fix, shown by MyLocationActivity; it is cleared before
     * each start so old names don't mix in.
     */
    private ArrayList<String> mListLocation;

    /**
     * First holds the raw comma-joined descriptions returned by the description screen, then is
     * rebuilt by dealPicture as the upload string.
     */
    private String imgDescs="";
    private  String uploadPictureStr;// 用于上传的图片数据
    /**
     * One description per picture index; an empty string is added for each new picture, and a
     * DESCRIBE result replaces the whole list.
     */
    private ArrayList<String> mListPicturedescribe;//图片的描述对应的list
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each must
     * stay distinct.
     */
    private final static int CHOOSEPICTURE = 1000;//选取本地照片
    private final static int GETLOCATION = 1001;//获取当前的位置
    private final static int DESCRIBE = 1002;
    private final static int GOTOPERSONCENTER = 1003;
    private final static int TAKE_PICTURE = 0;//拍照
    /**
     * File the camera writes into; takePhoto sets it before launching, and the TAKE_PICTURE result
     * adds it to the grid.
     */
    private String mCameraPath;

    /**
     * Each grid tile is sized from this width in mHandleCallBack.
     */
    private int screenWidth;//屏幕的宽度
    /**
     * Read at click time, because the bar has a height only after layout.
     */
    private int topbarHeight;//头部的高度

    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100;//请求存储权限
    private static final int CAMERA_REQUEST_CODE = 101;//请求相机权限


    // 用户相关
    private UserClass user;
    /**
     * Session values come from the stored user row; an empty token makes publishing go to login
     * first, and the login result refreshes both.
     */
    private String sessionId;
    private String token;
    protected ImageLoader imageLoader;
    DisplayImageOptions options;

    // 百度定位相关
    public LocationClient mLocationClient = null;
    /**
     * Created with the field so it can be registered in onCreate before the client is ever
     * started.
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**定位参数配置*/
    private LocationClientOption option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releasemmessage);
        // The client is built on the application context; the listener and options are set here,
        // but a fix starts only from the place row click.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation();
        // Must run after setContentView, since it configures the bound views.
        initControl();
    }


    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void initControl() {
        tv_right.setText("发布");
        tv_top_title.setText("");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setTextColor(getResources().getColor(R.color.app_theme_color));
        tv_right.setOnClickListener(this);
        tv_right.setTextSize(18);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        rldescribe.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        lldellocation.setOnClickListener(this);
        mListPicture=new ArrayList<>();
        mListPictureAddTemp=new ArrayList<>();
        mListLocation=new ArrayList<>();
        mListPicturedescribe=new ArrayList<>();
        imageLoader=ImageLoader.getInstance();
        screenWidth= ScreenUtils.getScreenWidth(mContext);
        // The grid starts with only the add tile; the rest of the code treats the string "add" as
        // that tile.
        mListPicture.add("add");
        // The adapter gets this same list object, so in-place edits to mListPicture show after
        // notifyDataSetChanged.
        mCommonadapter=new CommonAdapter(getApplicationContext(),mListPicture,R.layout.item_addpicture, ReleaseMessageActivity.ViewHolder.class,mHandleCallBack);
        gvaddpicture.setAdapter(mCommonadapter);

        // Reads the stored user row with id 1; its token decides whether publishing first sends
        // the user to login.
        user = new UserDao(getApplicationContext()).queryForId(1);
        sessionId = user.getSessionId();
        token = user.getToken();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                // The keyboard is closed before finishing so it doesn't stay up over the previous
                // screen.
                BaseTools.getInstance().closeKeyBoard(iv_back);

                finish();
                break;
            // Only the label and icon are reset; Configs.location, lat and lng keep the last fix,
            // but dealPicture sends no place while the label asks for one.
            case R.id.lldellocation://清除定位
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));

                break;
            case R.id.llplaceposition://定位
                // 开始定位

                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        !=PackageManager.PERMISSION_GRANTED){
                    // 动态申请没有的权限
                    ActivityCompat.requestPermissions(
                            mContext,
                            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ACCESS_COARSE_LOCATION_CODE);
                }else{
                    mListLocation.clear();
                    // With scan span 0 this asks for a single fix, delivered to
                    // MyLocationListener.onReceiveLocation.
                    mLocationClient.start();
                }


                break;
            case R.id.rldescribe://进入分步图片显示界面
                // An empty list or a list holding only the add tile means no picture: ["add"]
                // shows the toast, while ["/a.jpg","add"] opens the screen.
                if (mListPicture.size()==0||(mListPicture.size()==1&&mListPicture.get(mListPicture.size()-1).equals("add"))){
                    showToast("请选择一张图片");
                }else {
                    topbarHeight=icreleasebar.getHeight();
                    Intent intent=new Intent(mContext, DescribeBigPicActivity.class);
                    // The list passed still contains the trailing "add" entry when there is room.
                    intent.putStringArrayListExtra("imagelist",mListPicture);
                    intent.putExtra("topbarHeight",topbarHeight);
                    intent.putStringArrayListExtra("imgDescs",mListPicturedescribe);
                    intent.putExtra("topheight",icreleasebar.getHeight());
                    // The edited descriptions come back under DESCRIBE as one comma-joined string.
                    startActivityForResult(intent,DESCRIBE);
                }
                break;

            case R.id.tv_right:

                // 一上来判断用户是否已经登录
                if (TextUtils.isEmpty(token)) {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(loginIntent, GOTOPERSONCENTER);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                }

                // Text of only spaces counts as empty, and the field is cleared so the spaces
                // don't linger.
                if (TextUtils.isEmpty(etshootContent.getText().toString().trim())){
                    etshootContent.setText("");
                    showToast("请输入要发送的内容");
                    return;
                }
                // Same no-picture test as the description row: a single "add" entry means nothing
                // was chosen.
                if (mListPicture.size()==0||(mListPicture.size()==1&&!TextUtils.isEmpty(mListPicture.get(0))&&mListPicture.get(0).equals("add"))){
                    showToast("请选择上传图片");
                }else {
                    // The keyboard is hidden through KeyBoard, which waits 300 ms first.
                    KeyBoard(etshootContent, "close");
                    if (!isNetworkAvailable(mContext)) {
                        showToast("当前网络不佳");
                        return;
                    }
                    // Pictures are encoded here, on the click thread, before the request is sent.
                    dealPicture();
                }

                break;
            default:
                break;
        }
    }

    // 选择照片
    private void choicePhoto() {
        // Bottom dialog with camera and gallery buttons; the third button is hidden and cancel
        // only dismisses.
        final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(this);
        dialog.btn_cancel_Listener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        Button button1 = (Button) dialog.getButton1();
        Button button2 = (Button) dialog.getButton2();
        Button button3 = (Button) dialog.getButton3();
        Button buttonCancel = (Button) dialog.getButtonCancel();
        button3.setVisibility(View.GONE);// 将按钮隐藏起来
        button1.setText("拍照");
        button2.setText("从相册中选取");
        button3.setText("取消");
        button1.setTextColor(Color.parseColor("#666666"));
        button2.setTextColor(Color.parseColor("#666666"));
        button3.setTextColor(Color.parseColor("#666666"));
        buttonCancel.setTextColor(Color.parseColor("#999999"));
        dialog.btn_1_Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the camera permission is missing, only the prompt is shown and the dialog
                // stays open for a second tap; otherwise the camera starts and the dialog closes.
                try {
                    // 权限
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                    } else {
                        takePhoto();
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
                // The gallery path is gated on the write-storage permission; when it is missing,
                // only the prompt is shown.
                try {
                    // 权限
                    if (ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(mContext,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else {
                        // 如果选择的张数是9张那么不能再选 如果是8张，那么可以继续选取1张
                        int selectCount = 1;// 默认选取1张图片
                        // The list counts the add tile, so 10 minus its size is the number of free
                        // slots: 3 pictures plus add gives size 4 and 10 - 4 = 6 more.
                        if (mListPicture != null &&
                                mListPicture.size() > 0 && mListPicture.size() < 9) {
                            selectCount = 10 - mListPicture.size();// 列表中含有添加按钮
                        } else if (mListPicture != null && mListPicture.size() == 9
                                && mListPicture.get(8).equals("add")) {// 当为最后一张图片时可以继续添加图片
                            selectCount = 1;
                        } else if (mListPicture != null && mListPicture.size() == 9
                                && mListPicture.get(8).equals("add")) {
                            showToast("当前已经选择了9张照片");
                            return;
                        } else {
                            // An empty list reaches this branch and allows nine.
                            selectCount = 9;
                        }
                        Intent intent = new Intent(ReleaseMessageActivity.this, ReadLocalImageActivity.class);
                        // The picker is told how many paths it may return; it answers under
                        // CHOOSEPICTURE with the "selectorpicture" list.
                        intent.putExtra("picNum", selectCount);
                        startActivityForResult(intent, CHOOSEPICTURE);
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.btn_3_Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

    }

    @SuppressWarnings("unchecked")
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results change nothing; a cancelled capture leaves the list as it was.
        if (resultCode == RESULT_OK) {   //是否选取图片

            switch (requestCode) {
                // The add tile is dropped, the photo and an empty description are appended, and
                // the tile comes back while below nine: [a, add] becomes [a], then [a, photo],
                // then [a, photo, add].
                case TAKE_PICTURE:
                    // 拍照的需要去除添加按钮
                    if (mListPicture.size() > 0&& !TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1))
                            && mListPicture.get(mListPicture.size() - 1).equals("add")) {
                        mListPicture.remove(mListPicture.size() - 1);
                    }
                    // After the add tile is removed, eight or fewer entries leave room for this
                    // photo.
                    if (mListPicture.size()<=8) {
                        mListPicture.add(mCameraPath);
                        mListPicturedescribe.add("");
                        if (mListPicture.size()<9){
                            mListPicture.add("add");//添加
                        }
                        mCommonadapter.notifyDataSetChanged();
                    }else {
                        showToast("最多允许添加9张图片");
                    }
                    dismissProgressDialog();
                    break;

                case CHOOSEPICTURE:
                    if (mListPicture.size()<=9){
                        mListPictureAddTemp.clear();
                        // The last entry is removed unless the list holds nine entries and the
                        // ninth is a real picture; with fewer than nine the last entry is taken to
                        // be the add tile.
                        if (mListPicture.size()>0&&(mListPicture.size()==9?mListPicture.get(mListPicture.size()-1).equals("add"):true)){
                            // 去除最后的添加按钮
                            mListPicture.remove(mListPicture.size()-1);
                        }
                        // The batch is kept separately so its size can be weighed against the room
                        // left before anything is added.
                        mListPictureAddTemp=data.getStringArrayListExtra("selectorpicture");
                        // For example, 3 pictures plus 4 new gives 7, so all are added and the add
                        // tile comes back.
                        if (mListPicture.size()+mListPictureAddTemp.size()<9){//拼接图片小于9
                            mListPicture.addAll(data.getStringArrayListExtra("selectorpicture"));// 所有要显示的图片
                            mListPicture.add("add");
                        }else if (mListPicture.size()+mListPictureAddTemp.size()==9){//拼接图片为9张
                            mListPicture.addAll(data.getStringArrayListExtra("selectorpicture"));// 所有要显示的图片
                        }else if (mListPicture.size()+mListPictureAddTemp.size()>9&&mListPicture.size()<9){//拼接后大于9张 并且点加之前图片小于9张
                            int picLeftSize=9-mListPicture.size();
                            if (mListPictureAddTemp.size()>picLeftSize){
                                for (int i=0;i<picLeftSize;i++){
                                    mListPicture.add(mListPictureAddTemp.get(i));
                                }
                            }else if (mListPictureAddTemp.size()<picLeftSize){
                                for (int i=0;i<mListPictureAddTemp.size();i++){
                                    mListPicture.add(mListPictureAddTemp.get(i));
                                }
                            }
                        }
                        for (int i=0;i<mListPictureAddTemp.size();i++){
                            if (!TextUtils.isEmpty(mListPicture.get(i))&&!mListPicture.get(i).equals("add")){
                                mListPicturedescribe.add("");//为新选取的图片添加空描述
                            }
                        }
                        // The grid is refreshed only after both lists have been updated.
                        dismissProgressDialog();
                        mCommonadapter.notifyDataSetChanged();
                    }else {
                        showToast("最多允许添加9张图片");
                    }
                    break;
                // The picker returns the chosen place name, which becomes the label text.
                case GETLOCATION:
                    String currentLocation=data.getStringExtra("location");
                    tvplaceposition.setText(currentLocation);
                    // If the picker returns the placeholder text, the clear control is hidden and
                    // the plain icon is shown; any other name shows the clear control and the
                    // filled icon.
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString())&&tvplaceposition.getText().toString().equals("点击获取位置")){
                        lldellocation.setVisibility(View.GONE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                    }else {
                        lldellocation.setVisibility(View.VISIBLE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
                    }
                    break;
                // The description screen returns one comma-joined string.
                case DESCRIBE://图片描述
                    imgDescs =data.getStringExtra("describeStr");
                    if (!TextUtils.isEmpty(imgDescs)){
                        // Empty pieces are dropped when the list is rebuilt: "a,,b" becomes
                        // ["a","b"]. An empty returned string keeps the old descriptions.
                        String[] imgDesctemp=imgDescs.split(",");
                        if (imgDesctemp.length>0){
                            mListPicturedescribe.clear();
                            for (int i=0;i<imgDesctemp.length;i++){
                                if (!TextUtils.isEmpty(imgDesctemp[i])){
                                    mListPicturedescribe.add(imgDesctemp[i]);
                                }
                            }
                        }
                    }
                  break;
                // Back from login; the stored user row is read again, so a fresh token and session
                // are used on the next publish tap.
                case GOTOPERSONCENTER:
                    // 重置token和sessionId
                    UserClass _user=new UserDao(this.getApplicationContext()).queryForId(1);
                    token=_user.getToken();
                    sessionId=_user.getSessionId();
                    break;
            }
        }
    }

    /**获取相机的拍摄画面*/
    public void takePhoto(){
        // The capture intent is told to write a full image into mCameraPath instead of returning a
        // thumbnail.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Millisecond timestamps give each capture its own file; the path is kept in mCameraPath
        // for onActivityResult.
        mCameraPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
        File file = new File(mCameraPath);
        // A new path needs its directory created; an existing file at the same path is deleted so
        // the camera writes a fresh one.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }else {
            if (file.exists()){
                file.delete();
            }
        }
        // The file URI is passed as EXTRA_OUTPUT, so the photo lands at mCameraPath for
        // onActivityResult to pick up.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /** 发布消息 */
    private void releaseMsg(String appId, String sessionId, String token,
                            String place, String lat, String lng, String content,
                            String shootType, String imgs, String imgDescs) {
        // The publish button is disabled to block a second post while this one runs;
        // CallBack.onFinished enables it again.
        tv_right.setEnabled(false);
        RequestParams params = new RequestParams("https://api.release-service.example/shootInfoSave.html");
        params.addBodyParameter("appId", appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("place", place);
        params.addBodyParameter("lat", lat);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("content", content);
        params.addBodyParameter("shootType", shootType);
        params.addBodyParameter("imgs", imgs);
        params.addBodyParameter("imgDescs", imgDescs);
        // The connect timeout is set in milliseconds: 1000 * 60 is 60 seconds.
        params.setConnectTimeout(1000 * 60);
        // The post runs asynchronously; flag 1 tells CallBack.onSuccess to parse the response as a
        // publish reply.
        x.http().post(params, new CallBack(1));
    }



    /**
     * Request callback keyed by flag; onStarted shows the progress dialog, and onFinished hides it
     * and re-enables the publish button whatever the outcome.
     */
    private class CallBack implements Callback.ProgressCallback<String> {

        /**
         * Only 1, the publish request, is handled in onSuccess; any other flag is ignored.
         */
        private int flag;

        public CallBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // The progress dialog shown here is dismissed in onSuccess, onError and onFinished.
            showProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String result) {
            dismissProgressDialog();
            if(flag==1){            //发布消息
                ReleaseMsgDataClass rmdc = new ReleaseMsgDataClass();
                // The response string is parsed into code, data and msg fields, which decide the
                // outcome below.
                rmdc.getDataClassFromStr(result);
                // Code "0" with data true closes the screen with RESULT_OK; data false, or any other
                // code, keeps the screen open and shows the server message or a fallback.
                if(!TextUtils.isEmpty(rmdc.code) && rmdc.code.equals("0")){
                    if(rmdc.data){
                        showToast(rmdc.msg);
                        setResult(RESULT_OK);
                        ReleaseMessageActivity.this.finish();
                    }else{
                        showToast("随手拍发布失败");
                    }
                }else{
                    // A failure code with no message falls back to a generic toast.
                    if(TextUtils.isEmpty(rmdc.msg))
                        showToast("发布失败");
                    else
                        showToast(rmdc.msg);
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network or server errors only show a toast; the button is re-enabled in onFinished.
            dismissProgressDialog();
            showToast("发送失败");

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // The library calls onFinished after success, error or cancel, so this is where the
            // button is re-enabled.
            dismissProgressDialog();
            tv_right.setEnabled(true);
        }
    }


    // 初始化定位参数
    private void initLocation(){

        // Called once from onCreate before any start; the options request one fix in bd09ll
        // coordinates with address, description and nearby POIs, which MyLocationListener turns
        // into place names.
        option = new LocationClientOption();

        /**设置定位模式
         * LocationMode.Hight_Accuracy：高精度；
         * LocationMode. Battery_Saving：低功耗；
         * LocationMode. Device_Sensors：仅使用设备；
         */
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        /**设置返回经纬度坐标类型
         * gcj02：国测局坐标；
         * bd09ll：百度经纬度坐标；
         * bd09：百度墨卡托坐标；
         */
        option.setCoorType("bd09ll");

        /**设置发起定位请求的间隔，单位ms
         * 设置为0代表单次定位，即仅定位一次
         */
        option.setScanSpan(0);

        /**设置是否需要地址信息
         */
        option.setIsNeedAddress(true);

        /**设置是否使用gps
         */
        option.setOpenGps(true);

        /**
         * 设置是否当GPS有效时按照1S/1次频率输出GPS结果
         */
        option.setLocationNotify(true);

        /**设置是否需要位置语义化结果
         */
        option.setIsNeedLocationDescribe(true);

        /**设置是否需要周边POI信息
         */
        option.setIsNeedLocationPoiList(true);

        /**设置是否在stop的时候杀死定位服务进程
         */
        option.setIgnoreKillProcess(false);

        /**设置是否收集Crash信息，参数为false时收集
         */
        option.SetIgnoreCacheException(false);

        /**设置是否需要过滤gps仿真结果，参数为false时过滤
         */
        option.setEnableSimulateGps(false);

        // The options apply to each later start of the client.
        mLocationClient.setLocOption(option);

    }


    /**百度位置监听*/
    public class MyLocationListener implements BDLocationListener {

        /**
         * Kept across fixes, so a fix that sets no address still falls back to the previous one.
         */
        private String locationAddress;
        String cityname="";


        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            // Only the network branch stores lat, lng and address into Configs, which dealPicture
            // sends; a GPS fix updates only the local address and city.
            if (location.getLocType() == BDLocation.TypeGpsLocation){
                // GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());// 单位度
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                locationAddress=location.getAddrStr();
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname=location.getCity();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
                // 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());

                Configs.lat =location.getLatitude() + "";
                Configs.lng = location.getLongitude() + "";
                sb.append("\ndescribe : ");
                locationAddress=location.getAddrStr();
                Configs.location=locationAddress;
                sb.append("网络定位成功");
                cityname=location.getCity();
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                // 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            // Each nearby POI name becomes a choice in the place picker.
            List<Poi> list = location.getPoiList();
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    mListLocation.add(p.getName());
                }
            }
            // With no POIs, the address alone is offered as the only choice.
            if (mListLocation.size()==0){
                mListLocation.add(locationAddress);
            }
            // 停止定位
            mLocationClient.stop();
            if (mListLocation.size()!=0){
                // The chosen name comes back under GETLOCATION.
                Intent intent=new Intent(mContext, MyLocationActivity.class);
                intent.putExtra("listlocation",mListLocation);
                startActivityForResult(intent,GETLOCATION);
            }else {
                showToast("定位失败");
            }
            Log.i("BaiduLocationApiDem", sb.toString());
        }

    }
    /**
     * Row holder class handed to CommonAdapter; mHandleCallBack reads its picture view and delete
     * button for each row.
     */
    public static class ViewHolder{
        ImageView ivsendpicture;
        ImageView ivdeletepicture;
    }
    //延时打开或隐藏键盘
    public static void KeyBoard(final EditText txtSearchKey, final String status) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager m = (InputMethodManager) txtSearchKey
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")) {
                    m.showSoftInput(txtSearchKey,
                            InputMethodManager.SHOW_FORCED);
                } else {
                    m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
                }
            }

        }, 300);
    }

    /**
     * Binds one grid row: it sizes the tile, then makes it either the add tile, which opens
     * choicePhoto, or a picture with a delete button.
     */
    private CommonAdapter.HandleCallBack mHandleCallBack=new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(final int position, View view, ViewGroup group, Object holder, Object entity) {

            ReleaseMessageActivity.ViewHolder viewHolder=(ReleaseMessageActivity.ViewHolder) holder;
            FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams)viewHolder.ivsendpicture.getLayoutParams();
            // Tiles are square at a third of the screen width minus 20 px: a 1080 px width gives
            // 340 px.
            layoutParams.width=screenWidth/3-20;
            layoutParams.height=screenWidth/3-20;
            viewHolder.ivsendpicture.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(mListPicture.get(position))&&mListPicture.get(position).equals("add")){//添加按钮
                viewHolder.ivdeletepicture.setVisibility(View.GONE);
                // The plus image is loaded from a drawable resource URI through the same image
                // loader used for pictures.
                imageLoader.displayImage("drawable://" + R.drawable.plus,viewHolder.ivsendpicture,options);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 添加照片显示移除键盘
                        View view = ReleaseMessageActivity.this.getWindow().peekDecorView();
                        if (view != null) {
                            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        choicePhoto();
                    }
                });
            }else {
                // A recycled view may have been the add tile, so its listener is cleared to keep
                // picture tiles from opening the chooser.
                view.setOnClickListener(null);
                imageLoader.displayImage("file://" + mListPicture.get(position),
                        viewHolder.ivsendpicture, options);
                viewHolder.ivdeletepicture.setVisibility(View.VISIBLE);
            }
            viewHolder.ivdeletepicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Removes by value, so the first entry equal to this path goes; the
                    // description is removed by position.
                    mListPicture.remove(mListPicture.get(position));// 删除固定位置上的图片
                    mListPicturedescribe.remove(position);//删除对应位置的描述
                    // Below nine entries the add tile is put back if missing: deleting one of nine
                    // pictures leaves eight, and "add" is appended.
                    if (mListPicture.size() < 9) {
                        if (!mListPicture.get(mListPicture.size() - 1).equals("add")) {// 图片小于9张时 添加按钮
                            mListPicture.add("add");
                        }
                    }
                    mCommonadapter.notifyDataSetChanged();

                }
            });
        }
    };

    // 处理图片
    private void dealPicture() {

        // More than one entry means at least one real picture besides the add tile; a lone entry
        // sends no pictures.
        if (mListPicture.size()>1){
            /* 将图片转换成字符串用于上传 */
            uploadPictureStr = "";
            imgDescs = "";
            for(int i =0; i < mListPicture.size(); i++){
                // The first picture starts both strings with no leading comma; later pictures add
                // ",encoded" and ",desc", so for [a, b, add] with no descriptions the result is
                // "A,B" and " , ".
                if (i == 0 && !TextUtils.isEmpty(mListPicture.get(i)) && !mListPicture.get(i).equals("add")) {
                    uploadPictureStr = ImageFactory.bitmapToString(mListPicture.get(i));
                    // 描述为空时用空格占位
                    if (TextUtils.isEmpty(mListPicturedescribe.get(i))) {
                        // A blank description is sent as one space, so splitting on commas keeps
                        // descriptions aligned with pictures.
                        imgDescs =" ";
                    } else {
                        imgDescs =mListPicturedescribe.get(i);
                    }
                } else if (!TextUtils.isEmpty(mListPicture.get(i)) && !mListPicture.get(i).equals("add")) {
                    uploadPictureStr += ("," + ImageFactory.bitmapToString(mListPicture.get(i)));
                    // The size check keeps a short description list from throwing; a missing entry
                    // is sent as a space.
                    if (mListPicturedescribe!=null&&mListPicturedescribe.size()>i&&!TextUtils.isEmpty(mListPicturedescribe.get(i))){
                        imgDescs+=","+mListPicturedescribe.get(i);
                    }else {
                        imgDescs+=","+" ";
                    }
                }
            }
        }else {
            uploadPictureStr = "";
        }

        try {
            // The label text alone shows whether a place is chosen; with the placeholder, place,
            // lat and lng go out empty.
            boolean noPlace = tvplaceposition.getText().toString().equals("点击获取位置");
            // shootType is always sent as "0".
            releaseMsg(Configs.appId, sessionId, token, noPlace ? "" : Configs.location,
                    noPlace ? "" : Configs.lat, noPlace ? "" : Configs.lng, etshootContent.getText().toString(), "0",
                    uploadPictureStr, imgDescs);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:// 选取本地图片
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case CAMERA_REQUEST_CODE:// 摄像机
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case ACCESS_COARSE_LOCATION_CODE:// 定位
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;

            default:
                break;
        }
    }
}
