/*
 * Runs the personal-center screen: it shows the login state and avatar of the locally stored user
 * with id 1, fetches an unread feedback count, and sends taps to other screens, with login-gated
 * entries going to LoginActivity. It also starts a QR scan behind a runtime camera permission
 * check, shares a fixed app link through Umeng ShareAction, and uploads a file the user picks.
 * onCreate binds views and loads data, and onResume refreshes it and re-attaches a pre-draw sizing
 * listener. onActivityResult then sorts every returning result by request code: file pick, login,
 * register or scan.
 */
package com.jw.sz.activity.firstpage;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.zxing.android.CaptureActivity;
import com.jw.sz.R;
import com.jw.sz.activity.AboutUsActivity;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.ContactInfoActivity;
import com.jw.sz.activity.MyPoliticsPlfActivity;
import com.jw.sz.activity.UpdateProblemActivity;
import com.jw.sz.activity.webview.WebUrlActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.response.UnreadCountResponseBean;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.FileUtils;
import com.jw.sz.util.Options;
import com.jw.sz.util.XUtil;
import com.jw.sz.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView iv_headPic;
    private LinearLayout linear_head, linear_pinglun, linear_zan,
            linear_personalInfo, linear_setting, linear_call_us, linear_fankui;
    private TextView tv_name, tv_soucang, tv_pinglun, tv_zan, tv_register, tv_noReadFeedbackCount;
    /**
     * Holds this activity as a plain reference, so inner listeners and callbacks can pass it as a
     * Context to UserDao and Intent.
     */
    private Activity activity;
    private ImageView iv_red;
    /**
     * This day/night background layer is resized on each pre-draw to match the scroll view's
     * height.
     */
    private LinearLayout lldaynighmode;

    private ImageLoader imageLoader;

    private DisplayImageOptions options;


    //文件上传测试代码
    private LinearLayout linear_test_file;
    /**
     * Request code for the file chooser; it differs from 0, 1 and 2, so onActivityResult can tell
     * the file pick apart from scan, login and register results.
     */
    private static final int FILE_SELECT_CODE = 11111;

    /**
     * Filled by getSessionIdAndToken; each is set to "" rather than left null when the stored user
     * has no value.
     */
    private String sessionId = "", token = "";

    private ScrollView scrollView;
    /**
     * Keeping the listener in a field lets onPause remove the exact instance onResume added;
     * otherwise every resume would stack one more listener on the same observer.
     */
    private ViewTreeObserver.OnPreDrawListener dayNightListener; // onResume 挂上，onPause 取下

    @ID("linear_soucang")
    private LinearLayout linear_soucang;
    @ID("linear_myShare")
    private LinearLayout linear_myShare;

    @ID("linear_updateproblem")
    private LinearLayout linear_updateproblem;

    @ID("llScan")
    private LinearLayout llScan;

    @ID("llShareFriend")
    private LinearLayout llShareFriend;
    @ID("llShareQQ")
    private LinearLayout llShareQQ;
    @ID("llShareSina")
    private LinearLayout llShareSina;
    @ID("llShareWeiXin")
    private LinearLayout llShareWeiXin;
    @ID("llShareZone")
    private LinearLayout llShareZone;

    /**
     * Request code passed to requestPermissions for the camera and matched in
     * onRequestPermissionsResult.
     */
    private static final int CAMERA = 100;
    /**
     * Scan result request code; it is 0, so it cannot clash with login (1) or register (2).
     */
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Extra names read back from the scan result intent in onActivityResult.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.personalcenter_activity);
        // initView must run after setContentView, because it looks views up in the inflated
        // layout.
        initView();
        // The image loader and its options are set before initUserData, which uses both to display
        // the avatar.
        imageLoader = ImageLoader.getInstance();
        options = Options.getListOptions();
        // onResume calls initUserData and getData again, so they also run each time the user comes
        // back to this screen.
        initUserData();
        getData();
        getSessionIdAndToken();

        linear_test_file = (LinearLayout)findViewById(R.id.linear_test_file);
        linear_test_file.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //挑选文件
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");//设置类型，这里设置所有的文件
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(intent, "请选择将要上传的文件"), FILE_SELECT_CODE);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(mContext, "请安装文件管理器.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 发送文件
     * @param filePath
     */
    private void sendFileTest(String filePath) {
        // The request is built from two parts: the app id, and the picked file under the part name
        // "file1".
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("appId", Configs.appId);
        paramMap.put("file1", new File(filePath));
        XUtil.UpLoadFile("http://172.30.141.137:8449/upload.html", paramMap, new XUtil.MyCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Shows the raw server reply as the toast text.
                BaseTools.getInstance().showToast(mContext, result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();//响应码
                    String responseMsg = httpEx.getMessage();//响应消息
                    String errorResult = httpEx.getResult();//返回结果消息
                }
                // Uses the application context from x.app() for the toast, and shows the exception
                // message whether or not it is an HttpException.
                Toast.makeText(x.app(), ex.getMessage(), Toast.LENGTH_LONG).show();
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     *  获取sessionId和token
     */
    private void getSessionIdAndToken() {
        try {
            // If queryForId returns null, the getSessionId call throws inside this try; the catch
            // only prints it, and both fields keep their previous values.
            user = new UserDao(this.getApplicationContext()).queryForId(1);
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }

            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initView() {
        // These @ID fields are used here without findViewById, so they must already hold views
        // when initView runs; otherwise the first setOnClickListener throws.
        llScan.setOnClickListener(this);
        llShareQQ.setOnClickListener(this);
        llShareZone.setOnClickListener(this);
        llShareWeiXin.setOnClickListener(this);
        llShareFriend.setOnClickListener(this);
        llShareSina.setOnClickListener(this);
        linear_updateproblem.setOnClickListener(this);
        linear_soucang.setOnClickListener(this);
        findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        // Plays the left-in/right-out slide on back, the reverse of the
                        // right-in/left-out used when opening screens from onClick.
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                });
        iv_headPic = (CircleImageView) findViewById(R.id.iv_headPic);
        iv_headPic.setImageResource(R.drawable.icon_news_img);
        linear_head = (LinearLayout) findViewById(R.id.linear_head);
        linear_head.setOnClickListener(this);
        tv_noReadFeedbackCount = (TextView) findViewById(R.id.tv_noReadFeedbackCount);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_soucang = (TextView) findViewById(R.id.tv_soucang);
        tv_soucang.setOnClickListener(this);
        // tv_pinglun and tv_zan are bound to the tv_wenzheng and tv_paike ids; onClick uses those
        // ids to open the comment and praised lists.
        tv_pinglun = (TextView) findViewById(R.id.tv_wenzheng);
        tv_pinglun.setOnClickListener(this);
        tv_zan = (TextView) findViewById(R.id.tv_paike);
        tv_zan.setOnClickListener(this);
        linear_pinglun = (LinearLayout) findViewById(R.id.linear_pinglun);
        linear_pinglun.setOnClickListener(this);
        linear_zan = (LinearLayout) findViewById(R.id.linear_zan);
        linear_zan.setOnClickListener(this);
        iv_red = (ImageView) findViewById(R.id.iv_red);
        linear_personalInfo = (LinearLayout) findViewById(R.id.linear_personalInfo);
        linear_personalInfo.setOnClickListener(this);
        linear_setting = (LinearLayout) findViewById(R.id.linear_setting);
        linear_setting.setOnClickListener(this);
        linear_call_us = (LinearLayout) findViewById(R.id.linear_call_us);
        linear_call_us.setOnClickListener(this);
        linear_fankui = (LinearLayout) findViewById(R.id.linear_fankui);
        linear_fankui.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
        lldaynighmode = (LinearLayout) findViewById(R.id.lldaynighmode);
        scrollView=(ScrollView)findViewById(R.id.person_scrollview);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //白天黑夜模式背景
        ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // Registered on every resume and removed in onPause, so at most one instance is attached
        // while the screen is visible.
        vto.addOnPreDrawListener(dayNightListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Only a changed height is set again: setting the params asks for another layout pass, every frame.
                if (lldaynighmode.getLayoutParams() == null || lldaynighmode.getLayoutParams().height != scrollView.getHeight()) {
                    // The layer is given FrameLayout params with the scroll view's current height,
                    // which assumes its parent is a FrameLayout.
                    FrameLayout.LayoutParams framParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollView.getHeight());
                    lldaynighmode.setLayoutParams(framParams);
                }
                // Returning true lets the current frame draw as normal.
                return true;
            }
        });

        // Reloads the user and unread count on resume, so changes made on the login, info or
        // settings screens show up on return.
        initUserData();
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scrollView.getViewTreeObserver().removeOnPreDrawListener(dayNightListener);
    }

    private void initUserData() {
        // The logged-in test is is_login != 0; a missing row counts as logged out, showing "点击登录"
        // and the register link.
        UserClass user = new UserDao(activity).queryForId(1);
        if (user != null && user.getIs_login() != 0) {
            // 已经登录
            tv_name.setText(user.getNickname());
            tv_register.setVisibility(View.GONE);

        } else {
            tv_name.setText("点击登录");
            tv_register.setVisibility(View.VISIBLE);
        }
        // The remote avatar needs both a non-empty token and a non-empty image URL. For example, a
        // stored user with an image URL but an empty token gets the default head drawable.
        if (user != null && user.getToken() != null
                && !"".equals(user.getToken())
                && user.getImg_url() != null
                && !"".equals(user.getImg_url())) {
            imageLoader.displayImage(user.getImg_url(), iv_headPic, options);
        } else {
            iv_headPic.setImageResource(R.drawable.personal_head_default);
        }
    }

    @Override
    public void onClick(View v) {
        //获取当前用户
        UserClass user = new UserDao(activity).queryForId(1);
        switch (v.getId()) {
            case R.id.linear_head:// 跳到登录页面或者跳到个人信息页面
                // Login-gated entries start LoginActivity with request code 1, so a successful
                // login returns through onActivityResult and refreshes the name and avatar.
                if (user == null || user.getIs_login() == 0) {
                    // 没登录
                    startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {// 个人详情
                    startActivity(new Intent(activity, MyInfoActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.linear_soucang:// 跳到登录
                if (user == null || user.getIs_login() == 0) {
                    startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {// 我的收藏
                    startActivity(new Intent(activity, MyCollectionActivityDelete.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.tv_wenzheng:// 我发布的评论
                if (user == null || user.getIs_login() == 0) {
                    startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {// 已经登录
                    startActivity(new Intent(activity, MyCommentActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
                break;
            // This entry, settings, about, feedback and the suggestion page open with no login
            // check.
            case R.id.linear_pinglun:// 我的问政
                startActivity(new Intent(activity, MyPoliticsPlfActivity.class));
                break;
            case R.id.tv_paike:// 我赞过的评论
                if (user == null || user.getIs_login() == 0) {
                    startActivityForResult(new Intent(activity, LoginActivity.class), 1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {// 已经登录
                    startActivity(new Intent(activity, MyPraisedActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
                break;
            case R.id.linear_personalInfo: // 个人信息
                if (user == null || user.getIs_login() == 0) {
                    // Unlike the other gated entries, this one starts login without a request
                    // code, so only the refresh in onResume updates the header afterwards.
                    startActivity(new Intent(activity, LoginActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                } else {
                    startActivity(new Intent(activity, ContactInfoActivity.class));
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.linear_setting: // 设置
                startActivity(new Intent(activity, SettingActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.linear_call_us:// 关于我们
                startActivity(new Intent(activity, AboutUsActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.linear_fankui:
                startActivity(new Intent(activity, FeedBackActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.tv_register:
                // Request code 2 marks a register result; onActivityResult then shows the stored
                // telephone as the name.
                startActivityForResult(new Intent(activity,
                                RegisterActivity.class),
                        2);
                overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
                break;
            //扫一扫
            case R.id.llScan:
                //动态请求运行时权限
                int permission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                // When the permission is missing, the method requests it and returns without
                // opening the scanner. After a grant the user has to tap scan again, because
                // onRequestPermissionsResult only shows a toast.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CAMERA}, CAMERA);
                    return;
                }
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.llShareFriend:
                // platform stores a numeric code as a string for each target: 0 for WEIXIN_CIRCLE,
                // 1 for WEIXIN, 2 for QZONE, 3 for QQ and 4 for SINA. Every share sends the same
                // title, text, image and link from the fields at the end of the class.
                platform = 0 + "";
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                break;
            case R.id.llShareQQ:
                platform = 3 + "";
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                break;
            case R.id.llShareSina:
                platform = 4 + "";
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                break;
            case R.id.llShareWeiXin:
                platform = 1 + "";
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                break;
            case R.id.llShareZone:
                platform = 2 + "";
                new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).share();
                break;
            //建议意见
            case R.id.linear_updateproblem:
                startActivity(new Intent(mContext, UpdateProblemActivity.class));
                break;
        }
    }

    /**
     * 分享结束的回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // This runs only on success. The Umeng Config flag is set before the toast.
            Config.isloadUrl = true;
            Log.d("plat", "platform" + platform);
            // Compares against the enum name, so WEIXIN_FAVORITE shows a saved message while every
            // other platform shows a shared message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mContext, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };//end UMSHareListener

    /**
     * 权限申请结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA:
                // An empty grantResults array counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取扫描结果以及上传文件返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The file pick is handled first, but the method keeps going: every result, this one
        // included, is then passed to the share SDK and the later request-code checks.
        if (requestCode == FILE_SELECT_CODE) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();//获得文件的uri
                try {
                    // Turns the content Uri into a file system path. Any exception here ends in a
                    // failure toast, and no upload is attempted.
                    String path = FileUtils.getPath(mContext, uri);
                    Toast.makeText(mContext, path, Toast.LENGTH_SHORT).show();
                    sendFileTest(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(mContext, "系统获取文件路径失败");
                }
            }
        }
        try {
            // Every result is forwarded to Umeng, because share flows that leave the app report
            // back through this callback. Its exceptions are only printed, so the handling below
            // still runs.
            UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Android calls onResume after this method, and onResume runs initUserData again, so these
        // header updates can be overwritten by the stored nickname or the logged-out text.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            UserClass user = new UserDao(activity).queryForId(1);
            imageLoader.displayImage(user.getImg_url(), iv_headPic, options);
            tv_name.setText(user.getNickname());
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            UserClass user = new UserDao(activity).queryForId(1);
            tv_name.setText(user.getTelephone());
        } else if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {//扫描二维码
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                //判断链接是否是网络链接
                if (content.startsWith("http://") || content.startsWith("https://")) {
                    //网络链接
                    Intent intent = new Intent(mContext, WebUrlActivity.class);
                    intent.putExtra("intentUrl", content.trim());
                    intent.putExtra("title", "扫一扫");
                    startActivity(intent);
                } else {
                    //直接显示结果
                    BaseTools.getInstance().alertDialog(mContext, "扫描结果", content);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getData() {
        RequestParams params = new RequestParams("https://api.transit-news.example/user/my/unreadCount.html");// 请求地址
        params.addBodyParameter("appId", Configs.appId);
        UserClass user = new UserDao(activity).queryForId(1);
        // A missing user or a null token is sent as an empty token instead of leaving the
        // parameter out.
        params.addBodyParameter("token", user != null
                && user.getToken() != null ? user.getToken() : "");

        params.addBodyParameter("type", 1 + "");
        // Flag 1 tells the shared callback class that this is the unread-count reply.
        x.http().post(params, new callBack(1));
    }

    private class callBack implements Callback.ProgressCallback<String> {
        /**
         * Each instance is built with an explicit flag, so the -1 default is replaced at once.
         * onSuccess only handles flag 1.
         */
        int flag = -1;

        public callBack(int flag) {
            this.flag = flag;
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onFinished() {
            // 让进度对话框消失
            BaseTools.getInstance().closeProgressDialog();
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String s) {
            if (flag == 1) {
                System.out.println("返回：" + s);
                try {
                    UnreadCountResponseBean unreadCountResponseBean = new Gson().fromJson(s, UnreadCountResponseBean.class);
                    // A null parse result and the login-required code both leave the UI unchanged;
                    // code 0 updates it, and any other code shows the server message.
                    if (unreadCountResponseBean == null) {

                    } else if (unreadCountResponseBean.code == Configs.WANT_LOGIN_CODE) {
                        // 用户未登录

                    } else if (unreadCountResponseBean.code == 0) {// 加载成功
                        // 更新界面
                        if (unreadCountResponseBean.data > 0) {
                            iv_red.setVisibility(View.VISIBLE);
                        } else {
                            iv_red.setVisibility(View.GONE);
                        }
                        tv_noReadFeedbackCount.setText(unreadCountResponseBean.data + "条");

                    } else {
                        BaseTools.getInstance().showToast(activity, unreadCountResponseBean.message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onWaiting() {

        }
    }

    private UserClass user;
    /**
     * Set by the share cases in onClick. The listener's own parameter with the same name hides
     * this field inside the callbacks.
     */
    private String platform;
    private String title = "看酉阳APP";
    /**
     * The share body text ends with the same link passed to withTargetUrl.
     */
    private String text = "看酉阳手机客户端，是基于智能手机上的移动应用程序，以本地资讯服务为基础，整合本地新闻、政务公开、公共服务、周边查询等资讯内容为网民提供更为便捷的服务\n分享链接：" +
            "http://www.city-news.example/install/index.html?id=37";
    private UMImage image = new UMImage(mContext, Configs.shareImageUrl);
    private String url = "http://www.city-news.example/install/index.html?id=37";

}
