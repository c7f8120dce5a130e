/*
 * Runs a problem-report form: the user picks a category from a list fetched from the server, types
 * a description with a live remaining-character counter, adds up to nine photos by camera or
 * gallery, enters a contact phone, and gets a location from Configs, the location client callback
 * or a map picker. Photo paths live in mListPicture, which can end in the literal sentinel "add"
 * that the grid draws as an add tile, while mListPicturedescribe holds a per-photo description
 * meant to match by index. On submit the fields are checked, dealPicture encodes each photo
 * through ImageFactory into one comma-joined string, and getSaveQuestion posts everything with
 * xUtils. A successful save calls clearData to reset the form, and session id and token come from
 * UserDao record 1 at setup and again after the login screen returns.
 */
package com.jw.sz.fragement;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.jw.sz.R;
import com.jw.sz.activity.BaiduMapLocationActivity;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.ChooseColumnUpdateProblemActivity;
import com.jw.sz.activity.DescribeBigPicActivity;
import com.jw.sz.activity.ReadLocalImageActivity;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.activity.webview.BottomLifeWebView;
import com.jw.sz.adapter.CommonAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.BasicDataByTypeDataClass;
import com.jw.sz.dataclass.SaveQuestionDataClass;
import com.jw.sz.dataclass.ShopAddDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.AppUtil;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.ImageFactory;
import com.jw.sz.util.ScreenUtils;
import com.jw.sz.view.BottomDiaogThreeButton;
import com.jw.sz.view.MyGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 问题上报
 */
public class UpdateProblemFrageMent extends BaseFragement implements View.OnClickListener {
    /**
     * Codes 100 to 102 go to requestPermissions and come back in onRequestPermissionsResult. The
     * other request codes tag startActivityForResult calls and are told apart in onActivityResult,
     * so each must stay distinct from the rest.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 100; // 查看相册
    private static final int CAMERA_REQUEST_CODE = 101; // 允许打开照相机权限Code
    private static final int ACCESS_COARSE_LOCATION_CODE = 102; // 允许百度定位申请的Code
    private static final int BAIDU_LOCATION_CODE = 103; // 百度定位
    private static final int CHOOSENAME = 1004; // 选择问题分类的Code请求码
    private static final int CHOOSEPICTURE = 1000; // 选择图片得到的Code请求码
    private static final int DESCRIBE = 1002; // 图片描述请求码
    private static final int CHOOSETYPE = 1005;
    private static final int GOTOPERSONCENTER = 1003;
    private static final int TAKE_PICTURE = 0; // 拍照得到的Code请求码
    private static final int CHOOSEREGION = 1006;
    private static final int JUMPTOLOGIN = 1007; // 跳转到登录界面
    private View mUpdateProblemView;
    private RelativeLayout rlBusinessTop;
    private TextView  tvname;
    private TextView tvsave;
    private TextView tvcancnel;
    private RelativeLayout rlname;
    private RelativeLayout rldescribe;
    private MyGridView gvaddpicture;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    /**
     * Replaced by the list from the gallery result in the CHOOSEPICTURE branch and used there to
     * count and cap the picked paths.
     */
    private List<String> mListPictureAddTemp; // 添加图片临时得到的结果
    /**
     * The grid adapter is bound to this same list object, so every change must be followed by
     * mCommonadapter.notifyDataSetChanged. Besides file paths it can hold the "add" sentinel,
     * which the add, delete and result branches re-append after a change when fewer than nine
     * entries remain.
     */
    private ArrayList<String> mListPicture;
    private ArrayList<String>  mListLocation;
    /**
     * Index i is meant to line up with photo i in mListPicture. An empty string means no
     * description, and each new photo appends one entry.
     */
    private ArrayList<String> mListPicturedescribe;
    /**
     * Set by takePhoto before the camera opens and read back in the TAKE_PICTURE result, because
     * the captured image is written to this file.
     */
    private String mCameraPath;
    /**
     * Filled by CallBackQuestionType. updateIndex selects an entry here, and the whole list is
     * passed to the category picker as a Serializable.
     */
    private ArrayList<BasicDataByTypeDataClass.DataListUpdateProblem> mArrayListUpdateProblem;
    private EditText etShopDescribe;
    private TextView tvInputNumber;
    private TextView tvLocationResult;
    private ScrollView slReleaseView;
    private TextView tvLocation;// 上报地点
    private CommonAdapter mCommonadapter;
    private ImageView ivTopImage;// 蓝色条
    private ShopAddDataClass shopAddDc;
    /**
     * Holds either the comma-joined text returned by the description screen or the string rebuilt
     * in dealPicture, whichever ran last.
     */
    private String imgDescs = "";
    private int topbarHeight;
    @BaseActivity.ID("cludereleasebusiness")
    private LinearLayout cludereleasebusiness;
    /**
     * These start empty and are filled by getSessionIdAndToken. An empty token makes the publish
     * button open the login screen instead of sending.
     */
    private String sessionId="";
    private String token= "";// token
    private String nickName="";// 用户昵称
    private EditText etUpdateProblemPhone; // 联系电话
    private TextView etSystemTime; // 获取系统时间
    private TextView tvSaveUpDataPeoblem; // 保存按钮
    /**
     * 上传的图片(每张图片转成的字符串，以逗号分隔)
     */
    private String uploadPictureStr;
    private UserClass user;
    private String shopTypeId;
    /**
     * -1 means no category is chosen. Both submit branches refuse to send until it is a valid
     * index into mArrayListUpdateProblem, and clearData sets it back to -1.
     */
    private int updateIndex=-1; // 问题上报点击类别跳转选择界面的返回Code
    /**
     * address, latitude and longitude are overwritten by the map picker result. latitude and
     * longitude are also set from Configs at setup and from the GPS and network branches of the
     * location listener.
     */
    private String address = ""; // 显示的地址
    private String latitude = ""; // 纬度
    private String longitude = ""; // 经度
    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Raw, unformatted coordinates from a network fix. getSaveQuestion sends them only when
     * latitude or longitude is empty or null.
     */
    private String longitudeLoc = ""; // 百度定位中的经度
    private String latitudeLoc = ""; // 百度定位中的纬度
    /**
     * The pattern always gives six decimals, so 113.9 becomes "113.900000". Locale.US keeps '.' as
     * the decimal separator on devices whose locale uses a comma.
     */
    private DecimalFormat df = new DecimalFormat("###.000000", DecimalFormatSymbols.getInstance(Locale.US)); // 截取小数点后6位
    /**
     * clearData sets this to false just before it empties the description. The next onTextChanged
     * then only resets the counter and sets the flag back to true.
     */
    private boolean isAddChangeListener=true; // 是否需要添加问题描述的改变监听
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so findViewById and initControl run
        // only once per fragment instance.
        if (mUpdateProblemView == null) {
            mUpdateProblemView = inflater.inflate(
                    R.layout.fragment_updateproblem, container, false);
            gvaddpicture = (MyGridView) mUpdateProblemView.findViewById(R.id.gvaddpicture);
            rldescribe = (RelativeLayout) mUpdateProblemView.findViewById(R.id.rldescribe);// 图片描述大
            tvname = (TextView) mUpdateProblemView.findViewById(R.id.tvname);
            rlname = (RelativeLayout) mUpdateProblemView.findViewById(R.id.rlname);
            tvsave = (TextView) mUpdateProblemView.findViewById(R.id.tvsave);
            tvcancnel = (TextView) mUpdateProblemView.findViewById(R.id.tvcancnel);
            etShopDescribe = (EditText) mUpdateProblemView.findViewById(R.id.etShopDescribe);
            tvInputNumber = (TextView) mUpdateProblemView.findViewById(R.id.tvInputNumber);
            slReleaseView = (ScrollView) mUpdateProblemView.findViewById(R.id.slReleaseView);
            rlBusinessTop = (RelativeLayout) mUpdateProblemView.findViewById(R.id.rlBusinessTop);
            tvLocation = (TextView) mUpdateProblemView.findViewById(R.id.tvLocation);
            tvLocationResult = (TextView) mUpdateProblemView.findViewById(R.id.tvLocationResult);
            ivTopImage = (ImageView) mUpdateProblemView.findViewById(R.id.ivTopImage);
            etUpdateProblemPhone = (EditText) mUpdateProblemView.findViewById(R.id.etUpdateProblemPhone); // 联系电话
            etSystemTime = (TextView) mUpdateProblemView.findViewById(R.id.etSystemTime); // 获取系统时间
            tvSaveUpDataPeoblem = (TextView) mUpdateProblemView.findViewById(R.id.tvSaveUpDataPeoblem); // 保存按钮
            initControl();
        }

        // A cached view can still be attached to the previous container. Adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) mUpdateProblemView.getParent();
        if (parent != null) {
            parent.removeView(mUpdateProblemView);
        }

        return mUpdateProblemView;
    }

    /**
     * Order matters here: credentials are read first, then Configs supplies the initial location,
     * then the location client may overwrite it. The grid is set up only after screenWidth is
     * known, and the category request is sent last.
     */
    @SuppressLint("NewApi")
    private void initControl() {
        // 获取sessionid和token
        getSessionIdAndToken();
        // 获取系统的时间
        etSystemTime.setText(getSystemTime());
        // These Configs values are only the initial state. A GPS or network fix from
        // MyLocationListener, or the map picker result, replaces them.
        tvLocationResult.setText(Configs.addrStr);
        latitude=Configs.lat;
        longitude=Configs.lng;

        // 百度定位
        mLocationClient = new LocationClient(getActivity()); // 声明定位类
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        BaseTools.getInstance().initLocation(mLocationClient); // 设置相关的定位
        mLocationClient.start();// 开始定位

        mArrayListUpdateProblem=new ArrayList<>();
        // shopTypeId is read from the host activity's launch Intent, not from fragment arguments.
        shopTypeId=getActivity().getIntent().getStringExtra("shopTypeId");
        rlname.setOnClickListener(this);
        tvsave.setOnClickListener(this);
        tvcancnel.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        rldescribe.setOnClickListener(this);
        ivTopImage.setOnClickListener(this);
        tvSaveUpDataPeoblem.setOnClickListener(this);
        mListPicture = new ArrayList<String>();
        mListPictureAddTemp = new ArrayList<String>();
        mListLocation = new ArrayList<String>();
        mListPicturedescribe = new ArrayList<String>();
        imageLoader = ImageLoader.getInstance();// 异步加载图片
        // mHandleCallBack reads screenWidth to size the tiles, so it must be set before the
        // adapter binds any item.
        screenWidth = ScreenUtils.getScreenWidth(mContext);

        // 设置上面的蓝色条的高度
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) ivTopImage.getLayoutParams();
        // The top image is half the screen width high; for example, 1080 px wide gives 540 px.
        imageParams.height = screenWidth / 2;
        ivTopImage.setLayoutParams(imageParams);


        // Starting with only the sentinel makes the grid show a single add tile.
        mListPicture.add("add");
        mCommonadapter = new CommonAdapter(getActivity(), mListPicture, R.layout.item_addpicture, ViewHolder.class,
                mHandleCallBack);
        gvaddpicture.setAdapter(mCommonadapter);
        // The listener returns false, so the EditText still gets the touch for focus, cursor and
        // keyboard.
        etShopDescribe.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                return false;
            }
        });

        // 添加问题描述改变的监听
        etShopDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isAddChangeListener){
                    if(!TextUtils.isEmpty(etShopDescribe.getText().toString().trim())){
                        tvInputNumber.setText("还能输入"+(10000-etShopDescribe.getText().length())+"字");
                    }else{
                        if (s.length() > 0) etShopDescribe.setText("");
                        tvInputNumber.setText("还能输入10000字");
                    }
                }else{
                    // This branch runs once after clearData: it skips the counting and re-arms the
                    // flag for later edits.
                    isAddChangeListener=true;
                    tvInputNumber.setText("还能输入10000字");
                }


            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 获取问题分类
        showProgressDialog();
        // false loads the categories without opening the picker. A tap on the category row before
        // the load finishes refetches with true.
        getQuestionType(false);
    }

    /**
     * 获取sessionId和token
     */
    private void getSessionIdAndToken() {
        // Reads the user row with id 1. Any exception, such as a NullPointerException when no row
        // exists, is caught and leaves the three fields as they were.
        try {
            user = new UserDao(mContext).queryForId(1);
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
            if (TextUtils.isEmpty(user.getNickname())){
                nickName="";
            }else{
                nickName=user.getNickname();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 问题上报
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Each case is keyed by a view id. Only views given this listener in initControl trigger
        // it.
        switch (v.getId()) {
            case R.id.rlname: // 选择问题分类
                // If categories are already loaded the picker opens at once with the current index
                // preselected. Otherwise they are fetched with true, so the callback opens the
                // picker after loading.
                if (mArrayListUpdateProblem != null && mArrayListUpdateProblem.size() > 0) {
                    Intent intent = new Intent(mContext, ChooseColumnUpdateProblemActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("typeUpdateProblem", mArrayListUpdateProblem);
                    intent.putExtras(bundle);
                    intent.putExtra("selectorIndex", updateIndex);
                    startActivityForResult(intent, CHOOSENAME);
                } else {
                    getQuestionType(true);
                }

                break;
            case R.id.tvcancnel:
                AppUtil.KeyBoard(v, "close");
                break;

            // Without coarse-location permission this only asks for it. The callback just shows a
            // toast, so the user has to tap again for the client to restart.
            case R.id.llplaceposition:
                if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},ACCESS_COARSE_LOCATION_CODE);
                } else {
                    mListLocation.clear();
                    mLocationClient.start();
                }
                break;

            case R.id.rldescribe: {// 图片描述
                // The description screen opens only when at least one real photo exists, that is,
                // when the list is neither empty nor just ["add"].
                if (mListPicture.size() != 0
                        && !(mListPicture.size() == 1 && mListPicture.get(mListPicture.size() - 1).equals("add"))) {
                    // Both heights come from the layout before any scrolling and are passed along
                    // with the photo list and the current descriptions.
                    topbarHeight=cludereleasebusiness.getHeight(); // 未滚动之前的高度
                    Intent intent2 = new Intent(mContext, DescribeBigPicActivity.class);
                    intent2.putStringArrayListExtra("imagelist", mListPicture);
                    intent2.putExtra("topbarHeight", topbarHeight);
                    intent2.putStringArrayListExtra("imgDescs", mListPicturedescribe);
                    intent2.putExtra("topheight",cludereleasebusiness.getHeight());
                    startActivityForResult(intent2, DESCRIBE);
                } else {
                    showToast("请选择一张图片");
                    return;
                }

                break;
            }
            // Same checks as the publish button below, except it needs no token and sends an empty
            // reporter name.
            case R.id.tvsave://暂不发布
                if (TextUtils.isEmpty(etShopDescribe.getText().toString().trim())) {
                    showToast("请输入问题描述");
                    return;
                }
                // This rejects an empty list and a list holding only the sentinel; one real photo
                // is enough to pass.
                if (mListPicture.size() == 0 || (mListPicture.size() == 1 && !TextUtils.isEmpty(mListPicture.get(0)) && mListPicture.get(0).equals("add"))) {
                    showToast("请选择上传图片");
                    return;
                }
                if (TextUtils.isEmpty(etUpdateProblemPhone.getText().toString().trim())){
                    showToast("请输入联系方式");
                    return;
                }

                if (BaseActivity.isNetworkAvailable(mContext)) {
                    // The bounds check also covers a category list that was reloaded with fewer
                    // entries than before.
                    if (updateIndex!=-1&&mArrayListUpdateProblem!=null&&mArrayListUpdateProblem.size()>updateIndex){
                        // dealPicture encodes the images and posts the request before the dialog
                        // is shown. CallBackSaveQuestion.onFinished dismisses the dialog.
                        dealPicture(mArrayListUpdateProblem.get(updateIndex).code,etShopDescribe.getText().toString().trim(),"",etUpdateProblemPhone.getText().toString().trim());
                        showProgressDialog();
                    }else{
                        showToast("请选择问题分类");
                    }

                } else {
                    showToast("当前网络不佳");
                }
                break;

            case R.id.tvSaveUpDataPeoblem:
                // With no token the login screen opens. Its JUMPTOLOGIN result rereads the
                // credentials, and the user must tap publish again.
                if (TextUtils.isEmpty(token)){
                    Intent jumpToLogin=new Intent(mContext,LoginActivity.class);
                    startActivityForResult(jumpToLogin,JUMPTOLOGIN);
                    return;
                }
                if (TextUtils.isEmpty(etShopDescribe.getText().toString().trim())) {
                    showToast("请输入问题描述");
                    return;
                }
                if (mListPicture.size() == 0 || (mListPicture.size() == 1 && !TextUtils.isEmpty(mListPicture.get(0)) && mListPicture.get(0).equals("add"))) {
                    showToast("请选择上传图片");
                    return;
                }
                if (TextUtils.isEmpty(etUpdateProblemPhone.getText().toString().trim())){
                    showToast("请输入联系方式");
                    return;
                }

                if (BaseActivity.isNetworkAvailable(mContext)) {
                    if (updateIndex!=-1&&mArrayListUpdateProblem!=null&&mArrayListUpdateProblem.size()>updateIndex){
                        // Unlike the tvsave branch, this sends the stored nickname as the reporter
                        // name.
                        dealPicture(mArrayListUpdateProblem.get(updateIndex).code,etShopDescribe.getText().toString().trim(),nickName,etUpdateProblemPhone.getText().toString().trim());
                        showProgressDialog();
                    }else{
                        showToast("请选择问题分类");
                    }

                } else {
                    showToast("当前网络不佳");
                }
                break;


            case R.id.tvLocation: // 选择地址
                Intent regionIntent = new Intent(mContext, BaiduMapLocationActivity.class);
                startActivityForResult(regionIntent, BAIDU_LOCATION_CODE);
                break;

            case R.id.ivTopImage:  // 实际办理的案例
                // Opens a fixed page in the web view screen, passed under the extra "qmt".
                Intent tbBottomIntent = new Intent(mContext,BottomLifeWebView.class);
                tbBottomIntent.putExtra("qmt","http://cases.example/views/case/case01.html");
                startActivity(tbBottomIntent);
                break;
            default:
                break;
        }
    }

    private int screenWidth;
    /**
     * CommonAdapter calls this for each grid item with its ViewHolder and data. The callback reads
     * mListPicture at the position directly rather than using the data argument.
     */
    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View itemView, ViewGroup parent, Object holder, Object data) {
            ViewHolder mViewHolder = (ViewHolder) holder;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mViewHolder.ivsendpicture.getLayoutParams();
            // Each tile is a third of the screen width minus 20 px; for example, 1080 px gives 340
            // px square.
            lp.width = screenWidth / 3 - 20;
            lp.height = screenWidth / 3 - 20;
            mViewHolder.ivsendpicture.setLayoutParams(lp);
            mViewHolder.ivsendpicture.setPadding(5, 5, 5, 5);


            // The sentinel tile hides the delete badge and shows the add drawable. A tap hides the
            // soft keyboard before the photo source dialog opens.
            if (!TextUtils.isEmpty(mListPicture.get(position))&&mListPicture.get(position).equals("add")){
                mViewHolder.ivdeletepicture.setVisibility(View.GONE); // 隐藏删除

                imageLoader.displayImage("drawable://" + R.drawable.add_image, mViewHolder.ivsendpicture,
                        options);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View viewvisiable = getActivity().getWindow().peekDecorView();
                        if (viewvisiable != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(viewvisiable.getWindowToken(), 0);
                        }

                        choicePhoto();
                    }


                });
            }else {

                // Item views are reused, so the add tile's click listener is removed here before
                // the view shows a real photo.
                itemView.setOnClickListener(null);
                String picturePath = mListPicture.get(position);
                imageLoader.displayImage("file://" + picturePath, mViewHolder.ivsendpicture,
                        options);
                mViewHolder.ivdeletepicture.setVisibility(View.VISIBLE);


            }


            // A delete removes the first list entry equal to this path and the description at this
            // position. It then re-appends the sentinel if fewer than nine entries remain and the
            // last one is not "add"; for example, deleting from nine photos leaves eight and adds
            // the tile back.
            mViewHolder.ivdeletepicture.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    mListPicture.remove(mListPicture.get(position));
                    mListPicturedescribe.remove(position);
                    if (mListPicture.size() < 9 && !mListPicture.get(mListPicture.size() - 1).equals("add")) {
                        mListPicture.add("add");
                    }

                    mCommonadapter.notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * 选择照片的样式(获取手机照片)
     */
    private void choicePhoto() {
        // Only the camera and gallery buttons are shown; the third button is hidden. The cancel
        // button, like button three, dismisses the dialog.
        final BottomDiaogThreeButton dialog = new BottomDiaogThreeButton(getActivity());
        dialog.btn_cancel_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_1 = (Button) dialog.getButton1();
        Button btn_2 = (Button) dialog.getButton2();
        Button btn_3 = (Button) dialog.getButton3();
        Button btn_cancel = (Button) dialog.getButtonCancel();
        btn_3.setVisibility(View.GONE);
        btn_1.setText("拍照");
        btn_2.setText("从相册中选取");
        btn_3.setText("取消");
        btn_1.setTextColor(Color.parseColor("#666666"));
        btn_2.setTextColor(Color.parseColor("#666666"));
        btn_3.setTextColor(Color.parseColor("#666666"));
        btn_cancel.setTextColor(Color.parseColor("#999999"));

        // 拍照
        dialog.btn_1_Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When camera permission is missing the dialog stays open after the request,
                    // so the user taps again once it is granted.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // 第一步：检查是否有相应的权限
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                    } else {
                        takePhoto();
                        dialog.dismiss();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // 相册
        dialog.btn_2_Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 第一步：检查是否有相应的权限
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else {
                        // 第二步：有权限，打开相册选择图片
                        int picNum;
                        // 当前已经添加的图片大于0张，并且小于9张
                        if (mListPicture != null && mListPicture.size() > 0 && mListPicture.size() < 9) {
                            // The size includes the sentinel, so 10 minus the size is the number
                            // of free slots. For example, 3 photos plus "add" is size 4, which
                            // allows 6 more, and ["add"] alone allows 9.
                            picNum = 10 - mListPicture.size();
                        }
                        // 当集合的长度为9,且最后一位为add
                        else if (mListPicture != null && mListPicture.size() == 9 && mListPicture.get(8).equals("add")) {
                            // Eight photos plus the sentinel leaves room for one more.
                            picNum = 1;
                        }
                        // 当集合的长度为9,且最后一位为add
                        else if (mListPicture != null && mListPicture.size() == 9 && mListPicture.get(8).equals("add")) {
                            showToast("当前已经选择了9张照片");
                            return;
                        } else // 其他情况
                        {
                            // Any other list state, including an empty list, lets the gallery
                            // offer up to nine images.
                            picNum = 9;
                        }
                        Intent intent1 = new Intent(getActivity(), ReadLocalImageActivity.class);
                        intent1.putExtra("picNum", picNum);
                        startActivityForResult(intent1, CHOOSEPICTURE);
                        dialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // 取消
        dialog.btn_3_Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, gallery, picker or login screen leaves
        // every field as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // The sentinel is removed first so the photo count can be checked. For example, 8
                // photos plus "add" becomes 8, then the new path makes 9, and no sentinel is added
                // back.
                case TAKE_PICTURE: // 拍照的界面
                    // 移除添加按钮
                    if (mListPicture.size() > 0 && !TextUtils.isEmpty(mListPicture.get(mListPicture.size() - 1))
                            && mListPicture.get(mListPicture.size() - 1).equals("add")) {
                        mListPicture.remove(mListPicture.size() - 1);
                    }
                    if (mListPicture.size() <= 8) {
                        // mCameraPath was set in takePhoto before the camera was launched. The
                        // camera writes the image to that file, so the result Intent is not read
                        // here.
                        mListPicture.add(mCameraPath);
                        // The empty description keeps mListPicturedescribe the same length as the
                        // photo list.
                        mListPicturedescribe.add("");
                        if (mListPicture.size() < 9) {
                            mListPicture.add("add");
                        }
                        mCommonadapter.notifyDataSetChanged();
                    } else {
                        showToast("最多允许添加9张图片");
                    }
                    dismissProgressDialog();
                    break;
                case CHOOSEPICTURE: // 图像选择
                    if (mListPicture.size() <= 9) {
                        mListPictureAddTemp.clear();
                        // The last entry is dropped as the sentinel unless the list already holds
                        // nine real photos.
                        if (mListPicture.size() > 0 && !(mListPicture.size() == 9 && !mListPicture.get(mListPicture.size() - 1).equals("add"))) {
                            mListPicture.remove(mListPicture.size() - 1);
                        }
                        mListPictureAddTemp = data.getStringArrayListExtra("selectorpicture");
                        // Merge example: 3 photos (after the sentinel is dropped) plus 2 picked is
                        // 5, so both are added and the sentinel returns. Plus 6 picked is exactly
                        // 9, so no sentinel. Plus 7 picked is over 9, so only 6 are added.
                        if (mListPicture.size() + mListPictureAddTemp.size() < 9) {
                            mListPicture.addAll(data.getStringArrayListExtra("selectorpicture"));
                            mListPicture.add("add");
                        } else if (mListPicture.size() + mListPictureAddTemp.size() == 9) {
                            mListPicture.addAll(data.getStringArrayListExtra("selectorpicture"));
                        } else if (mListPicture.size() + mListPictureAddTemp.size() > 9 && mListPicture.size() < 9) {
                            int number = 9 - mListPicture.size();
                            if (mListPictureAddTemp.size() > number) {
                                for (int i = 0; i < number; i++) {
                                    mListPicture.add(mListPictureAddTemp.get(i));
                                }
                            } else if (mListPictureAddTemp.size() < number) {
                                for (int i = 0; i < mListPictureAddTemp.size(); i++) {
                                    mListPicture.add(mListPictureAddTemp.get(i));
                                }
                            }
                        }

                        // This loops once for each picked path and checks the mListPicture entry
                        // at the same loop index before adding an empty description.
                        for (int i = 0; i < mListPictureAddTemp.size(); i++) {
                            if (!TextUtils.isEmpty(mListPicture.get(i)) && !mListPicture.get(i).equals("add")) {
                                mListPicturedescribe.add("");
                            }
                        }
                        dismissProgressDialog();
                        mCommonadapter.notifyDataSetChanged();
                    } else {
                        showToast("最多允许添加9张图片");
                    }
                    break;
                case DESCRIBE: // 图片描述的返回数据
                    // The description screen returns one comma-joined string. Empty pieces are
                    // dropped, so "a,,b" becomes ["a","b"], and a description that itself contains
                    // a comma turns into two entries.
                    imgDescs = data.getStringExtra("describeStr");
                    if (!TextUtils.isEmpty(imgDescs)) {
                        String[] desc = imgDescs.split(",");
                        if (desc.length > 0) {
                            mListPicturedescribe.clear();
                            for (int i = 0; i < desc.length; i++) {
                                if (!TextUtils.isEmpty(desc[i])) {
                                    mListPicturedescribe.add(desc[i]);
                                }
                            }
                        }
                    }
                    break;
                case CHOOSENAME: // 选择问题分类
                    // The index defaults to 0 when the extra is missing. The label changes only
                    // when the index is inside the loaded list.
                    updateIndex = data.getIntExtra("indexSelected", 0);
                    if (mArrayListUpdateProblem != null && mArrayListUpdateProblem.size() > updateIndex) {
                        tvname.setText(mArrayListUpdateProblem.get(updateIndex).name);
                    }
                    break;
                case BAIDU_LOCATION_CODE:// 百度定位

                     // Missing extras leave latitude and longitude null. getSaveQuestion treats
                     // null like empty and falls back to the network-fix coordinates.
                     address = data.getStringExtra("address"); // 显示的地址
                     latitude = data.getStringExtra("latitude"); // 纬度
                     longitude = data.getStringExtra("longitude"); // 经度
                    if (!TextUtils.isEmpty(address)){
                        tvLocationResult.setText(address);
                    }


                    break;
                // Rereads credentials so a token obtained at login is used on the next publish
                // tap.
                case JUMPTOLOGIN: // 去登录
                    getSessionIdAndToken();
                    break;
                case GOTOPERSONCENTER:
                    getSessionIdAndToken();
                    break;
                default:
                    break;
            }
        }

    }
    /**
     * 启动相机程序
     */
    public void takePhoto() {
        // The file name is the current epoch milliseconds with .jpg added, under a myimage folder
        // on external storage.
        String takePhotoFilePath;
        // 启动系统照相
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoFilePath = Environment.getExternalStorageDirectory() + "/myimage/"
                + System.currentTimeMillis() + ".jpg";
        mCameraPath = takePhotoFilePath;// 所有的都用mCameraPath接受
        // 判断路径文件是否存在
        File file = new File(mCameraPath);
        // A missing parent folder is created so the camera can write there, and an existing file
        // with the same name is deleted first.
        if (!file.exists()) {
            // 文件不存在，创建文件路径
            file.getParentFile().mkdirs();
        } else {// 文件存在，把文件删除
            file.delete();
        }
        // 把文件路径放在imageUri中
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // 有返回结果调用系统相机
        startActivityForResult(intent, TAKE_PICTURE);

    }

    /**
     * Needs at least two list entries, such as one photo plus the sentinel; otherwise the image
     * string sent is empty.
     */
    private void dealPicture(String eventCode,String questionDescribe,String reportName,String reportPhone) {
        // 把每一张图片的路径转换成字符串
        if (mListPicture.size() > 1) {
            uploadPictureStr = "";
            imgDescs = "";
            // Skips the sentinel and builds a comma-joined image string with a parallel
            // description string. A blank description becomes " " so positions still match; for
            // example, [p1, p2, "add"] with descriptions ["x", ""] gives "s1,s2" and "x, ".
            for (int i = 0; i < mListPicture.size(); i++) {
                if (i == 0) {
                    if (!TextUtils.isEmpty(mListPicture.get(i)) && !mListPicture.get(i).equals("add")) {
                        uploadPictureStr = ImageFactory.bitmapToString(mListPicture.get(i));
                        // Unlike later indexes, index 0 is read without a size check, so
                        // mListPicturedescribe must already hold an entry for the first photo.
                        if (TextUtils.isEmpty(mListPicturedescribe.get(i))) {
                            imgDescs = " ";
                        } else
                            imgDescs = mListPicturedescribe.get(i);
                    }
                } else {
                    if (!TextUtils.isEmpty(mListPicture.get(i)) && !mListPicture.get(i).equals("add")) {
                        uploadPictureStr = uploadPictureStr + "," + ImageFactory.bitmapToString(mListPicture.get(i));
                        if (mListPicturedescribe != null && mListPicturedescribe.size() > i
                                && !TextUtils.isEmpty(mListPicturedescribe.get(i))) {
                            imgDescs = imgDescs + "," + mListPicturedescribe.get(i);
                        } else {
                            imgDescs = imgDescs + ", ";
                        }
                    }
                }
            }
        } else {
            uploadPictureStr = "";
        }
        // The address sent is the text now shown in tvLocationResult, not the address field from
        // the map picker.
        getSaveQuestion(eventCode, questionDescribe, tvLocationResult.getText().toString().trim(), latitude, longitude, reportName, reportPhone,uploadPictureStr);
    }

    /**
     * 打开或关闭软键盘
     * @param txtSearchKey
     * @param status
     */
    public static void KeyBoard(final EditText txtSearchKey, final String status){
        // The action runs on a Timer thread 300 ms later. A status of "open" shows the keyboard;
        // any other value hides it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                InputMethodManager m = (InputMethodManager)txtSearchKey.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")){
                    m.showSoftInput(txtSearchKey, InputMethodManager.SHOW_FORCED);
                }else{
                    m.hideSoftInputFromWindow(txtSearchKey.getWindowToken(),0);
                }
            }
        }, 300);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each case only shows a success or failure toast. The action that asked for the
        // permission is not retried, so the user must repeat it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            }
            case CAMERA_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            }
            case ACCESS_COARSE_LOCATION_CODE:
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            }
        }
    }

    /**
     * 获取问题分类
     */
    private void getQuestionType(boolean isJumpToSelector) {
        // Posts type=QUESTIONTYPE. isJumpToSelector is carried by the callback instance and
        // decides whether the picker opens after the list loads.
        RequestParams params = new RequestParams("https://api.example//basic/getBasicDataByType.html");
        params.addBodyParameter("type", "QUESTIONTYPE");
        x.http().post(params, new CallBackQuestionType(isJumpToSelector));
    }

    private class CallBackQuestionType implements Callback.ProgressCallback<String> {
        /**
         * Set per request, so a background load and a tap-triggered load each keep their own
         * choice.
         */
        private boolean isJumpToSelector; // 是否需要跳转问题分类选择界面 (true需要)
        public CallBackQuestionType(boolean isJumpToSelector){
            this.isJumpToSelector=isJumpToSelector;
        }
        @Override
        public void onSuccess(String result) {
            BasicDataByTypeDataClass bdbtdc = new BasicDataByTypeDataClass();
            bdbtdc.getDataClassFromStr(result);
            // Only code "0" with a non-empty list replaces the categories. updateIndex is kept, so
            // it then points into the new list.
            if (bdbtdc != null && !TextUtils.isEmpty(bdbtdc.code) && bdbtdc.code.equals("0")) {
                if (bdbtdc.data != null && bdbtdc.data.dataList != null && bdbtdc.data.dataList.size() > 0) {
                    // 问题分类
                    mArrayListUpdateProblem.clear();
                    mArrayListUpdateProblem.addAll(bdbtdc.data.dataList);
                    // 跳转问题分类的界面
                    if (isJumpToSelector){
                        Intent intent = new Intent(mContext, ChooseColumnUpdateProblemActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("typeUpdateProblem", mArrayListUpdateProblem);
                        intent.putExtras(bundle);
                        intent.putExtra("selectorIndex", updateIndex);
                        startActivityForResult(intent, CHOOSENAME);
                    }

                }
            } else {
                // Shows the server message if one is given, otherwise the shared failure text from
                // Configs.
                if (bdbtdc != null && !TextUtils.isEmpty(bdbtdc.msg)) {
                    showToast(bdbtdc.msg);
                } else {
                    showToast(Configs.REQUEST_FAIL);
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // xUtils calls this after success, error or cancel, which makes it the single place
            // that ends the loading dialog.
            dismissProgressDialog();
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }

    /**
     * 问题保存
     *
     * @param eventId        分类-code
     * @param recDesc        问题描述
     * @param address        地址
     * @param coordX         坐标-纬度
     * @param coordY         坐标-经度
     * @param reporterName   姓名
     * @param reporterMobile 电话
     * @param imgs           图片-Bitmap转码成String的
     */
    private void getSaveQuestion(String eventId, String recDesc, String address, String coordX, String coordY,
                                 String reporterName, String reporterMobile, String imgs) {
        // coordX carries latitude and coordY longitude. Each falls back on its own to the raw
        // network-fix value when empty, for example when the map picker returned no coordinates.
        RequestParams params = new RequestParams("https://api.example//jbUpload/saveQuestion.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("eventId", eventId);
        params.addBodyParameter("recDesc", recDesc);
        params.addBodyParameter("address", address);
        params.addBodyParameter("reporterName", reporterName);
        params.addBodyParameter("reporterMobile", reporterMobile);
        params.addBodyParameter("imgs", imgs);
        if (TextUtils.isEmpty(coordX)) {
            params.addBodyParameter("coordX", latitudeLoc);
        } else {
            params.addBodyParameter("coordX", coordX);
        }

        if (TextUtils.isEmpty(coordY)) {
            params.addBodyParameter("coordY", longitudeLoc);
        } else {
            params.addBodyParameter("coordY", coordY);
        }
        x.http().post(params, new CallBackSaveQuestion());
    }

    private class CallBackSaveQuestion  implements Callback.ProgressCallback<String> {

        @Override
        public void onSuccess(String result) {
            SaveQuestionDataClass sqdc = new SaveQuestionDataClass();
            sqdc.getDataClassFromStr(result);
            // With code "0" the form is cleared only when no message comes back. A non-empty
            // message is shown instead, and the input stays.
            if (sqdc != null && !TextUtils.isEmpty(sqdc.code) && sqdc.code.equals("0")) {
                if (TextUtils.isEmpty(sqdc.msg)) {
                    showToast("发布成功");
                    clearData();
                } else {
                    showToast(sqdc.msg);
                }
            } else {
                // Reads sqdc.msg directly; sqdc is always the instance created above.
                if (!TextUtils.isEmpty(sqdc.msg)) {
                    showToast(sqdc.msg);
                } else {
                    showToast("保存失败");
                }
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Any transport failure shows the generic save-failed toast; the form data is kept for
            // another try.
            showToast("保存失败");
        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {
            dismissProgressDialog();
        }

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }
    }

    /**
     * 获取系统时间
     * @return
     */
    private String getSystemTime(){
        // The pattern puts a literal 日 after the day. The time is formatted once in initControl
        // and not refreshed.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd日 HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 清除数据
     */
    private void clearData(){
        // The flag must be set before the description is emptied so the text watcher takes its
        // reset branch.
        isAddChangeListener=false;

        tvname.setText("请选择");
        // The user must pick a category again before the next submit.
        updateIndex=-1;
        etShopDescribe.setText("");
        etUpdateProblemPhone.setText("");
        mListPicture.clear();
        // Restores the initial single add tile. Descriptions are cleared to match, and the grid is
        // told to redraw.
        mListPicture.add("add");
        mListPicturedescribe.clear();
        mCommonadapter.notifyDataSetChanged();
    }

    /**
     * Filled by CommonAdapter for the item_addpicture layout and passed to mHandleCallBack as the
     * holder.
     */
    public static class ViewHolder {
        ImageView ivsendpicture;
        ImageView ivdeletepicture;
    }



    /**
     * Only GPS and network fixes change the shown address and the formatted coordinates. The
     * network branch also stores raw coordinates as the submit fallback and writes the address to
     * Configs.location. The other result types only extend the local text buffer.
     */
    public class MyLocationListener implements BDLocationListener {

        private String locationAddress; // 定位得到的地址
        String cityname = "";
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The buffer gathers fix details as text; nothing else in this class reads it after
            // the callback returns.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            /**
             * 时间也可以使用systemClock.elapsedRealtime()方法 获取的是自从开机以来，每次回调的时间；
             * location.getTime() 是指服务端出本次结果的时间，如果位置不发生变化，则时间不变
             */
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ndirection : ");
                sb.append(location.getDirection());
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                locationAddress = location.getAddrStr();
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
                cityname = location.getCity();
                tvLocationResult.setText(locationAddress);
                // The six-decimal df format is applied here, so a GPS fix replaces any coordinates
                // the map picker had set.
                latitude = df.format(location.getLatitude());
                longitude = df.format(location.getLongitude());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                latitudeLoc = location.getLatitude()+"";
                longitudeLoc =  location.getLongitude()+"";
                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                Configs.location = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();
                tvLocationResult.setText(locationAddress);
                latitude = df.format(location.getLatitude());
                longitude = df.format(location.getLongitude());
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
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
            // Stopping after every callback means one fix per start. The location-permission click
            // branch calls start again for a new fix.
            mLocationClient.stop();
        }

    }
}
