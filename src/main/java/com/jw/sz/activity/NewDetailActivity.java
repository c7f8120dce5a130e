/*
 * Shows one news item in an X5 WebView, with native sections below it for praise, collect,
 * comments, report, share, comment location and related news. initControl reads the "newscontent"
 * extra, builds loadurl and sets up the page. Each finished page load sends requests for comments,
 * praise and collect state, and related items. Every request except the related-news one is
 * answered by CallBack, which uses an integer flag to update views and shared fields such as
 * typecollect and the counts. The session fields are reread from UserDao before several requests.
 * replyId, passiveReplyName and passiveReplyId are set by the reply and report actions, then read
 * by sendCommentSave and getReportNews.
 */
package com.jw.sz.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.activity.welcome.MapActivity;
import com.jw.sz.adapter.CommonAdapter;
import com.jw.sz.application.XinhualongApplication;
import com.jw.sz.common.AddViewCount;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.CollectedDataClass;
import com.jw.sz.dataclass.DoPraiseDataClass;
import com.jw.sz.dataclass.GetCommentsDataClass;
import com.jw.sz.dataclass.Html5ReturnParam;
import com.jw.sz.dataclass.Html5ShareParam;
import com.jw.sz.dataclass.InfomationDetailDataClass;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.dataclass.ShareDialogBean;
import com.jw.sz.dataclass.ShareItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.fragement.BusinessInfoFragment;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.JavascriptInterfaceUtils;
import com.jw.sz.util.JavascriptInterfaceUtils_New;
import com.jw.sz.util.SPreferencesmyy;
import com.jw.sz.util.ScreenUtils;
import com.jw.sz.util.UpPictureUtils;
import com.jw.sz.view.BottomDiaogThreeButton;
import com.jw.sz.view.CircleImageView;
import com.jw.sz.view.CustomFontTextView;
import com.jw.sz.view.DialogView;
import com.jw.sz.view.MyListView;
import com.jw.sz.view.XListViewScrollview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * A single onClick switches on view id for every clickable view: the toolbar, the comment panel
 * and the report dialog's options. WebView navigation, network callbacks, location results and
 * child-activity results all end up changing the same instance fields.
 */
public class NewDetailActivity extends BaseActivity implements OnClickListener {
    @ID("iv_back")
    private ImageView iv_back;                  //回退
    @ID("tv_close")
    private TextView tv_close;                  //关闭
    @ID("flCommentShow")
    private FrameLayout flCommentShow;          //点击文字查看评论
    @ID("llbottomCommentZanAboutRead")
    private LinearLayout llbottomCommentZanAboutRead;   //评论赞猜你喜欢
    @ID("llwritecomment")
    private LinearLayout llwritecomment;                //写评论按钮
    @ID("llaboutComment")
    private LinearLayout llaboutComment;          //评论赞
    @ID("ivcommentshare_top")
    private ImageView ivcommentshare_top;         //分享
    @ID("ivcollect_top")
    private ImageView ivcollect_top;              //添加收藏
    @ID("tvcommentcancel")
    private TextView tvcommentcancel;             //取消评论
    @ID("llplaceposition")
    private LinearLayout llplaceposition;             //评论地点
    @ID("tvpraiseCount")
    private TextView tvpraiseCount;               //赞的数量
    @ID("tvreplyCount")
    private TextView tvreplyCount;                //跟帖数
    @ID("ivnewszan")
    private ImageView ivnewszan;                  //底部赞
    @ID("ivlocation")
    private ImageView ivlocation;                 //图标位置（地点）

    private Button btreportsubmit;
    /**
     * Request code for child detail pages opened from page script. When one returns RESULT_OK, a
     * page whose detailViewType is "3" is reloaded.
     */
    private static final int JUMPTONEWS = 1005;
    /**
     * Request code used when a related-news row opens another page. onActivityResult has no branch
     * for it. The row is refreshed by the SharedPreferences sync in onResume.
     */
    private static final int ABOUTNEWSJUMPTONEWS = 1006;
    /**
     * Request code for MyLocationActivity. Its result Intent carries the chosen place under
     * "location", which is copied into tvplaceposition.
     */
    private static final int GETLOCATION = 1000;
    private View mReportView;

    /**
     * Report codes chosen in the report dialog, as strings "1" to "11", one per option view. The
     * option handlers cap it at three entries. It is cleared each time the dialog opens and after
     * a successful report.
     */
    private ArrayList<String> mListReportCode;
    private RelativeLayout rladvertisement; //广告
    private RelativeLayout rlobsolete;     //过时
    private RelativeLayout rlrepeat;        //重复
    private RelativeLayout rlTypos;          //错别字
    private RelativeLayout rlObscene;        //淫秽
    private RelativeLayout rlTitleexaggeration;  //标题夸张
    private RelativeLayout rlErropointview;      //反动观点
    private RelativeLayout rlopposedfact;        //反对事实
    private RelativeLayout rlContentformaterror;  //内容格式错
    private RelativeLayout rlArticlesuspectedplagiarism;//疑似抄袭此文章
    private RelativeLayout rlArticlequalitydifference;   //文章质量差
    private RelativeLayout rlclosedialog;

    @ID("rlcommentview")
    private RelativeLayout rlcommentview; //评论弹出框
    /**
     * Root of the inflated report view. setDayAndNight tints its background when the report dialog
     * opens.
     */
    private LinearLayout lldaynighmode;//  举报弹出框
    @ID("lleditcontent")
    private LinearLayout lleditcontent;
    @ID("cbwhetheranonymous")
    private CheckBox cbwhetheranonymous;
    private ImageView ivpopzan;                      //弹出框赞图片
    private ImageView ivcollectpop;                   //弹出框收藏

    private static final int ACCESS_COARSE_LOCATION_CODE = 100;  //定位权限
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;//写入权限
    @ID("lldellocation")
    private LinearLayout lldellocation;               //删除地点
    /**
     * Set up in initControl with the options from initLocation. It is started only from the place
     * button and stopped in onPause and after the first fix.
     */
    public LocationClient mLocationClient = null;        //位置
    /**
     * Runs when a fix arrives. It collects place names into mListLocation and then opens the
     * picker activity.
     */
    public BDLocationListener myListener = new MyLocationListener();
    private LocationClientOption option;
    /**
     * Place names handed to the location picker. The list is cleared before each location start
     * and filled by MyLocationListener.
     */
    private ArrayList<String> mListLocation;

    /**
     * Bottom dialog built by ItemOnClick for a tapped comment. CallBack flag 5 dismisses it after
     * a report result.
     */
    private BottomDiaogThreeButton dialog; //底部弹出对话框

    /**
     * Collect state sent as the "type" parameter. "0" means the item is currently collected, so
     * the next request removes it. "1" means it is not collected. The field is set from each flag
     * 8 result and flipped by flag 4 results. It stays null until the first flag 8 answer arrives.
     */
    private String typecollect;
    private static final int FILECHOOSER_RESULTCODE = 1;
    @ID("wvNewsDetail")
    private WebView wvNewsDetail;// 内容
    @ID("svNewDetail")
    private ScrollView svNewDetail;
    @ID("llcommentview")
    private LinearLayout llcommentview;
    private WebSettings settings;

    @ID("xlvnewsdetailcomments")
    private XListViewScrollview xlvnewsdetailcomments;// 跟帖

    /**
     * Comments shown below the article. CallBack flag 1 fills it with at most five entries per
     * response. onLoadMore reads its last replyId as the paging cursor.
     */
    private List<GetCommentsDataClass.CommentsInfo> mListMyComment; //跟帖集合
    private CommonAdapter mCommonAdapter; // 跟帖适配器
    /**
     * Related items list, bound through mAdapterCorrelation. Its entries are replaced wholesale by
     * CallBackCorrelation.
     */
    private List<NewListItemDataClass.NewListInfo> mListCorrelation;
    private CommonAdapter mAdapterCorrelation;
    /**
     * Alias of mAdapterCorrelation. onResume uses it to redraw a related row whose reply count
     * changed while a child page was open.
     */
    private BaseAdapter mBaseAdapter;
    @ID("myCorrelation")
    private MyListView myCorrelation;       //相关新闻结果集

    private ImageView llhas_image_iamge;

    @ID("llshowzanview")
    private LinearLayout llshowzanview;

    private TextView llhas_image_tv;

    private JavascriptInterfaceUtils jsUtils;

    private String appCacheDir;

    /**
     * When true, the next flag 1 result is appended to mListMyComment. When false, the list is
     * cleared first. Only onLoadMore with a non-empty list sets it to true.
     */
    private boolean isAddComment = false;  //是否翻页查询
    private Activity activity;

    private String tokenParams;

    private int position;
    @ID("tvplaceposition")
    private TextView tvplaceposition;
    @ID("tvlistcommont")
    private TextView tvlistcommont;
    /**
     * Set after a comment post succeeds. The following flag 8 result sees it, resets it and opens
     * the full comment list, so the new comment is shown after the counts have been refreshed.
     */
    private boolean isCommentSuccess = false;            //是否评论成功

    /**
     * Set to false in initControl and to true by the first flag 1 success.
     */
    private boolean isLoadComplete = false;            //List数据是否加载完成
    /**
     * True from the moment getDataComments sends a request until that request's onFinished runs.
     */
    private boolean isGetCommentData = false;

    @ID("iccommentview")
    private RelativeLayout iccommentview;         //评论是否为空图片

    @ID("llnewsdetail")
    private LinearLayout llnewsdetail; //webView文章Layout
    @ID("flllnewsdetail")
    private FrameLayout flllnewsdetail; //webView文章FrameLayout

    @ID("icviewnewdetail")
    private RelativeLayout icviewnewdetail;     //图片（刷新）

    @ID("llaboutread")
    private LinearLayout llaboutread;     //相关新闻布局

    /**
     * Decided in onPageStarted by whether the URL contains "map.baidu". While true, the praise and
     * comment sections stay hidden, the toolbar shows the title instead of the share icon, and
     * onFling never closes the page.
     */
    private boolean isBaiduMapUrl = false;   // 是否是百度地图

    /**
     * Theme color passed to getColor, which returns a packed ARGB int. The string holds its signed
     * decimal value wrapped in single quotes so it can be placed straight into the font tag's
     * color attribute of a reply line. For example, an int of -1 gives "'-1'".
     */
    private String replayColor = "";

    @ID("btsendcomment")
    private Button btsendcomment;   //发送评论按钮

    @ID("etinputcommont")
    private EditText etinputcommont;     //输入评论

    @ID("tv_top_title")
    private TextView tv_top_title;       //顶部标题

    @ID("tvcommentmore")
    private TextView tvcommentmore;      //更多评论

    @ID("tv_right")
    private TextView tv_right;

    @ID("llnewdetaillayout")
    private LinearLayout llnewdetaillayout;

    private String newsid; //新闻ID
    private String title; //新闻标题
    private String sessionId = "";
    private String token = "";
    private String loadurl = "";  // 加载网页url
    private String informationId;
    private UserClass user; //用户Model
    /**
     * Set to true by onProgressChanged at 100 percent. It is reset to false in onPageFinished for
     * items whose contextType is "3".
     */
    private boolean isLoadCompleteWeb = false;
    private String columnsId; // 分类ID 非必传

    private String reportSourceType;

    private NewListItemDataClass.NewListInfo mNewListInfo; //新闻

    /**
     * The next three fields and replyId name the comment being replied to. The write-comment
     * button clears them for a top-level comment. A reply action fills them from the chosen
     * comment. sendCommentSave sends them. getReportNews also sends replyId as the reported
     * comment id.
     */
    private String passiveReplyName; // 被回复人用户名
    private String passiveReplyId; // 被回复人用户ID
    private String replyId; // 被回复ID
    private String location; // 评论地点

    /**
     * WebView height recorded after the first layout that follows each page start. The back
     * handlers reuse it as a fixed height after goBack in the branch for type "3" or empty
     * contextType.
     */
    private int webViewHeight; // webView的大小

    private String fromactivity;

    /**
     * Built once in initControl around mReportView and reused for each report. Its option views
     * keep their selection until setReportSelectFalse runs.
     */
    private DialogView mDialogReport; // 举报对话框

    /**
     * Set by every onCreate, so it points at the most recently created detail page. The static
     * getWebView and setWebViewFontSize read it without checking for null.
     */
    public static NewDetailActivity instance; // 实例

    /**
     * Sets the layout, records the instance, computes the reply color and hides the keyboard by
     * default. Then it runs initControl, which must come after setContentView because it uses the
     * layout's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        instance = this;
        setContentView(R.layout.activity_newdetail);
        // Computed before initControl so that comment rows bound later can embed it in their reply
        // HTML.
        replayColor = "'" + getResources().getColor(R.color.app_theme_color) + "'";
        // ADJUST_NOTHING with STATE_HIDDEN keeps the article from resizing and the keyboard hidden
        // at start. The write and reply actions switch to ADJUST_RESIZE while the comment panel is
        // open.
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initControl();
        // mNewListInfo is only filled inside initControl, so this view-count call must stay after
        // it. Only items whose contextType is "3" are counted here.
        if (mNewListInfo != null && mNewListInfo.contextType != null && mNewListInfo.contextType.equals("3")) {
            AddViewCount.getInstance().addViewCount(activity, mNewListInfo.id);
        }
    }

    /**
     * Wires everything the page needs and ends by loading loadurl. The broadcast receiver, session
     * fields, intent data, location client, adapters, listeners, report dialog, WebView settings
     * and clients must all be set first. The WebView clients it installs start the follow-up
     * network requests on each page load.
     */
    @SuppressLint("NewApi")
    private void initControl() {
        // Registers the comment-count receiver as soon as setup starts. onDestroy undoes this with
        // the same null checks.
        registerBroadcastReceiver();    // 评论更新监听
        isLoadComplete = false; //未加载完成
        // Callback holding the four refresh steps: session, comments, praise and collect state,
        // related items. It runs only if BaseTools or the base class invokes doMyWork, since
        // nothing in this class calls it.
        mInterface = new BaseTools.GetSessionRequestNetInterFace() {
            @Override
            public void doMyWork() {
                getSessionIdAndToken();  //获取登录信息
                getDataComments("");    //获取评论
                getBusinessDetail();    //点赞收藏信息
                getCorrelation(newsid); //获取相关信息
            }
        };

        mContext = this;
        icviewnewdetail.setOnClickListener(this);
        tvcommentmore.setOnClickListener(this);

        //是否是本地推送新闻详情
        fromactivity = getIntent().getStringExtra("fromactivity");
        // Offline at startup shows the tap-to-retry view instead of the article. The WebView still
        // gets loadurl at the end of this method. The icviewnewdetail click reloads once the
        // network is back.
        if (!isNetworkAvailable(mContext)) {
            icviewnewdetail.setVisibility(View.VISIBLE);
            flllnewsdetail.setVisibility(View.GONE);
            showToast("网络不可用");
        } else {
            icviewnewdetail.setVisibility(View.GONE);
            flllnewsdetail.setVisibility(View.VISIBLE);
        }
        mContext = this;
        tv_top_title.setText("");
        mListReportCode = new ArrayList<String>();
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        // Session fields must be filled before any request below reads sessionId or token.
        getSessionIdAndToken();
        etinputcommont.setHint("评论");
        // Position of this item in the caller's list. It travels in the comment-count broadcast
        // and in the extras of the comment list activity.
        position = getIntent().getIntExtra("position", 0);  //相关新闻位置判断
        Bundle bundle1 = getIntent().getExtras();  //获取新闻内容
        // The "newscontent" extra drives everything else. Without it, newsid, informationId and
        // title stay null and loadurl stays empty.
        mNewListInfo = (NewListItemDataClass.NewListInfo) bundle1.getSerializable("newscontent");
        if (mNewListInfo != null) {
            newsid = mNewListInfo.id;
            informationId = mNewListInfo.informationId;
            title = mNewListInfo.title;
        }

        // Optional category id. It is passed on to collect requests and to the child detail and
        // picture activities.
        columnsId = getIntent().getStringExtra("columnsId"); //获取分类ID

        //实例化定位
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);
        // The location options must be applied before the place button can call start.
        initLocation();

        // detailViewType "3" hides the native bottom section (comments, praise, related).
        // Otherwise the section is shown. Both branches build the same URL: the item URL plus the
        // suffix Configs.getNoImgStyle returns for it.
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.detailViewType) && mNewListInfo.detailViewType.equals("3")) {
            // 专题
            llbottomCommentZanAboutRead.setVisibility(View.GONE);
            loadurl = mNewListInfo.url + Configs.getNoImgStyle(this, mNewListInfo, mNewListInfo.url);
        } else {
            //普通新闻
            llbottomCommentZanAboutRead.setVisibility(View.VISIBLE);
            if (mNewListInfo != null) {
                loadurl = mNewListInfo.url + Configs.getNoImgStyle(this, mNewListInfo, mNewListInfo.url);
            }
        }
        //实例化位置集合
        mListLocation = new ArrayList<String>();
        //用于保存新闻评论
        mListMyComment = new ArrayList<GetCommentsDataClass.CommentsInfo>();
        //相关新闻集合
        mListCorrelation = new ArrayList<NewListItemDataClass.NewListInfo>();
        // Related rows are bound through mHandleCallBackCorrelation using the
        // ViewHolderCorrelation fields. A tap on a row opens another detail or picture page.
        mAdapterCorrelation = new CommonAdapter(mContext, mListCorrelation, R.layout.item_correlation, ViewHolderCorrelation.class, mHandleCallBackCorrelation);
        // onResume redraws this adapter after the reply count of a child page is written back into
        // mListCorrelation.
        mBaseAdapter = mAdapterCorrelation;

        //相关新闻适配器
        myCorrelation.setAdapter(mAdapterCorrelation);

        // The close text is red, and tv_right becomes the "more" button. The title is invisible
        // until a map page is shown.
        tv_close.setOnClickListener(this);
        tv_close.setTextColor(Color.parseColor("#c9131f"));
        tv_right.setVisibility(View.VISIBLE);
        tv_top_title.setVisibility(View.INVISIBLE);
        tv_right.setOnClickListener(this);
        tvcommentcancel.setOnClickListener(this);
        ivcommentshare_top.setOnClickListener(this); //分享
        ivnewszan.setOnClickListener(this);          //赞
        ivcollect_top.setOnClickListener(this);      //收藏
        llwritecomment.setOnClickListener(this);     //文章详情写评论
        rlcommentview.setOnClickListener(this);
        // Setting even a null listener makes the panel body clickable. Taps inside it are consumed
        // there and never reach rlcommentview, whose click closes the panel.
        lleditcontent.setOnClickListener(null);
        btsendcomment.setOnClickListener(this);
        flCommentShow.setOnClickListener(this);
        lldellocation.setOnClickListener(this);
        llplaceposition.setOnClickListener(this);
        // Focus is prepared up front so that the panel's edit field is ready when the write or
        // reply actions show it.
        etinputcommont.setFocusable(true);
        etinputcommont.setFocusableInTouchMode(true);
        etinputcommont.requestFocus();
        tv_right.setText("");

        // The four characters "icon" are covered by an ImageSpan over the range 0 to 4. tv_right
        // therefore shows only the icon_more_white bitmap.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_more_white);
        ImageSpan imgspan = new ImageSpan(this, bmp);
        SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(imgspan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_right.setText(spanString);

        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);


        //跟帖适配器
        mCommonAdapter = new CommonAdapter(this.getApplicationContext(), mListMyComment, R.layout.item_deliciouscomment, ViewHolderListComment.class, mHandleCallBackListComment);
        //跟帖集合
        xlvnewsdetailcomments.setPullLoadEnable(true);   // 设置加载更多
        xlvnewsdetailcomments.setPullRefreshEnable(false); // 不显示下拉刷新
        xlvnewsdetailcomments.mFooterView.hide();
        // The refresh callback has no body because pull-to-refresh is turned off. onLoadMore pages
        // with the last loaded replyId as the cursor. For example, with five comments whose last
        // replyId is "r5", it sends lastReplyId "r5" with isAddComment true, so the next page is
        // appended. With an empty list it requests the first page and clears.
        xlvnewsdetailcomments.setXListViewListener(new XListViewScrollview.IXListViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (mListMyComment != null && mListMyComment.size() > 0) {
                    isAddComment = true;
                    getDataComments(mListMyComment.get(mListMyComment.size() - 1).replyId);
                } else {
                    isAddComment = false;
                    getDataComments("");
                }
            }

        });

        //跟帖绑定ListView
        xlvnewsdetailcomments.setAdapter(mCommonAdapter);

        // The report view is inflated once and its option views are kept in fields. Their selected
        // state therefore carries over between dialog openings until it is reset.
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        lldaynighmode = (LinearLayout) mReportView.findViewById(R.id.lldaynighmode);
        // The dialog wraps the same mReportView each time. It is shown by the report actions and
        // dismissed by rlclosedialog or a flag 5 result.
        mDialogReport = new DialogView(mContext, mReportView);

        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);
        rladvertisement.setOnClickListener(this);

        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
        rlobsolete.setOnClickListener(this);

        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
        rlrepeat.setOnClickListener(this);

        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
        rlTypos.setOnClickListener(this);

        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
        rlObscene.setOnClickListener(this);

        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);

        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);

        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);

        rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);
        rlContentformaterror.setOnClickListener(this);

        rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);

        rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);

        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);

        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);

        // The page runs scripts, uses DOM storage, scales to the wide viewport, has no zoom
        // controls or scrollbars, and lays out in a single column. Caching is disabled further
        // down.
        settings = wvNewsDetail.getSettings();

        wvNewsDetail.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wvNewsDetail.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wvNewsDetail.setVerticalScrollBarEnabled(false);
        wvNewsDetail.setVerticalScrollbarOverlay(false);
        wvNewsDetail.setHorizontalScrollBarEnabled(false);
        wvNewsDetail.setHorizontalScrollbarOverlay(false);
        settings.setSupportZoom(false);  // 不缩放
        settings.setBuiltInZoomControls(false); // 是否支持android缩放模式

        // The app cache limit is 9 × 1024 × 1024 = 9,437,184 bytes, kept in the private "cache"
        // directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 9);// 设置缓冲大小，9M
        appCacheDir = this.getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        settings.setAppCachePath(appCacheDir);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // The initial zoom depends on the display width in pixels. A width of 1080 or more gives
        // 300. Above 650 gives 180, above 520 gives 160, above 450 gives 140, above 300 gives 120,
        // and anything else gives 100. For example, 720 gives 180, 480 gives 140 and exactly 300
        // gives 100.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        if (width >= 1080) {
            wvNewsDetail.setInitialScale(300);
        } else {
            if (width > 650) {
                wvNewsDetail.setInitialScale(180);
            } else {
                if (width > 520) {
                    wvNewsDetail.setInitialScale(160);
                } else {
                    if (width > 450) {
                        wvNewsDetail.setInitialScale(140);
                    } else {
                        if (width > 300) {
                            wvNewsDetail.setInitialScale(120);
                        } else {
                            wvNewsDetail.setInitialScale(100);
                        }
                    }
                }
            }
        }
        // LOAD_NO_CACHE fetches each page fresh even though the app cache is enabled above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // jsUtils is kept in a field because onActivityResult passes it to UpPictureUtils for the
        // picture results 1010 and 1011. The two bridge objects are visible to page script as
        // AppJsObj and New_AppJsObj.
        jsUtils = new JavascriptInterfaceUtils(this, wvNewsDetail);
        wvNewsDetail.addJavascriptInterface(jsUtils, "AppJsObj");
        wvNewsDetail.addJavascriptInterface(new JavascriptInterfaceUtils_New(mContext, wvNewsDetail), "New_AppJsObj");
        //关于webView与服务器用Https交互的问题（白屏）
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and up, the page may load http resources from an https page.
            wvNewsDetail.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The page client shows a progress dialog while loading and handles the tel: and weixin:
        // schemes itself. After each page finishes it calls page scripts, refreshes the native
        // sections and sets the WebView's height and scrolling mode.
        wvNewsDetail.setWebViewClient(new WebViewClient() {
            // On every page start, the native sections are shown or hidden depending on the URL,
            // the scroll view's bottom margin is cleared, and a one-shot layout listener is added.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
                // Map pages hide the praise, empty-comment and comment views. onPageFinished
                // checks the same flag to swap the toolbar.
                if (!TextUtils.isEmpty(url) && url.contains("map.baidu")) {
                    isBaiduMapUrl = true;
                    llshowzanview.setVisibility(View.GONE);
                    iccommentview.setVisibility(View.GONE);
                    llaboutComment.setVisibility(View.GONE);
                    setScrollToBottom0();
                } else {
                    isBaiduMapUrl = false;
                    setScrollToBottom0();
                }

                // The listener removes itself on its first callback. webViewHeight therefore holds
                // the height from the first layout after this page start, not a value that changes
                // with later layouts.
                wvNewsDetail.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener needs API 16. Older versions use the
                        // earlier spelling of the same call.
                        if (Build.VERSION.SDK_INT >= 16) {
                            wvNewsDetail.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            wvNewsDetail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        webViewHeight = wvNewsDetail.getHeight();
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // After each load it calls two page functions, dismisses the progress dialog and
            // refetches the native data. It then restores the bottom section by detailViewType and
            // chooses between fixed-height and wrap-content layout by contextType.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // backCallFun is called one second after the load, giving the page time to define
                // it. It is called on every page that finishes loading.
                wvNewsDetail.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        wvNewsDetail.loadUrl("javascript:backCallFun()");

                    }
                }, 1000);
                dismissProgressDialog();
                // A tel: URL that reaches onPageFinished is handed to the dialer, and the layout
                // and data refresh below are skipped for it.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } else {
                    // The WebView is reset to wrap_content before offsetHeight runs, so its height
                    // follows the new content.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    wvNewsDetail.setLayoutParams(params);
                    wvNewsDetail.loadUrl("javascript:offsetHeight()");

                    // Each finished page, including links followed inside the WebView, sends the
                    // three requests again when the network is up.
                    if (isNetworkAvailable(mContext)) {
                        getDataComments("");    //获取评论
                        getBusinessDetail(); //点赞收藏信息
                        getCorrelation(newsid); //获取相关信息
                    }
                    // Pages whose URL contains "wenzheng" or "shop" hide the praise row. For map
                    // pages the share icon is replaced by the title.
                    if (!isBaiduMapUrl) {
                        if (url.contains("wenzheng") || url.contains("shop")) {
                            llshowzanview.setVisibility(View.GONE);
                        }
                        tv_right.setVisibility(View.VISIBLE);
                        tv_top_title.setVisibility(View.INVISIBLE);
                        llaboutComment.setVisibility(View.VISIBLE);
                    } else {
                        // 百度地图特殊处理
                        tv_right.setVisibility(View.GONE);
                        tv_top_title.setVisibility(View.VISIBLE);
                    }

                }
                Configs.setWebViewFontSize(wvNewsDetail, NewDetailActivity.this);

                // This repeats the detailViewType "3" check from initControl, because
                // onPageStarted may have hidden parts of the section on a map page.
                if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.detailViewType) && mNewListInfo.detailViewType.equals("3")) {
                    llbottomCommentZanAboutRead.setVisibility(View.GONE);
                } else {
                    llbottomCommentZanAboutRead.setVisibility(View.VISIBLE);
                }

                // contextType "3" pages scroll inside the WebView. While a finger is down, the
                // outer ScrollView is told not to intercept, and ACTION_UP releases it. Returning
                // false lets the WebView still get every touch. The height is fixed at the screen
                // height minus the pixels BaseTools gives for 100 dp.
                if (!TextUtils.isEmpty(mNewListInfo.contextType) && mNewListInfo.contextType.equals("3")) {
                    // 如果是专题
                    isLoadCompleteWeb = false;
                    wvNewsDetail.setOnTouchListener(new View.OnTouchListener() {


                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                //当屏幕松开的时候，告诉父布局可以拦截滑动事件了。
                                svNewDetail.requestDisallowInterceptTouchEvent(false);
                            } else {
                                //当屏幕被按下时间时，告诉父布局不要拦截滑动事件
                                svNewDetail.requestDisallowInterceptTouchEvent(true);
                            }
                            return false;
                        }
                    });

                    LinearLayout.LayoutParams params = (LayoutParams) wvNewsDetail.getLayoutParams();
                    params.height = ScreenUtils.getScreenHeight(mContext) - BaseTools.getInstance().dip2px(mContext, 100.0F);
                    wvNewsDetail.setLayoutParams(params);
                    wvNewsDetail.requestDisallowInterceptTouchEvent(true);

                } else {
                    // Other pages return to wrap_content height inside the outer ScrollView. This
                    // is posted to the UI thread, so it runs after the current callback.
                    mContext.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            LinearLayout.LayoutParams params = (LayoutParams) wvNewsDetail.getLayoutParams();
                            params.height = LayoutParams.WRAP_CONTENT;
                            wvNewsDetail.setLayoutParams(params);
                            wvNewsDetail.requestDisallowInterceptTouchEvent(false);

                        }

                    });
                }
            }

            // tel: goes to the dialer and weixin: opens the launcher activity of the package named
            // in the ComponentName. Both return true so the WebView does not try to load them. Any
            // other URL is loaded into the same view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("weixin:")) {
                    // If starting that activity throws, for example because the package is not
                    // installed, the exception is caught and a toast is shown. Returning true
                    // keeps the WebView on the current page.
                    try {
                        Intent intent = new Intent();
                        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.setAction(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cmp);
                        startActivityForResult(intent, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("打开微信失败，请检查是否安装微信客户端！");
                    }
                    return true;
                } else {
                    view.loadUrl(url);

                    // Inside contextType "3" pages, following a link hides the close text. The
                    // back handlers show it again when history runs out.
                    if (!TextUtils.isEmpty(mNewListInfo.contextType) && mNewListInfo.contextType.equals("3")) {
                        tv_close.setVisibility(View.GONE);
                    }
                    return false;
                }

            }


        });


        // The chrome client tracks load completion, answers file inputs with an image picker, and
        // turns script alert() calls into native dialogs.
        wvNewsDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only exactly 100 counts as complete. Intermediate progress values never clear
                // the flag, which is reset only in onPageFinished.
                if (newProgress == 100) {
                    isLoadCompleteWeb = true;
                }
            }

            // Three openFileChooser overloads cover the signatures different WebView versions
            // call. Each opens a chooser for image content with FILECHOOSER_RESULTCODE. None of
            // them keeps uploadMsg.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), FILECHOOSER_RESULTCODE);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "完成操作需要使用"), FILECHOOSER_RESULTCODE);
            }

            // Returning true tells the WebView the alert is handled. The page's alert stays
            // pending until OK calls result.confirm. The dialog cannot be cancelled, so there is
            // no other way to dismiss it.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                Log.i("onJsAlert--->", "进入onJsAlert");
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext()).setTitle("详情提示：").setMessage(message).setPositiveButton("ok", new AlertDialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

                builder.setCancelable(false);//是否能取消 
                builder.create();
                builder.show();
                return true;
            }

        });
        // The first load starts once the clients are installed, so onPageStarted and
        // onPageFinished also run for it.
        wvNewsDetail.loadUrl(loadurl); // 网页

    }


    /**
     * Resumes the WebView, rereads the session and gives up the audio focus taken in onPause. It
     * then writes back a reply count saved by a child detail page into the matching related row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The WebView's onResume is invoked through reflection, so a missing method is only
        // logged. onPause does the same.
        try {
            wvNewsDetail.getClass().getMethod("onResume").invoke(wvNewsDetail, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // A login done in another activity takes effect here before the next request.
        getSessionIdAndToken();
        // On API 7 and below, the audio and related-row sync steps are skipped.
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null)
            am.abandonAudioFocus(listener);
        //修改ListView对应的数据
        if (mBaseAdapter != null) {
            // Keys shared through SPreferencesmyy: "listdatatypeindex" is the related row that was
            // tapped, and "listdatatypecount" is the latest reply count from a flag 8 result. For
            // example, tapping row 2 stores 2. The child page's getBusinessDetail then stores
            // "15". Back here, row 2 gets replyCount "15" and the index is reset to -1. The row
            // index must be less than the list size.
            if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString()) && ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)) != -1
                    && ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)) < mListCorrelation.size()) {
                mListCorrelation.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
                SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
            }
            // The count is cleared every time, so it can't be applied again to a later row.
            SPreferencesmyy.setData(mContext, "listdatatypecount", "");
            mBaseAdapter.notifyDataSetChanged();
        }

    }

    //获取登录sessionId
    private void getSessionIdAndToken() {
        // Reads user row 1. If the query throws, or returns null so that getSessionId throws, the
        // exception is caught and all three fields keep their previous values.
        try {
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
            // The JSON is wrapped in single quotes with a leading space so it can be passed as a
            // script argument. For sessionId "abc" and an empty token it becomes '
            // {"sessionId":"abc","token":""}' with the leading space.
            tokenParams = (" '{\"sessionId\":\"" + sessionId + "\",\"token\":\"" + token + "\"}'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps for every view given this listener, by id. The report option cases toggle
     * membership in mListReportCode, and the panel cases switch the soft-input mode and keyboard.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without coarse location permission, this tap only asks for it.
            // onRequestPermissionsResult just shows a toast, so the user taps again after
            // granting. With permission, the place list is cleared and a single fix is requested.
            case R.id.llplaceposition:
                // 评论地点
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, ACCESS_COARSE_LOCATION_CODE);
                } else {
                    // 点击定位
                    mListLocation.clear();
                    mLocationClient.start();
                }
                break;
            // Back in the toolbar follows the same rules as onBackPressed, but also sets
            // RESULT_OK. Item types other than "3" step back in WebView history before closing.
            // For type "3" the activity closes even right after going back.
            case R.id.iv_back:
                // 返回
                if (!TextUtils.isEmpty(fromactivity) && fromactivity.equals("myreceiver")) {
                    // A page opened from a push receiver that is the app's only activity starts
                    // the main screen first. The code below still runs, so finish may be called
                    // again.
                    if (XinhualongApplication.getInstance().activityList != null && XinhualongApplication.getInstance().activityList.size() == 1) {
                        startActivity(new Intent(mContext, MainActicityBottomMenu.class));
                        finish();
                    }
                }
                if (!TextUtils.isEmpty(mNewListInfo.contextType) && !mNewListInfo.contextType.equals("3")) {
                    // 判断WebView是否能后退，可以则goBack()
                    if (wvNewsDetail != null && wvNewsDetail.canGoBack()) {
                        wvNewsDetail.goBack(); // goBack()表示返回WebView的上一页面
                        if (!wvNewsDetail.canGoBack())
                            tv_close.setVisibility(View.VISIBLE);// 显示关闭
                    } else {
                        tv_close.setVisibility(View.GONE);// 隐藏关闭
                        this.setResult(RESULT_OK);
                        finish();
                    }

                } else {
                    // When the title is empty the page always closes. When it is set, history is
                    // walked back and the recorded webViewHeight is applied.
                    if (!TextUtils.isEmpty(mNewListInfo.title)) {
                        if (wvNewsDetail != null && wvNewsDetail.canGoBack()) {
                            System.out.print(loadurl);
                            Boolean isgoback = wvNewsDetail.canGoBack();
                            wvNewsDetail.goBack(); // goBack()表示返回WebView的上一页面
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, webViewHeight);
                            wvNewsDetail.setLayoutParams(params);

                            if (!(mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.contextType) && mNewListInfo.contextType.equals("3"))) {
                                if (!wvNewsDetail.canGoBack())
                                    tv_close.setVisibility(View.VISIBLE);// 显示关闭
                            } else {
                                tv_close.setVisibility(View.GONE);// 隐藏关闭
                                this.setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            tv_close.setVisibility(View.GONE);// 隐藏关闭
                            this.setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        tv_close.setVisibility(View.GONE);// 隐藏关闭
                        this.setResult(RESULT_OK);
                        finish();
                    }

                }
                // The keyboard is closed even if the activity is finishing, so it does not stay up
                // over the previous screen.
                BaseTools.getInstance().closeKeyBoard(v);
                break;
            // Retry is refused while offline. Otherwise it rereads the session, refreshes praise,
            // collect and related data, and reloads the page. Comments are fetched again by
            // onPageFinished.
            case R.id.icviewnewdetail:
                if (!isNetworkAvailable(mContext)) {
                    icviewnewdetail.setVisibility(View.VISIBLE);
                    flllnewsdetail.setVisibility(View.GONE);
                    showToast("网络不可用，请稍后重试");
                    return;
                }
                icviewnewdetail.setVisibility(View.GONE);
                flllnewsdetail.setVisibility(View.VISIBLE);
                getSessionIdAndToken();
                getBusinessDetail(); //点赞收藏信息
                getCorrelation(newsid); //获取相关信息
                wvNewsDetail.loadUrl(loadurl);

                break;
            // Praise on the main post sends type "0" with informationId as the source. On success
            // tvpraiseCount goes up by one.
            case R.id.ivnewszan:
                // 赞
                getDataDoPraise("", title, informationId, ivnewszan, tvpraiseCount, null, "0");
                break;
            // This praise action does the same as the one above, but passes no count view, so no
            // number changes on success.
            case R.id.llpopclickzan:   // 弹出点赞
                getDataDoPraise("", title, informationId, ivnewszan, null, null, "0");
                break;
            // Close skips the WebView history and ends the activity with RESULT_OK.
            case R.id.tv_close:
                // 关闭
                this.setResult(RESULT_OK);
                finish();
                break;
            // Both share buttons ask for storage permission first and open nothing until it is
            // granted. tv_right passes false, which adds the extra menu items. The top share icon
            // passes true for share targets only.
            case R.id.tv_right:
                // 分享
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    try {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showShareDialog(false);
                }
                break;
            case R.id.ivcommentshare_top:
                // 分享
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    try {
                        ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    showShareDialog(true);
                }
                break;
            // Opens the report dialog with every option cleared. Submission sends replyId as the
            // source, so the report targets whichever comment last set replyId.
            case R.id.llrepoetnewsdetail:
                // 举报
                setReportSelectFalse();
                mListReportCode.clear();
                setDayAndNight();
                mDialogReport.show();
                break;
            // Each of the eleven option cases toggles its view's selected state and its code in
            // mListReportCode. A fourth selection is ignored. For example, with codes "1", "4" and
            // "7" selected, tapping an unselected option does nothing, while tapping the "4"
            // option removes "4".
            case R.id.rladvertisement:
                if (mListReportCode.size() == 3 && !rladvertisement.isSelected()) {
                    return;
                } else {
                    if (rladvertisement.isSelected()) {
                        rladvertisement.setSelected(false);
                        mListReportCode.remove("1");
                    } else {
                        rladvertisement.setSelected(true);
                        mListReportCode.add("1");
                    }

                }
                break;
            case R.id.rlobsolete:
                if (mListReportCode.size() == 3 && !rlobsolete.isSelected()) {
                    return;
                } else {
                    if (rlobsolete.isSelected()) {
                        rlobsolete.setSelected(false);
                        mListReportCode.remove("2");
                    } else {
                        rlobsolete.setSelected(true);
                        mListReportCode.add("2");
                    }

                }
                break;
            case R.id.rlrepeat:
                if (mListReportCode.size() == 3 && !rlrepeat.isSelected()) {
                    return;
                } else {
                    if (rlrepeat.isSelected()) {
                        rlrepeat.setSelected(false);
                        mListReportCode.remove("3");
                    } else {
                        rlrepeat.setSelected(true);
                        mListReportCode.add("3");
                    }

                }
                break;
            case R.id.rlTypos:
                if (mListReportCode.size() == 3 && !rlTypos.isSelected()) {
                    return;
                } else {
                    if (rlTypos.isSelected()) {
                        rlTypos.setSelected(false);
                        mListReportCode.remove("4");
                    } else {
                        rlTypos.setSelected(true);
                        mListReportCode.add("4");
                    }

                }
                break;
            case R.id.rlObscene:
                if (mListReportCode.size() == 3 && !rlObscene.isSelected()) {
                    return;
                } else {
                    if (rlObscene.isSelected()) {
                        rlObscene.setSelected(false);
                        mListReportCode.remove("5");
                    } else {
                        rlObscene.setSelected(true);
                        mListReportCode.add("5");
                    }

                }
                break;
            case R.id.rlTitleexaggeration:
                if (mListReportCode.size() == 3 && !rlTitleexaggeration.isSelected()) {
                    return;
                } else {
                    if (rlTitleexaggeration.isSelected()) {
                        rlTitleexaggeration.setSelected(false);
                        mListReportCode.remove("6");
                    } else {
                        rlTitleexaggeration.setSelected(true);
                        mListReportCode.add("6");
                    }
                }
                break;

            case R.id.rlErropointview:
                if (mListReportCode.size() == 3 && !rlErropointview.isSelected()) {
                    return;
                } else {
                    if (rlErropointview.isSelected()) {
                        rlErropointview.setSelected(false);
                        mListReportCode.remove("7");
                    } else {
                        rlErropointview.setSelected(true);
                        mListReportCode.add("7");
                    }
                }
                break;
            case R.id.rlopposedfact:
                if (mListReportCode.size() == 3 && !rlopposedfact.isSelected()) {
                    return;
                } else {
                    if (rlopposedfact.isSelected()) {
                        rlopposedfact.setSelected(false);
                        mListReportCode.remove("8");
                    } else {
                        rlopposedfact.setSelected(true);
                        mListReportCode.add("8");
                    }
                }
                break;
            case R.id.rlContentformaterror:
                if (mListReportCode.size() == 3 && !rlContentformaterror.isSelected()) {
                    return;
                } else {
                    if (rlContentformaterror.isSelected()) {
                        rlContentformaterror.setSelected(false);
                        mListReportCode.remove("9");
                    } else {
                        rlContentformaterror.setSelected(true);
                        mListReportCode.add("9");
                    }
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:
                if (mListReportCode.size() == 3 && !rlArticlesuspectedplagiarism.isSelected()) {
                    return;
                } else {
                    if (rlArticlesuspectedplagiarism.isSelected()) {
                        rlArticlesuspectedplagiarism.setSelected(false);
                        mListReportCode.remove("10");
                    } else {
                        rlArticlesuspectedplagiarism.setSelected(true);
                        mListReportCode.add("10");
                    }
                }
                break;
            case R.id.rlArticlequalitydifference:
                if (mListReportCode.size() == 3 && !rlArticlequalitydifference.isSelected()) {
                    return;
                } else {
                    if (rlArticlequalitydifference.isSelected()) {
                        rlArticlequalitydifference.setSelected(false);
                        mListReportCode.remove("11");
                    } else {
                        rlArticlequalitydifference.setSelected(true);
                        mListReportCode.add("11");
                    }
                }
                break;
            case R.id.rlclosedialog:
                if (mDialogReport != null && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
                break;
            // At least one code is needed. The codes are joined with a trailing comma, so "1", "4"
            // and "7" become "1,4,7,".
            case R.id.btreportsubmit:

                // 举报
                if (mListReportCode.size() == 0) {
                    showToast("至少选择一个举报类型才可以提交");
                } else {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < mListReportCode.size(); i++) {
                        sb.append(mListReportCode.get(i)).append(",");
                    }
                    getReportNews(sb.toString(), replyId);
                }

                break;

            // A tap on the dimmed area outside the panel body closes the comment panel. The
            // keyboard mode is reset and the share icon becomes clickable again.
            case R.id.rlcommentview:
                if (rlcommentview.isShown()) {
                    setInputSuspension();
                    // 跟帖弹出层 写评布局
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                    rlcommentview.setVisibility(View.GONE);
                    tv_right.setClickable(true);
                }
                break;
            // Writing a new comment clears the reply target, so the post is top-level.
            // ADJUST_RESIZE keeps the panel above the keyboard. The anonymous box is shown only
            // when a token exists. The share icon is disabled until the panel closes.
            case R.id.llwritecomment: // 写评论
                mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                replyId = "";
                passiveReplyName = "";
                passiveReplyId = "";

                rlcommentview.setVisibility(View.VISIBLE);
                // 获取焦点

                etinputcommont.setFocusable(true);

                if (TextUtils.isEmpty(token)) {
                    cbwhetheranonymous.setVisibility(View.GONE);
                } else {
                    cbwhetheranonymous.setVisibility(View.VISIBLE);
                }
                // 键盘弹出
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                tv_right.setClickable(false);
                break;

            case R.id.tvcommentcancel:
                setInputSuspension();
                rlcommentview.setVisibility(View.GONE);
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
                break;
            // Blank or whitespace-only input is rejected and cleared. Otherwise the send button is
            // disabled until CallBack.onFinished re-enables it, which blocks double posts.
            // Exceptions while reading the fields are caught and logged.
            case R.id.btsendcomment:
                try {
                    // When the place view still shows its placeholder text, an empty place is
                    // sent. Otherwise whatever the location picker wrote is sent.
                    if (TextUtils.isEmpty(etinputcommont.getText().toString().trim())) {
                        showToast("请输入评论内容");
                        etinputcommont.setText("");
                        return;
                    } else {
                        //评论
                        if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                            location = "";
                        } else {
                            location = tvplaceposition.getText().toString();
                        }
                        String whetherAnonymous = "false";
                        if (cbwhetheranonymous.isChecked()) {
                            whetherAnonymous = "true";
                        }

                        btsendcomment.setEnabled(false);
                        // Configs.lng and Configs.lat are sent as they are. MyLocationListener
                        // sets them only for a network fix.
                        sendCommentSave(newsid, "1",
                                location, Configs.lng,
                                Configs.lat, replyId, passiveReplyName, passiveReplyId,
                                etinputcommont.getText().toString().trim(), whetherAnonymous);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Both comment-list entries use request code 1004. On return, onActivityResult
            // refetches comments and counts.
            case R.id.flCommentShow:
                // 查看评论
                Intent intent = new Intent(mContext, NewCommentActivity.class);
                intent.putExtra("columnsId", columnsId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", mNewListInfo);
                intent.putExtras(bundle);
                intent.putExtra("position", position);
                mContext.startActivityForResult(intent, 1004);
                break;
            case R.id.tvcommentmore: {
                // 更多评论
                Intent intentMore = new Intent(mContext, NewCommentActivity.class);
                intentMore.putExtra("columnsId", columnsId);
                Bundle bundleMore = new Bundle();
                bundleMore.putSerializable("newscontent", mNewListInfo);
                intentMore.putExtras(bundleMore);
                intentMore.putExtra("position", position);
                mContext.startActivityForResult(intentMore, 1004);
                break;
            }

            // Collecting requires a token. Without one, login opens with request code 1003, and
            // its result rereads the session and collect state.
            case R.id.llcollect:
                // 判断是否登录
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    Intent intent_login = new Intent(mContext, LoginActivity.class);
                    mContext.startActivityForResult(intent_login, 1003);
                } else {
                    getDataCollect(title, newsid, ivcollectpop, columnsId);
                }

                break;
            case R.id.ivcollect_top:
                // 收藏
                // 判断是否登录
                if (TextUtils.isEmpty(token)) {
                    showToast("请登录后收藏");
                    Intent intent_login = new Intent(mContext, LoginActivity.class);
                    mContext.startActivityForResult(intent_login, 1003);
                } else {
                    getDataCollect(title, newsid, ivcollect_top, columnsId);
                }
                break;
            case R.id.llhas_image:
                // 有图无图模式
                try {
                    // This flips isNoPic in settings row 1 and updates the label and icon. The
                    // current page is not reloaded. redirectUrl reads the setting when it opens
                    // child items.
                    SettingClass sc = new SettingDao(mContext).queryForId(1);
                    if (sc.getIsNoPic() == 1) {
                        //改为有图模式
                        llhas_image_tv.setText("有图模式");
                        llhas_image_iamge.setImageResource(R.drawable.photo);
                        sc.setIsNoPic(0);
                        new SettingDao(mContext).update(sc);
                    } else {
                        //改为无图模式
                        llhas_image_tv.setText("无图模式");
                        llhas_image_iamge.setImageResource(R.drawable.non_photo);
                        sc.setIsNoPic(1);
                        new SettingDao(mContext).update(sc);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llday_night:
                showNightStyle();
                break;
            // Restores the placeholder text, which the send handler treats as no place, and hides
            // the delete button.
            case R.id.lldellocation:
                //删除地点
                tvplaceposition.setText("点击获取位置");
                lldellocation.setVisibility(View.GONE);
                ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                break;
            default:
                break;
        }
    }

    /**
     * Settings row 1 picks the background of the view with id lldaynighmode in the activity's
     * layout. It is transparent when isNightStyle is 1, and 0x99 black (about 60 percent opaque)
     * otherwise.
     */
    private void showNightStyle() {
        try {
            SettingClass sc = new SettingDao(mContext).queryForId(1);
            if (sc.getIsNightStyle() == 1) {
                ((LinearLayout) findViewById(R.id.lldaynighmode)).setBackgroundColor(Color.parseColor("#00000000"));
            } else {
                ((LinearLayout) findViewById(R.id.lldaynighmode)).setBackgroundColor(Color.parseColor("#99000000"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 分享
    private void showShareDialog(Boolean shareOnly) {
        // When shareOnly is false, the menu gets extra items. Pages opened from the business or
        // activity sections get only the report item.
        String[] items = null;
        if (!shareOnly) {
            if ("商情".equals(fromactivity) || "活动".equals(fromactivity)) {
                items = new String[]{"举报"};
            } else {
                items = new String[]{"无图模式", "夜间模式", "字体设置", "举报"};
            }
        }

        ShareDialogBean sb = new ShareDialogBean();
        String imageUrlShare = Configs.shareImageUrl;
        // Only the first of a comma-separated image list is shared. For example, "a.jpg,b.jpg"
        // gives "a.jpg". With no images, Configs.shareImageUrl is used.
        if (!TextUtils.isEmpty(mNewListInfo.images)) {
            imageUrlShare = mNewListInfo.images.split(",")[0];
        }
        sb.shareUrl = mNewListInfo.shareUrl;
        sb.shareImageUrl = imageUrlShare;
        sb.shareTitle = mNewListInfo.title;
        sb.shareContext = mNewListInfo.synopsis;
        sb.newsId = mNewListInfo.id;
        sb.informationId = mNewListInfo.informationId;
        sb.sourceType = mNewListInfo.sourceType;
        BaseTools.getInstance().openShareDialog(this, wvNewsDetail, items, sb, shareListener, 0, null);
    }

    /**
     * The share dialog calls this for its menu items. Only the night and day items are handled, by
     * refreshing the overlay color from settings.
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {

        @Override
        public void onClick(ShareItemDataClass shareItemDataClass, Boolean item_selected, int index) {
            if (shareItemDataClass.getShareName().equals("夜间模式") || shareItemDataClass.getShareName().equals("日间模式")) {
                showNightStyle();
            }
        }
    };


    /**
     * UMShareAPI gets every result first so share callbacks complete. Only RESULT_OK results reach
     * the switch on request code.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("result", "onActivityResult");
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Results of choosing or taking a picture go to UpPictureUtils together with
                // jsUtils.
                case 1010:
                    //跟换图片
                    new UpPictureUtils().callBackChoicePicture(mContext, data, jsUtils);
                    break;
                case 1011:
                    //跟换图片
                    new UpPictureUtils().callBackTackPhoto(mContext, data, jsUtils);
                    break;
                // Request code 10000 is the login started by redirectLogin. The page's
                // loginCallBack function is called so it can react to the new session.
                case 10000:
                    // 登录返回
                    wvNewsDetail.loadUrl("javascript:loginCallBack()");
                    break;
                // The chosen place fills the place view, and the delete button and icon follow
                // whether it still equals the placeholder. After one second the edit field gets
                // focus and the keyboard is shown again.
                case GETLOCATION:
                    // 位置
                    String strlocation = data.getStringExtra("location");
                    tvplaceposition.setText(strlocation);
                    if (!TextUtils.isEmpty(tvplaceposition.getText().toString()) && tvplaceposition.getText().toString().equals("点击获取位置")) {
                        lldellocation.setVisibility(View.GONE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
                    } else {
                        lldellocation.setVisibility(View.VISIBLE);
                        ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
                    }
                    etinputcommont.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            etinputcommont.setFocusable(true);
                            etinputcommont.setFocusableInTouchMode(true);
                            etinputcommont.requestFocus();
                            InputMethodManager imm1 = (InputMethodManager) etinputcommont.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm1.showSoftInput(etinputcommont, 0);
                        }
                    }, 1000);

                    break;
                // Login from the collect buttons rereads the token and refreshes the praise and
                // collect state.
                case 1003:
                    // 收藏刷新
                    getSessionIdAndToken();
                    getBusinessDetail(); //点赞收藏信息
                    break;
                // Back from the comment list, the first page of comments is fetched again,
                // replacing the current list, and the counts are refreshed. Pages with
                // detailViewType "3" are reloaded.
                case 1004:
                    // 跟帖回来刷新
                    isAddComment = false;
                    getDataComments("");    //获取评论
                    getBusinessDetail(); //点赞收藏信息
                    if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.detailViewType) && mNewListInfo.detailViewType.equals("3")) {
                        wvNewsDetail.reload();
                    }
                    break;
                case JUMPTONEWS:
                    if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.detailViewType) && mNewListInfo.detailViewType.equals("3")) {
                        wvNewsDetail.reload();
                    }
                    break;
                // Back from AnswerActivity, the page reloads only if the result carries freshLoad
                // set to true.
                case 1001:
                    if (data != null) {
                        Boolean freshLoad = data.getBooleanExtra("freshLoad", false);
                        if (freshLoad) {
                            wvNewsDetail.loadUrl(loadurl);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    //评论列表适配器
    private CommonAdapter.HandleCallBack mHandleCallBackListComment = new CommonAdapter.HandleCallBack() {

        // Binds one comment row: avatar with a default image when it is missing or fails to load,
        // texts, place, reply quote and praised state. It also adds the praise and reply click
        // handlers.
        @Override
        public void handle(int position, View convertView, ViewGroup parent, Object holder,
                           Object t) {
            final ViewHolderListComment viewHolder = (ViewHolderListComment) holder;
            final GetCommentsDataClass.CommentsInfo info = (GetCommentsDataClass.CommentsInfo) t; // 跟帖

            if (!TextUtils.isEmpty(info.headerImg)) {
                ImageLoader.getInstance().displayImage(info.headerImg, viewHolder.ivheaderImg, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.personal_head_default, viewHolder.ivheaderImg);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        viewHolder.ivheaderImg.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.personal_head_default, viewHolder.ivheaderImg);
            }
            viewHolder.tvuserName.setText(info.userName);
            viewHolder.tvcommentTime.setText(info.commentTime);
            // tvpraise is set twice. The second call wins, so the row shows praiseCount.
            viewHolder.tvpraise.setText(info.praise);
            viewHolder.tvcontent.setText(info.content);
            viewHolder.tvpraise.setText(info.praiseCount);
            viewHolder.tvreplyCount.setText(info.replyCount); // 回复数
            // Tapping the row body opens the copy, reply and report dialog for that comment.
            convertView.setOnClickListener(new ItemOnClick(info.content, info));
            // A quoted reply line appears only when the comment answers someone. Its name is
            // colored with replayColor through an HTML font tag.
            if (TextUtils.isEmpty(info.passiveReplyName)) {
                viewHolder.llpassiveReplyview.setVisibility(View.GONE);
            } else {
                viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
                viewHolder.tvpassiveReplyContent.setText(Html
                        .fromHtml("回复  <font color=" + replayColor + ">" + info.passiveReplyName + "</font>  的评论：" + info.passiveReplyContent));
            }
            if (TextUtils.isEmpty(info.place)) {
                viewHolder.llcommentlocation.setVisibility(View.GONE);
            } else {
                viewHolder.llcommentlocation.setVisibility(View.VISIBLE);
                viewHolder.tvcommentlocation.setText(info.place);
            }
            // Only the string "1" counts as praised. Null or any other value shows as not praised.
            if (!TextUtils.isEmpty(info.isPraised) && info.isPraised.equals("1")) {
                viewHolder.ivdoPraise.setSelected(true);
            } else {
                viewHolder.ivdoPraise.setSelected(false);
            }

            // The praise button is disabled before sending. Every CallBack path for flag 2 enables
            // it again, so it can't send a second request while one is pending. The comment's
            // replyId is the source and type is "1".
            viewHolder.llclickzan.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    viewHolder.llclickzan.setEnabled(false);
                    getDataDoPraise(info.userId, info.content, info.replyId, viewHolder.ivdoPraise, viewHolder.tvpraise, viewHolder.llclickzan, "1");
                }
            });
            // Sets this comment as the reply target, opens the panel and toggles the keyboard.
            // Unlike the dialog's reply button, the soft-input mode is not changed here.
            viewHolder.llReplyComment.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    replyId = info.replyId;
                    passiveReplyName = info.userName;
                    passiveReplyId = info.userId;
                    rlcommentview.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(token)) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });

        }
    };

    // 相关新闻适配器
    private CommonAdapter.HandleCallBack mHandleCallBackCorrelation = new CommonAdapter.HandleCallBack() {

        // Binds a related row. Row 0 hides the divider, so lines appear only between rows.
        @Override
        public void handle(final int position, View convertView, ViewGroup parent, Object holder, Object t) {
            ViewHolderCorrelation viewHolder = (ViewHolderCorrelation) holder;
            if (position == 0) {
                viewHolder.viewcorrelation.setVisibility(View.GONE);
            } else {
                viewHolder.viewcorrelation.setVisibility(View.VISIBLE);
            }
            final NewListItemDataClass.NewListInfo info = (NewListItemDataClass.NewListInfo) t;
            viewHolder.tvcorrelationcomment.setText(info.viewCount);
            viewHolder.tvcorrelationcontent.setText(info.title);
            viewHolder.tvcorrelationtime.setText(info.onlineDate);

            // The tapped position is saved before leaving. onResume reads it to update that row's
            // reply count. detailViewType "1" opens the picture viewer, and everything else opens
            // another detail page with the same request code.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    SPreferencesmyy.setData(mContext, "listdatatypeindex", position); //list角标
                    if (!TextUtils.isEmpty(info.detailViewType) && info.detailViewType.equals("1")) {
                        Intent intent = new Intent(mContext, BigPicActivity.class);
                        intent.putExtra("informationId", info.informationId);
                        intent.putExtra("columnsId", columnsId); //详情是否带分类ID
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("newscontent", info);
                        intent.putExtras(bundle);
                        mContext.startActivityForResult(intent, ABOUTNEWSJUMPTONEWS);
                        mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                    } else {
                        Intent intent = new Intent(mContext, NewDetailActivity.class);
                        intent.putExtra("columnsId", columnsId); //详情是否带分类ID
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("newscontent", info);
                        intent.putExtras(bundle);
                        mContext.startActivityForResult(intent, ABOUTNEWSJUMPTONEWS);
                    }
                }
            });
        }
    };

    /**
     * Follows the toolbar back rules without setting a result. For contextType "3" with history,
     * it goes back and stays on the page.
     */
    @Override
    public void onBackPressed() {
        // A push-opened page that is the only activity starts the main screen. The rest of the
        // method still runs.
        if (!TextUtils.isEmpty(fromactivity) && fromactivity.equals("myreceiver")) {
            if (XinhualongApplication.getInstance().activityList != null && XinhualongApplication.getInstance().activityList.size() == 1) {
                startActivity(new Intent(mContext, MainActicityBottomMenu.class));
                finish();
            }
        }

        // Items whose contextType is not "3" step back through WebView history. The close text
        // appears once no history is left.
        if (!TextUtils.isEmpty(mNewListInfo.contextType) && !mNewListInfo.contextType.equals("3")) {
            if (wvNewsDetail != null && wvNewsDetail.canGoBack()) {
                wvNewsDetail.goBack(); // goBack()表示返回WebView的上一页面
                if (!wvNewsDetail.canGoBack())
                    tv_close.setVisibility(View.VISIBLE);// 显示关闭
            } else {
                tv_close.setVisibility(View.GONE);// 隐藏关闭
                finish();
            }
        } else {
            // For contextType "3" or empty, going back also restores the recorded webViewHeight.
            // When the title is empty, the page closes right away.
            if (!TextUtils.isEmpty(mNewListInfo.title)) {
                if (wvNewsDetail != null && wvNewsDetail.canGoBack()) {
                    wvNewsDetail.goBack(); // goBack()表示返回WebView的上一页面
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, webViewHeight);
                    wvNewsDetail.setLayoutParams(params);
                    if (!wvNewsDetail.canGoBack())
                        tv_close.setVisibility(View.VISIBLE);// 显示关闭
                } else {
                    tv_close.setVisibility(View.GONE);// 隐藏关闭
                    finish();
                }
            } else {
                tv_close.setVisibility(View.GONE);// 隐藏关闭
                finish();
            }
        }
    }

    //获取网络数据        isAddComment
    private void getDataComments(String lastReplyId) {
        // Fetches one page of comments for informationId. An empty lastReplyId asks for the first
        // page. The flag marks a request in flight until onFinished for flag 1 clears it.
        isGetCommentData = true;
        String url = "https://api.portal.example/comments.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", informationId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        // The answer is handled by CallBack flag 1, which applies isAddComment.
        params.addBodyParameter("lastReplyId", lastReplyId);
        x.http().post(params, new CallBack(1, null, null, null));

    }

    //点赞 userId(用户ID) title(标题) type(点赞类型：0主贴点赞，1跟帖点赞) sourceId(资讯ID)
    private void getDataDoPraise(String userId, String title, String sourceId,
                                 ImageView imageView, TextView textView, LinearLayout linearLayout, String type) {
        // type "0" praises the main post (sourceId is informationId) and type "1" praises a
        // comment (sourceId is its replyId). The image, count and button views go to CallBack flag
        // 2, which updates them.
        String url = "https://api.portal.example//doPraise.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("type", type);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        x.http().post(params, new CallBack(2, imageView, textView, linearLayout));

    }

    //收藏 title(标题) sourceId(资讯ID)
    private void getDataCollect(String title, String sourceId,
                                ImageView imageView, String columnsId) {
        // Adds or removes a collection entry depending on typecollect. The result goes to CallBack
        // flag 4 with the star view to update.
        String url = "https://api.portal.example/user/collect.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        // The parameter is sent as it stands, including null before the first flag 8 answer.
        params.addBodyParameter("type", typecollect); //0，1
        params.addBodyParameter("columnsId", columnsId); //详情是否带分类ID
        params.addBodyParameter("title", title);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);

        x.http().post(params, new CallBack(4, imageView, null, null));  //Callback传值

    }


    //举报
    private void getReportNews(String reportCodes, String sourceId) {
        // Posts the report with an empty content and type "1". The answer is handled by CallBack
        // flag 5.
        String url = "https://api.portal.example/user/commentReport.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");
        // sourceId here is the replyId given by the caller, which may be empty when no comment was
        // chosen.
        params.addBodyParameter("sourceId", sourceId); //source Id
        params.addBodyParameter("type", "1");
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("reportCodes", reportCodes); //举报码
        x.http().post(params, new CallBack(5, null, null, null));

    }


    //提交评论
    private void sendCommentSave(String sourceId,
                                 String commentType,
                                 String place,
                                 String lng,
                                 String lat,
                                 String replyId,
                                 String passiveReplyName,
                                 String passiveReplyId, String content, String isAnonymous) {
        // The session is reread first, so a login done since the last refresh is used for this
        // post. The answer goes to CallBack flag 7.
        getSessionIdAndToken(); // 重新获取登录信息
        String url = "https://api.portal.example/commentSave.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
        params.addBodyParameter("place", place);// 地点
        params.addBodyParameter("lng", lng); // 经度
        params.addBodyParameter("lat", lat); // 维度
        params.addBodyParameter("replyId", replyId); // 被回复的跟贴id
        params.addBodyParameter("passiveReplyName", passiveReplyName); // 被回复人的用户名
        params.addBodyParameter("passiveReplyId", passiveReplyId); // 被回复人的用户ID
        params.addBodyParameter("content", content);
        params.addBodyParameter("isAnonymous", isAnonymous); // 是否匿名
        x.http().post(params, new CallBack(7, null, null, null));
    }

    //获取点赞收藏信息
    //sourceId(资讯ID)
    private void getBusinessDetail() {
        // Asks for reply count, praise count and the praised and collected flags. It uses newsid
        // as sourceId, while the comment requests use informationId. The answer goes to CallBack
        // flag 8.
        String url = "https://api.portal.example//getBusinessDetail.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("sourceId", newsid);
        params.addBodyParameter("sourceType", mNewListInfo.sourceType);

        x.http().post(params, new CallBack(8, null, null, null));

    }

    //相关新闻  id新闻ID
    private void getCorrelation(String id) {
        // Only the app id and item id are sent. CallBackCorrelation handles the answer and hides
        // the section on any failure.
        String url = "https://api.portal.example/getCorrelation.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("id", id);
        x.http().post(params, new CallBackCorrelation());
    }

    /**
     * The focus callback has no body. It only identifies this page's audio focus request in
     * onPause and its release in onResume.
     */
    private AudioManager.OnAudioFocusChangeListener listener;

    /**
     * Methods marked with JavascriptInterface can be called from page script wherever an instance
     * is added to a WebView. They report the session, open share, login, picture and child-item
     * screens, and show alerts.
     */
    public class JavaScript {

        /**
         * Shadows the activity's own mContext. Intents built inside use the context given to the
         * constructor.
         */
        Context mContext;


        JavaScript(Context ctx) {
            mContext = ctx;
            System.out.println("======JavaScript========");
        }

        /**
         * Returns the session JSON that Configs.getSessionIdAndToken builds for the given context.
         */
        @JavascriptInterface
        public String getUserInfo() {
            return Configs.getSessionIdAndToken(mContext);
        }

        /**
         * The page passes the name of its own function. The call is run on the UI thread so the
         * WebView is touched only there. For example, "fn" gives a script call to fn with
         * tokenParams as its one quoted argument.
         */
        @JavascriptInterface
        public void getSessionToken(final String getTokenFun) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    wvNewsDetail.loadUrl("javascript:" + getTokenFun + "(" + tokenParams + ")"); //调用JS中的方法
                }
            });

        }

        /**
         * Returns tokenParams as built by the last getSessionIdAndToken call, including its quotes
         * and leading space.
         */
        @JavascriptInterface
        public String getSessionToken() {
            return tokenParams;
        }

        //无参数分享
        @JavascriptInterface
        public void share() {
            // Opens the share-only dialog on the UI thread with the current item's data.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareDialog(true);
                }
            });
        }

        //带参数分享
        @JavascriptInterface
        public void share(final String shareParamJson) {
            // Parses the page's share parameters. Only the first comma-separated icon is used, and
            // Configs.shareImageUrl is the fallback. Any parse failure is caught and logged, and
            // no dialog opens.
            try {
                Gson gson = new Gson();
                Html5ShareParam param = gson.fromJson(shareParamJson, Html5ShareParam.class);

                String imageUrlShare = Configs.shareImageUrl;
                if (!TextUtils.isEmpty(param.icon)) {
                    imageUrlShare = param.icon.split(",")[0];
                }
                final ShareDialogBean sb = new ShareDialogBean();
                sb.shareUrl = param.url;
                sb.shareImageUrl = imageUrlShare;
                sb.shareTitle = param.title;
                sb.shareContext = param.content;
                if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.id)) {
                    sb.newsId = mNewListInfo.id;
                } else {
                    sb.newsId = "";
                }
                sb.informationId = "";
                // A missing sourceType defaults to "1". informationId is always empty for
                // page-driven shares.
                if (!TextUtils.isEmpty(param.sourceType)) {
                    sb.sourceType = param.sourceType;
                } else {
                    sb.sourceType = "1";
                }
                // The page's success and error function names travel in the bean for the share
                // dialog. No menu items and no listener are passed.
                sb.errorFun = param.error;
                sb.successFun = param.success;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseTools.getInstance().openShareDialog(NewDetailActivity.this, wvNewsDetail, null, sb, null, 0, null);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Builds a NewListInfo from the page's JSON and opens it by detailViewType: "1" pictures,
         * "2" normal, "3" special-topic detail, "8" AnswerActivity, "9" MapActivity. Any other
         * value does nothing.
         */
        @JavascriptInterface
        public void redirectUrl(String jsonParams) {
            NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
            final Html5ReturnParam finalHtml5ReturnParam = new Html5ReturnParam();
            try {
                // If parsing or decoding throws, a toast is shown. The dispatch below still runs
                // with whatever fields were already set.
                finalHtml5ReturnParam.getDataClassFromStr(jsonParams);
                String title = finalHtml5ReturnParam.title;
                if (!TextUtils.isEmpty(title)) {
                    // Title and synopsis arrive Base64-encoded and are decoded with the platform
                    // default charset.
                    finalHtml5ReturnParam.title = new String(Base64.decode(title.getBytes(), Base64.DEFAULT));
                }

                info.id = finalHtml5ReturnParam.id;
                info.informationId = finalHtml5ReturnParam.sourceId;
                info.sourceType = finalHtml5ReturnParam.sourceType;
                info.contextType = finalHtml5ReturnParam.contextType;
                info.type = finalHtml5ReturnParam.detailViewType;
                info.commentType = finalHtml5ReturnParam.commentType;
                // With no-image mode on in settings row 1, the URL gets the suffix from
                // Configs.getNoImgStyle_Zhuanti before it is stored in info.
                if (new SettingDao(mContext).queryForId(1).isNoPic == 1) {
                    finalHtml5ReturnParam.url = finalHtml5ReturnParam.url + Configs.getNoImgStyle_Zhuanti(finalHtml5ReturnParam.url);
                }
                info.url = finalHtml5ReturnParam.url;
                info.shareUrl = finalHtml5ReturnParam.shareUrl;
                info.images = finalHtml5ReturnParam.shareImgUrl;
                info.title = finalHtml5ReturnParam.title;
                String synopsis = finalHtml5ReturnParam.synopsis;
                if (!TextUtils.isEmpty(synopsis)) {
                    info.synopsis = new String(Base64.decode(synopsis.getBytes(), Base64.DEFAULT));
                }
            } catch (Exception e) {
                e.printStackTrace();
                BaseTools.getInstance().showToast(NewDetailActivity.this, "子新闻参数解析错误");
            }
            // Picture items open directly, without the UI-thread post used by the "8" branch.
            if ("1".equals(finalHtml5ReturnParam.getDetailViewType())) {//图片新闻
                // 加载图片合集
                getPhotoImagePathArrayAndroid(null, info);

            } else if ("2".equals(finalHtml5ReturnParam.getDetailViewType())) {//普通新闻
                loadNormalNews(finalHtml5ReturnParam, info);
            } else if ("3".equals(finalHtml5ReturnParam.getDetailViewType())) {//专题新闻
                loadZhuantiNews(finalHtml5ReturnParam, info);
            } else if ("8".equals(finalHtml5ReturnParam.getDetailViewType())) {//问答
                // Opened for result 1001, so onActivityResult reloads this page when the answer
                // screen returns freshLoad.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, AnswerActivity.class);
                        intent.putExtra("url", finalHtml5ReturnParam.url);
                        NewDetailActivity.this.startActivityForResult(intent, 1001);
                    }
                });
            } else if ("9".equals(finalHtml5ReturnParam.getDetailViewType())) {
                // Opened without a request code, so nothing runs on return.
                Intent intent = new Intent(mContext, MapActivity.class);
                intent.putExtra("url", finalHtml5ReturnParam.url);
                NewDetailActivity.this.startActivity(intent);
            }

        }

        /**
         * Hides this page's bottom section, then opens the child for JUMPTONEWS. A RESULT_OK
         * return reloads this page when its own detailViewType is "3".
         */
        public void loadZhuantiNews(Html5ReturnParam finalHtml5ReturnParam, NewListItemDataClass.NewListInfo info) {
            llbottomCommentZanAboutRead.setVisibility(View.GONE);
            Intent intent = new Intent(mContext, NewDetailActivity.class);
            intent.putExtra("informationId", finalHtml5ReturnParam.sourceId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", info);
            intent.putExtras(bundle);
            NewDetailActivity.this.startActivityForResult(intent, JUMPTONEWS);
        }

        /**
         * Same as loadZhuantiNews except that it shows this page's bottom section first.
         */
        public void loadNormalNews(Html5ReturnParam finalHtml5ReturnParam, NewListItemDataClass.NewListInfo info) {
            llbottomCommentZanAboutRead.setVisibility(View.VISIBLE);
            Intent intent = new Intent(mContext, NewDetailActivity.class);
            intent.putExtra("informationId", finalHtml5ReturnParam.sourceId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", info);
            intent.putExtras(bundle);
            NewDetailActivity.this.startActivityForResult(intent, JUMPTONEWS);
        }


        //加载图片组
        public void getPhotoImagePathArrayAndroid(String string, NewListItemDataClass.NewListInfo info) {
            // Opens the picture viewer for the child item with the shared scale and alpha
            // transition. The string argument is not used.
            Intent intent = new Intent(mContext, BigPicActivity.class);
            intent.putExtra("informationId", info.informationId);
            intent.putExtra("columnsId", columnsId); //详情是否带分类ID
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", info);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
        }

        //加载图片组
        @JavascriptInterface
        public void getPhotoImagePathArray(String imageUrls) {
            // Opens BigPicActivity2 with the image list passed by the page and the current item.
            // An empty list opens nothing.
            if (!TextUtils.isEmpty(imageUrls)) {
                Intent intent = new Intent(NewDetailActivity.this, BigPicActivity2.class);
                intent.putExtra("strImage", imageUrls);
                intent.putExtra("typeclass", "0");
                intent.putExtra("savedetail", "00");
                intent.putExtra("fromActivtiy", "newdetail");
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", mNewListInfo);
                intent.putExtras(bundle);
                NewDetailActivity.this.startActivity(intent);
                NewDetailActivity.this.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);

            }
        }

        //加载图片组,第二个参数为起始显示的图片索引
        @JavascriptInterface
        public void getPhotoImagePathArray(String imageUrls, int index) {
            // Same as the one-argument version, plus indexStart so the viewer starts at the tapped
            // image.
            if (!TextUtils.isEmpty(imageUrls)) {
                Intent intent = new Intent(NewDetailActivity.this, BigPicActivity2.class);
                intent.putExtra("strImage", imageUrls);
                intent.putExtra("typeclass", "0");
                intent.putExtra("savedetail", "00");
                intent.putExtra("fromActivtiy", "newdetail");
                intent.putExtra("indexStart", index);  //图片位置
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", mNewListInfo);
                intent.putExtras(bundle);
                NewDetailActivity.this.startActivity(intent);
                NewDetailActivity.this.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);

            }
        }


        /**
         * 跳转到登录
         */
        @JavascriptInterface
        public void redirectLogin() {
            // Login started here returns under request code 10000, which calls the page's
            // loginCallBack.
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivityForResult(intent, 10000);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }


        /**
         * Only prints the synopsis to standard output.
         */
        public void getSynopsis(String synopsis) {
            System.out.println("js回调的摘要-Synopsis---" + synopsis);
        }

        /*
         * 用于dialog提示的方法
         */
        @JavascriptInterface
        public void appAlert(final String alertText) {
            // The dialog is built on the UI thread because bridge calls may arrive on another
            // thread.
            System.out.println("appAlert" + alertText);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseTools.getInstance().alertDialog(mContext, "提示", alertText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

        @JavascriptInterface
        public void appSessionToken(String token, int i) {
        }
    }

    //===========================================================相关新闻
    private class CallBackCorrelation implements org.xutils.common.Callback.ProgressCallback<String> {

        /**
         * Shows the related section only when the answer parses, has code "0" and a non-empty
         * dataList. Error, cancel and every other case hide it.
         */
        public CallBackCorrelation() {
            super();
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            llaboutread.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            llaboutread.setVisibility(View.GONE);

        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onSuccess(String result) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            try {
                nlidc.getDataClassFromStr(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure leaves data null, which falls into the final branch and hides the
            // section.
            if (nlidc.data != null && !TextUtils.isEmpty(nlidc.code) && nlidc.code.equals("0")) {
                if (nlidc.data != null && nlidc.data.dataList != null) {
                    if (nlidc.data.dataList.size() > 0) {
                        llaboutread.setVisibility(View.VISIBLE);
                        // The list is replaced, not appended, so repeated page loads do not
                        // duplicate rows.
                        mListCorrelation.clear();
                        mListCorrelation.addAll(nlidc.data.dataList);
                        mAdapterCorrelation.notifyDataSetChanged();
                    } else {
                        llaboutread.setVisibility(View.GONE);
                    }
                } else {
                    llaboutread.setVisibility(View.GONE);
                }
            } else {
                llaboutread.setVisibility(View.GONE);
            }
        }

        @Override
        public void onWaiting() {

        }

    }

    //==========================================================最热评论 X
    private class CallBack implements org.xutils.common.Callback.ProgressCallback<String> {
        /**
         * The three view fields are what the caller wants updated. They are non-null only for the
         * praise and collect flags that pass them.
         */
        private ImageView imageView;
        private TextView textView;
        private LinearLayout linearLayout;
        /**
         * Request kind: 1 comments, 2 praise, 4 collect, 5 report, 7 comment post, 8 praise,
         * collect and count state. onSuccess branches on it, and onError and onFinished use it for
         * the praise button and the comment flag.
         */
        private int flag;

        /**
         * One instance is made per request, so the views and flag belong to that call only.
         */
        public CallBack(int flag, ImageView imageView, TextView textView, LinearLayout linearLayout) {
            super();
            this.flag = flag;
            this.imageView = imageView;
            this.textView = textView;
            this.linearLayout = linearLayout;

        }


        /**
         * A cancelled praise request enables its comment's praise button again. Other flags do
         * nothing.
         */
        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            if (flag == 2) {
                // 赞
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                }
            }

        }

        /**
         * Any failure shows the tap-to-retry view. Except for praise and report, it also hides the
         * article layout. Praise only enables its button again.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            icviewnewdetail.setVisibility(View.VISIBLE);         //图片（刷新）
            if (flag == 2) {
                // 赞
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                }
            } else {
                if (flag != 5) {
                    llnewsdetail.setVisibility(View.GONE);   //刷新
                }

            }

        }

        /**
         * Runs after success, error or cancel for every flag. It hides the footer, stops load-more
         * and enables the send button. Only flag 1 clears isGetCommentData and the progress
         * dialog.
         */
        @Override
        public void onFinished() {
            xlvnewsdetailcomments.mFooterView.hide();
            btsendcomment.setEnabled(true); // 发评论监听
            xlvnewsdetailcomments.stopLoadMore();
            if (flag == 1) {
                isGetCommentData = false;
                dismissProgressDialog();
            }
            if (flag == 2) {
                // 赞
                if (linearLayout != null) {
                    linearLayout.setEnabled(true);
                }
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onStarted() {
        }

        /**
         * Any success first swaps the retry view for the article. Then the flag picks how the body
         * is parsed and which views and fields change.
         */
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onSuccess(String result) {
            icviewnewdetail.setVisibility(View.GONE);         //图片（刷新）
            llnewsdetail.setVisibility(View.VISIBLE);         //新闻
            // An empty or missing dataList keeps the comment section visible only if earlier
            // comments exist. Otherwise it is hidden. code values other than "0" show the server
            // message.
            if (flag == 1) {
                isLoadComplete = true;
                GetCommentsDataClass gcdc = new GetCommentsDataClass();
                gcdc.getDataClassFromStr(result);
                xlvnewsdetailcomments.mFooterView.hide();
                if (gcdc.data == null || gcdc.data.dataList.size() <= 0) {
                    if (mListMyComment != null && mListMyComment.size() > 0) {
                        llcommentview.setVisibility(View.VISIBLE); // 评论list
                    } else {
                        llcommentview.setVisibility(View.GONE); // 评论list
                    }
                } else {
                    llcommentview.setVisibility(View.VISIBLE); // 评论list
                    xlvnewsdetailcomments.mFooterView.hide();
                    if (gcdc.code != null && gcdc.code.equals("0")) {
                        if (gcdc.data.dataList.size() > 0) {
                            // At most five comments are taken per response. For example, 8
                            // returned items add the first 5 and show "more". 3 items add all 3
                            // and hide it. Without isAddComment the list is cleared first.
                            if (!isAddComment)
                                mListMyComment.clear();
                            if (gcdc.data.dataList.size() > 5) {
                                tvcommentmore.setVisibility(View.VISIBLE); // 最热评论数量大于5，显示更多，详情进列表
                                for (int i = 0; i < 5; i++) {
                                    mListMyComment.add(gcdc.data.dataList.get(i));
                                }
                            } else {
                                tvcommentmore.setVisibility(View.GONE); // 最热评论数量不大于5，隐藏更多
                                mListMyComment.addAll(gcdc.data.dataList);
                            }
                            mCommonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (!TextUtils.isEmpty(gcdc.msg)) {
                            showToast(gcdc.msg);
                        }
                    }
                }
            } else if (flag == 2) {
                // 赞
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                // On code "0" it enables the button, refetches comments and marks the image as
                // praised.
                dpdc.getDataClassFromStr(result);
                if (dpdc != null && !TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")) {
                    showToast("点赞成功");
                    if (linearLayout != null) {
                        linearLayout.setEnabled(true);
                    }
                    getDataComments(""); // 重新获取评论

                    if (textView != null) {
                        try {
                            // The count view goes up by one. For example, "12" becomes "13". Text
                            // that isn't an integer, such as an empty string, becomes "1".
                            int i = Integer.parseInt(textView.getText().toString());
                            i = i + 1;
                            textView.setText("" + i);
                        } catch (Exception e) {
                            textView.setText("" + 1);
                        }
                    }
                    imageView.setSelected(true);
                    if (ivpopzan != null) {
                        ivpopzan.setSelected(true);
                    }

                } else {
                    if (linearLayout != null) {
                        linearLayout.setEnabled(true);
                    }
                    if (dpdc != null && !TextUtils.isEmpty(dpdc.msg)) {
                        showToast(dpdc.msg);
                    }
                }
            } else if (flag == 4) {
                // 收藏
                CollectedDataClass cdc = new CollectedDataClass();
                // Success with data true means the toggle worked. typecollect still shows the
                // state before the request: "0" means it was removed and becomes "1", anything
                // else means it was added and becomes "0".
                cdc.getDataClassFromStr(result);
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    if (cdc.data) {
                        if (!TextUtils.isEmpty(typecollect) && typecollect.equals("0")) {
                            //取消收藏
                            if (imageView != null) {
                                imageView.setSelected(false);
                            }
                            ivcollect_top.setSelected(false);
                            typecollect = "1";
                            showToast("取消收藏");
                        } else {
                            // 收藏成功
                            if (imageView != null) {
                                imageView.setSelected(true);
                            }
                            ivcollect_top.setSelected(true);
                            typecollect = "0";
                            showToast("收藏成功");
                        }
                    } else {
                        // data false is shown as not collected, with typecollect reset to "1".
                        if (imageView != null) {
                            imageView.setSelected(false);
                        }
                        ivcollect_top.setSelected(false);
                        showToast("取消收藏");
                        typecollect = "1";
                    }
                } else {
                    // A failed answer also shows as not collected, followed by the server message
                    // when there is one.
                    typecollect = "1";
                    showToast("取消收藏");
                    if (imageView != null) {
                        imageView.setSelected(false);
                    }
                    ivcollect_top.setSelected(false);
                    // 提示的内容显示在toast里面
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    }
                }
            } else if (flag == 5) {
                //**********************************举报
                if (NewDetailActivity.this.dialog != null && NewDetailActivity.this.dialog.isShowing()) {
                    NewDetailActivity.this.dialog.dismiss(); //底部弹出dialog消失
                }
                if (mDialogReport != null && mDialogReport.isShowing()) {
                    mDialogReport.dismiss(); //举报dialog消失
                }
                // Both dialogs are dismissed whatever the answer was. Only code "0" clears the
                // chosen codes and option states.
                CollectedDataClass cdc = new CollectedDataClass();

                cdc.getDataClassFromStr(result);
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    showToast("举报成功");
                    mListReportCode.clear(); //举报集合清空
                    setReportSelectFalse(); //重置举报选项
                } else {
                    // 提示的内容显示在toast里面
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("举报失败");
                    }
                }
            } else if (flag == 7) { // 发布评论
                // The post is judged by code "0". The server message is shown when present.
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                    if (!TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("评论成功");
                    }
                    // The first page is reloaded in replace mode later. isCommentSuccess makes the
                    // flag 8 result that follows open the comment list.
                    isAddComment = false;
                    isCommentSuccess = true;
                    getBusinessDetail(); //获取点赞收藏信息
                } else {
                    // 提示的内容显示在toast里面
                    if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                        showToast(cdc.msg);
                    } else {
                        showToast("评论失败");
                    }

                }
                // Whatever the result, the input is cleared, the share icon is enabled again, and
                // the panel and keyboard are closed.
                etinputcommont.setText("");
                tv_right.setClickable(true); // 是分享可点
                setInputSuspension();
                rlcommentview.setVisibility(View.GONE);
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
            } else if (flag == 8) {
                // On code "0" it fills both count views and broadcasts the reply count. It also
                // stores the count for onResume in the parent page, and sets the praised and
                // collected icons and typecollect.
                InfomationDetailDataClass iddc = new InfomationDetailDataClass();
                iddc.getDataClassFromStr(result);
                if (iddc != null && !TextUtils.isEmpty(iddc.code) && iddc.code.equals("0")) {
                    // An empty replyCount shows as blank in the bottom count and as zero in the
                    // list header. No broadcast or stored count happens then.
                    if (!TextUtils.isEmpty(iddc.data.replyCount)) {
                        tvreplyCount.setText(iddc.data.replyCount);
                        tvlistcommont.setText(" 评论(" + iddc.data.replyCount + ")");
                        sendBroadcastComment(iddc.data.replyCount);
                        //修改ListView对应的数据
                        SPreferencesmyy.setData(mContext, "listdatatypecount", iddc.data.replyCount);
                    } else {
                        tvreplyCount.setText("");
                        tvlistcommont.setText("评论(0)");
                    }
                    if (!TextUtils.isEmpty(iddc.data.praiseCount)) {
                        tvpraiseCount.setText(iddc.data.praiseCount);
                    } else {
                        tvpraiseCount.setText("");
                    }
                    // Being collected means the next collect tap should remove the entry, so
                    // typecollect becomes "0". Otherwise it becomes "1".
                    if (iddc.data.isPraised == true) {
                        ivnewszan.setSelected(true);
                    } else {
                        ivnewszan.setSelected(false);
                    }

                    if (iddc.data.isCollected == true) {
                        typecollect = "0";
                        ivcollect_top.setSelected(true);
                    } else {
                        ivcollect_top.setSelected(false);
                        typecollect = "1";
                    }
                } else {
                    if (iddc != null && !TextUtils.isEmpty(iddc.msg)) {
                        showToast(iddc.msg);
                    }
                }

                // 如果是刚发布评论完成，跳转到评论列表
                if (isCommentSuccess) {
                    // Runs whether or not the counts request succeeded, so the list opens after
                    // every successful post.
                    isCommentSuccess = false;
                    Intent intent = new Intent(mContext, NewCommentActivity.class);
                    intent.putExtra("columnsId", columnsId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("newscontent", mNewListInfo);
                    intent.putExtras(bundle);
                    intent.putExtra("position", position);
                    mContext.startActivityForResult(intent, 1004);
                }
            }
        }

        @Override
        public void onWaiting() {

        }

    }

    /**
     * Pauses the WebView through both a direct call and reflection, and pauses JPush. It then
     * takes transient audio focus so other players pause, and stops location updates.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        super.onPause();
        wvNewsDetail.onPause();
        JPushInterface.onPause(this);
        // On API 7 and below, the audio focus request and the reflective WebView pause are
        // skipped.
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The counter grows only on refusal. The loop ends at the first grant or after ten refused
        // requests. For example, a grant on the third try stops it there.
        int i = 0;
        // 最多请求10次音频焦点
        while (true) {
            int result = am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                break;
            } else if (++i >= 10) {
                break;
            }
        }
        try {
            wvNewsDetail.getClass().getMethod("onPause").invoke(wvNewsDetail, (Object[]) null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        //暂停定位
        mLocationClient.stop();
    }

    /**
     * One-shot fix (scan span 0) in bd09ll coordinates, with address, description and nearby
     * places. It is applied once in initControl and used by each start from the place button.
     */
    private void initLocation() {
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位模式
        option.setCoorType("bd09ll");//返回百度经纬度坐标系
        option.setScanSpan(0);//仅定位一次
        option.setIsNeedAddress(true);//需要地址信息
        option.setOpenGps(true);//使用gps
        option.setLocationNotify(true);//gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true);//需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//需要POI结果
        option.setIgnoreKillProcess(false);//stop的时候杀死定位进程
        option.SetIgnoreCacheException(false);//收集CRASH信息
        option.setEnableSimulateGps(false);//过滤GPS仿真结果
        mLocationClient.setLocOption(option);
    }

    /***************************************************
     * 使用百度地图定位功能Start
     ************************************************************/
    public class MyLocationListener implements BDLocationListener {
        /**
         * Address of the last GPS or network fix. It is used as the only list entry when no places
         * come back.
         */
        private String locationAddress;
        String cityname = "";

        /**
         * Builds a log string from the fix and collects place names. Only a network fix updates
         * Configs.lat, Configs.lng and Configs.location. It then stops the client and opens the
         * picker for GETLOCATION.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");// 纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");// 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(location.getRadius());
            // A GPS fix records the address and city but leaves the Configs coordinates as they
            // were.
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

            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果

                sb.append("\naddr : ");
                sb.append(location.getAddrStr()); // 地址
                // 运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                // Latitude and longitude are stored as decimal strings, which the comment post
                // sends as lat and lng.
                Configs.lat = location.getLatitude() + "";
                Configs.lng = location.getLongitude() + "";

                sb.append("\ndescribe : ");
                locationAddress = location.getAddrStr();
                Configs.location = locationAddress;
                sb.append("网络定位成功");
                cityname = location.getCity();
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
            sb.append("\nlocationdescribe : ");// 位置语义化信息
            sb.append(location.getLocationDescribe());
            List<Poi> list = location.getPoiList();// POI数据
            // Each nearby place name is added after whatever the list already holds.
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                    mListLocation.add(p.getName());

                }
            }
            // With no place names, the list holds only locationAddress, which may be null when the
            // fix carried no address.
            if (mListLocation.size() == 0) {
                mListLocation.add(locationAddress);
            }
            Log.i("BaiduLocationApiDem", sb.toString());
            Intent intent = new Intent(mContext, MyLocationActivity.class);
            intent.putExtra("listlocation", mListLocation);
            // The client is stopped before the picker opens, so one tap gives one fix and one
            // picker.
            mLocationClient.stop();
            mContext.startActivityForResult(intent, GETLOCATION);
        }
    }

    /***************************************************
     * 使用百度地图定位功能End
     ************************************************************/

    /**
     * 设置是否是日间还是夜间样式
     */
    private void setDayAndNight() {

        // Settings row 1 decides the report overlay. isNightStyle 0 is transparent, and anything
        // else is 0x99 black. An exception leaves the color unchanged.
        try {
            SettingClass sc = new SettingDao(mContext).queryForId(1);
            if (sc.isNightStyle == 0) {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重置举报选项的选中状态
     */
    private void setReportSelectFalse() {
        // Clears the selected state of all eleven report option views. Callers clear
        // mListReportCode alongside it, so views and codes stay in step.
        rladvertisement.setSelected(false);
        rlrepeat.setSelected(false);
        rlTypos.setSelected(false);
        rlObscene.setSelected(false);
        rlTitleexaggeration.setSelected(false);
        rlErropointview.setSelected(false);
        rlopposedfact.setSelected(false);
        rlContentformaterror.setSelected(false);
        rlArticlesuspectedplagiarism.setSelected(false);
        rlArticlequalitydifference.setSelected(false);
        rlobsolete.setSelected(false);
    }

    /**
     * Unregisters the comment receiver and destroys the WebView so it stops loading and frees its
     * resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterBroadcastReceiver();

        if (wvNewsDetail != null) {
            wvNewsDetail.removeAllViews();
            wvNewsDetail.destroy();
        }
    }

    /**
     * 获取新闻详情实例
     */
    public static WebView getWebView() {
        // Reads instance without a null check, so a detail page must have been created before this
        // is called.
        return instance.wvNewsDetail;
    }

    /**
     * 获取新闻详情设置字体大小
     */
    public static void setWebViewFontSize(Activity activity) {
        // Opens the font size prompt for the latest detail page's WebView.
        Configs.showFontSizeAlert(activity, instance.wvNewsDetail);
    }

    /**
     * 返回历史记录
     */
    public void goBack() {
        // Goes back only when the current history index is above 0, and logs the URL it goes back
        // to. At index 0 it does nothing.
        WebBackForwardList mWebBackForwardList = wvNewsDetail.copyBackForwardList();
        if (mWebBackForwardList.getCurrentIndex() > 0) {
            String historyUrl = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - 1).getUrl();
            Log.e("历史记录", "historyUrl = " + historyUrl);
            wvNewsDetail.goBack();
        }
    }

    /**
     * A rightward fling closes the page unless a map page is showing. Returning false leaves the
     * event for other handlers.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!isBaiduMapUrl) {
            final float xDistance = e1.getX() - e2.getX();
            final float yDistance = e1.getY() - e2.getY();
            // It needs at least 200 px to the right, with horizontal travel beating vertical by
            // more than 100 px. For example, x from 100 to 400 gives xDistance -300. With 150 px
            // of vertical travel, 300 - 100 = 200 > 150, so the page finishes.
            if (xDistance <= -200.0f && Math.abs(xDistance) - 100 > Math.abs(yDistance)) {
                // 向右滑动关闭
                finish();
            } else if (xDistance >= 200.0f) {
                if (Math.abs(xDistance) > Math.abs(yDistance)) {
                }
            }
        }

        return false;
    }


    /**
     * Views of one related row, filled by the ViewHolderCorrelation-based CommonAdapter and read
     * in mHandleCallBackCorrelation.
     */
    public static class ViewHolderCorrelation {
        TextView tvcorrelationtime;
        TextView tvcorrelationcontent;
        TextView tvcorrelationcomment;
        View viewcorrelation;
    }

    /**
     * Clears the scroll view's bottom margin and scrolls to y = 20. onPageStarted calls it for
     * every page.
     */
    private void setScrollToBottom0() {
        LinearLayout.LayoutParams params = (LayoutParams) svNewDetail.getLayoutParams();

        int buttonHeight = 0;
        params.setMargins(0, 0, 0, buttonHeight);
        svNewDetail.setLayoutParams(params);

        svNewDetail.smoothScrollTo(0, 20);

    }

    /**
     * Same as setScrollToBottom0, but leaves a bottom margin of 50 dp converted by BaseTools.
     */
    private void setScrollToBottom50() {

        LinearLayout.LayoutParams params = (LayoutParams) svNewDetail.getLayoutParams();
        int bottomHeight = 50;
        int buttonHeight = BaseTools.getInstance().dip2px(mContext, bottomHeight);
        params.setMargins(0, 0, 0, buttonHeight);
        svNewDetail.setLayoutParams(params);

        svNewDetail.smoothScrollTo(0, 20);

    }

    /*
     * 输入键盘默认不弹出
     */
    private void setInputSuspension() {
        // Restores the start-up keyboard mode: no resize and keyboard hidden. It is used whenever
        // the comment panel closes.
        mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Assigned in initControl. See that assignment for what doMyWork runs.
     */
    private BaseTools.GetSessionRequestNetInterFace mInterface;

    /**
     * description Android6.0的系统操作事件通知
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Both permission codes only show a granted or refused toast. The blocked action is not
        // retried.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACCESS_COARSE_LOCATION_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
            }
            break;
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
            }
            break;
            default:
                break;

        }
    }


    /**
     * Row click handler carrying the comment text and data. It builds a new three-button dialog on
     * each tap and stores it in the dialog field so a report result can dismiss it.
     */
    private class ItemOnClick implements OnClickListener {
        private String commentStr;
        private GetCommentsDataClass.CommentsInfo info;

        public ItemOnClick(String commentStr, GetCommentsDataClass.CommentsInfo info) {
            super();
            this.commentStr = commentStr;
            this.info = info;
        }

        /**
         * Button 1 copies, button 2 replies and button 3 reports. reportSourceType is set to "1"
         * on every open.
         */
        @Override
        public void onClick(View view) {
            /** 返回Dialog，弹出对话框三个Button的对象 */
            dialog = new BottomDiaogThreeButton(NewDetailActivity.this);
            dialog.btn_cancel_Listener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            reportSourceType = "1";

            Button button1 = (Button) dialog.getButton1();
            Button button2 = (Button) dialog.getButton2();
            Button button3 = (Button) dialog.getButton3();
            Button buttonCancel = (Button) dialog.getButtonCancel();

            button1.setText("复制");
            button2.setText("回复");
            button3.setText("举报");

            button1.setTextColor(Color.parseColor("#00a0e7"));
            button2.setTextColor(Color.parseColor("#00a0e7"));
            button3.setTextColor(Color.parseColor("#00a0e7"));
            buttonCancel.setTextColor(Color.parseColor("#FF4711"));
            // Copies the comment text with the text-package ClipboardManager, then closes the
            // dialog.
            dialog.btn_1_Listener(new OnClickListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View v) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.getText();
                    cmb.setText(commentStr);
                    showToast("成功复制到剪贴板");
                    dialog.dismiss();
                }
            });
            // Reply switches to ADJUST_RESIZE, focuses the input and sets this comment as the
            // reply target. It shows the anonymous box only when logged in.
            dialog.btn_2_Listener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mContext.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    dialog.dismiss();
                    etinputcommont.setFocusable(true);
                    etinputcommont.setFocusableInTouchMode(true);
                    etinputcommont.requestFocus();
                    replyId = info.replyId;
                    passiveReplyName = info.userName;
                    passiveReplyId = info.userId;
                    rlcommentview.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(token)) {
                        cbwhetheranonymous.setVisibility(View.GONE);
                    } else {
                        cbwhetheranonymous.setVisibility(View.VISIBLE);
                    }
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            });
            // Report sets replyId to this comment, so the submit sends it as sourceId, then opens
            // the cleared report dialog over the bottom dialog.
            dialog.btn_3_Listener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    replyId = info.replyId; //举报 answerId
                    setReportSelectFalse();
                    mListReportCode.clear();
                    setDayAndNight();
                    mDialogReport.show();

                }
            });
        }
    }


    /**
     * Views of one comment row, filled by CommonAdapter and read in mHandleCallBackListComment.
     */
    public static class ViewHolderListComment {

        CircleImageView ivheaderImg; // 用户头像
        CustomFontTextView tvuserName; // 用户姓名
        CustomFontTextView tvcommentTime;  // 跟帖时间
        CustomFontTextView tvcontent; // 跟帖内容
        CustomFontTextView tvpraise; // 点赞个数
        ImageView ivdoPraise; // 是否点过赞
        CustomFontTextView tvreplyCount; // 回复个数

        LinearLayout llReplyComment; // 回复的内容
        CustomFontTextView tvpassiveReplyContent; // 被回复人的内容
        CustomFontTextView tvcommentlocation; // 评论地点
        LinearLayout llcommentlocation; // 是否有评论地点
        LinearLayout llpassiveReplyview; // 被回复人的内容
        LinearLayout llclickzan;
    }

    /**
     * Sends a broadcast with Configs.POLITICS_VIEW_DETAIL, a fixed flag pair and the given id.
     */
    private void sendBoradCastComment(long politicsId) {
        Intent intentComment = new Intent(Configs.POLITICS_VIEW_DETAIL);
        intentComment.putExtra("politicsFlag", "BrowseComment");
        intentComment.putExtra("politicsId", politicsId);
        intentComment.putExtra("flage", "business_ad");
        sendBroadcast(intentComment);
    }

    // ===========================================广播接收者======================
    private void registerBroadcastReceiver() {
        // The fragment's receiver is registered on this activity only if the fragment instance and
        // its receiver exist. That way the UPDATE_COMMENT_NUM broadcasts from sendBroadcastComment
        // reach it while the page is open.
        if (BusinessInfoFragment.instance != null && BusinessInfoFragment.instance.mBroadcastReceiver != null) {
            IntentFilter myIntentFilter = new IntentFilter();
            myIntentFilter.addAction(Configs.UPDATE_COMMENT_NUM);
            this.registerReceiver(BusinessInfoFragment.instance.mBroadcastReceiver, myIntentFilter);
        }
    }

    /**
     * Uses the same condition as registration. It must run before the activity is gone, which
     * onDestroy ensures.
     */
    public void unRegisterBroadcastReceiver() {
        if (BusinessInfoFragment.instance != null && BusinessInfoFragment.instance.mBroadcastReceiver != null)
            this.unregisterReceiver(BusinessInfoFragment.instance.mBroadcastReceiver);
    }

    /**
     * Broadcasts the new reply count with this item's list position, so a listener can update the
     * matching row. The extra keys are read under these exact names.
     */
    private void sendBroadcastComment(String commentNum) {
        Intent commentIntent = new Intent(Configs.UPDATE_COMMENT_NUM);
        commentIntent.putExtra("commoentNum", commentNum);
        commentIntent.putExtra("position", position);
        sendBroadcast(commentIntent);
    }

    /**
     * Back first closes an open comment panel. Volume, delete and power are passed on without
     * handling. Other keys are sorted by contextType and WebView history, and the last step falls
     * back to the default handling, which leads to onBackPressed for back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning false after closing the panel keeps the back press from also leaving the
            // page.
            if (rlcommentview.isShown()) {
                setInputSuspension();
                rlcommentview.setVisibility(View.GONE);
                return false;
            }
        }
        // 音量键、删除键、电源键不处理
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_POWER) {
            // These keys return false here, so this method takes no action for them.
            return false;
        }

        // For an unknown key code on key down: items with a non-empty contextType other than "3"
        // step back in history. Every other item finishes with RESULT_OK.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!TextUtils.isEmpty(mNewListInfo.contextType) && !mNewListInfo.contextType.equals("3")) {
                if (wvNewsDetail != null && wvNewsDetail.canGoBack()) {
                    wvNewsDetail.goBack(); // goBack()表示返回WebView的上一页面
                    if (!wvNewsDetail.canGoBack())
                        tv_close.setVisibility(View.VISIBLE);// 显示关闭

                } else if (keyCode != KeyEvent.KEYCODE_SHIFT_LEFT && keyCode == KeyEvent.KEYCODE_BACK) {
                    tv_close.setVisibility(View.GONE);// 隐藏关闭
                    this.setResult(RESULT_OK);
                    finish();
                }
            } else {
                tv_close.setVisibility(View.GONE);// 隐藏关闭
                this.setResult(RESULT_OK);
                finish();
            }
            return false;
        }

        // An unknown key code on other actions also finishes. A push-opened single activity first
        // starts the main screen.
        if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
            if (!TextUtils.isEmpty(fromactivity) && fromactivity.equals("myreceiver")) {
                if (XinhualongApplication.getInstance().activityList != null && XinhualongApplication.getInstance().activityList.size() == 1) {
                    startActivity(new Intent(mContext, MainActicityBottomMenu.class));
                    finish();
                }
            }
            this.setResult(RESULT_OK);
            finish();
            return super.onKeyDown(keyCode, event);
        }

        // For contextType "3", any key that reaches here finishes the page with RESULT_OK. The
        // history check below still runs.
        if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.contextType) && mNewListInfo.contextType.equals("3")) {
            this.setResult(RESULT_OK);
            finish();
            tv_close.setVisibility(View.GONE);// 隐藏关闭
        }

        // When the WebView has history, one step back uses up the key. The close text is shown
        // once the history is empty.
        if (wvNewsDetail != null && wvNewsDetail.canGoBack()) {
            wvNewsDetail.goBack(); // goBack()表示返回WebView的上一页面
            if (!wvNewsDetail.canGoBack())
                tv_close.setVisibility(View.VISIBLE);// 显示关闭

            return false;
        }
        // Without history, the key goes to the default activity handling.
        return super.onKeyDown(keyCode, event);
    }


}
