/*
 * Shows one photo post whose data arrives in the launching Intent: the author, time, text, praise
 * and reply counts, and either one sized image or a grid of images, where a tap opens a full-size
 * viewer. Below the post it lists comments fetched from the server and pages through them with the
 * list's load-more, using the last loaded comment's replyId as the cursor. The user can praise the
 * post or a comment, write or answer a comment (optionally anonymous and tagged with a place
 * chosen through Baidu location and MyLocationActivity), copy or report a comment, and delete the
 * post. Every request is an xUtils POST whose answer is handled by a CallBack chosen by a numeric
 * flag. Fields such as replyId, passiveReplyId, isAddComment, typecollect and mListReportCode
 * carry state from the click handlers to those callbacks. onResume reloads the session and token,
 * then the comments and the post's praise state.
 */
package com.jw.sz.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.adapter.CommonAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.CollectedDataClass;
import com.jw.sz.dataclass.DeleteShootInfoDataClass;
import com.jw.sz.dataclass.DoPraiseDataClass;
import com.jw.sz.dataclass.GetCommentsDataClass;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.ShareDialogBean;
import com.jw.sz.dataclass.ShareItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.util.AppUtil;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.SPreferencesmyy;
import com.jw.sz.util.ScreenUtils;
import com.jw.sz.view.BottomDiaogThreeButton;
import com.jw.sz.view.CircleImageView;
import com.jw.sz.view.CustomFontTextView;
import com.jw.sz.view.DialogView;
import com.jw.sz.view.MyGridView;
import com.jw.sz.view.XListViewScrollview;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.Config;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnClickListener so that one switch in onClick serves every view registered with this,
 * including the reason rows and buttons inside the inflated report view.
 */
public class ReadilyShootDetailActivity extends BaseActivity implements OnClickListener{
	
	//--------------标题详情公共控件-------------------
			@ID("tv_top_title")
			private TextView tv_top_title;
			@ID("iv_back")
			private ImageView iv_back;
			@ID("tv_right")
			private TextView tv_right;
			@ID("ivlocation")
			private ImageView ivlocation;
			/**
			 * Created and given its options in initControl, but only started when the place row is
			 * tapped; MyLocationListener stops it after the first result.
			 */
			public LocationClient mLocationClient = null;
			public BDLocationListener myListener = new MyLocationListener();
			private LocationClientOption option;
			@ID("tvreplyCount")
			private TextView tvreplyCount;
			@ID("ivcollect")
			private ImageView ivcollect;
			@ID("llwritecomment")
			private LinearLayout llwritecomment;
			@ID("rlcommentview")
			private RelativeLayout rlcommentview;
			@ID("svNewDetail")
			private ScrollView svNewDetail;
			@ID("tvcommentcancel")
			private TextView tvcommentcancel;
			@ID("lleditcontent")
			private LinearLayout lleditcontent;
			@ID("btsendcomment")
			private Button btsendcomment;
			@ID("llmoreone")
			private LinearLayout llmoreone;
			@ID("ivcommentshare")
			private ImageView ivcommentshare;
			/**
			 * Request code for MyLocationActivity; onActivityResult reads the chosen place only
			 * when the result carries this code.
			 */
			private static final int GETLOCATION = 1000;
			@ID("tvplaceposition")
			private TextView tvplaceposition;
			@ID("lldellocation")
			private LinearLayout lldellocation;
			
			@ID("flCommentShow")
			private FrameLayout flCommentShow;
			@ID("flReadilyShoot")
			private FrameLayout flReadilyShoot;
			@ID("tvpraiseCount")
			private TextView tvpraiseCount;
			@ID("ivnewszan")
			private ImageView ivnewszan;

			private BottomDiaogThreeButton dialog;
			@ID("llplaceposition")
			private LinearLayout llplaceposition;
			@ID("llsharemore")
			private LinearLayout llsharemore;
			@ID("llclickzan")
			private LinearLayout llclickzan;
			@ID("cbwhetheranonymous")//是否匿名评论
			private CheckBox cbwhetheranonymous;
			@ID("tvcommentmore")
			private TextView tvcommentmore;//一级评论底部查看更多评论
			/**
			 * Root of the report view, tinted by the stored night-style setting in initControl.
			 */
			private LinearLayout lldaynighmode;
			private DialogView mDialogReport;
			
			private UserClass user;
			@ID("etinputcommont")
			private EditText etinputcommont;
			private ImageView ivpopzan;//点赞图标
			/**
			 * Starts out null, so the first collect request sends no known state; CallBack flag 4
			 * sets it to "0" or "1" after each answer.
			 */
			private String typecollect;//收藏状态 1 不收藏 0 收藏
			private ImageView ivcollectpop;//收藏按钮
			private String location;
			
			@ID("tvshootreplyCount")
			private TextView tvshootreplyCount;
			@ID("tvshootpriseCount")
			private TextView tvshootpriseCount;
			@ID("ivshootpriseCount")
			private ImageView ivshootpriseCount;
			/**
			 * Post id taken from the "id" extra; sent as sourceId for comments, collect, delete
			 * and comment save, and as shootInfoId in getShootInfo.
			 */
			private String newsid;
			private  int screenWidth;//屏幕宽度;
			@ID("tvlistcommont")//最新评论
			private TextView tvlistcommont;
			@ID("xlvnewsdetailcomments")
			private XListViewScrollview xlvnewsdetailcomments;
			@ID("icErrorView")
			private RelativeLayout icErrorView;
			@ID("gvshootmoreimage")
			private MyGridView gvshootmoreimage;
			@ID("ivonepicture")
			private ImageView ivonepicture;
			@ID("tvshootnickname")
			private TextView tvshootnickname;
			@ID("tvshootcreateTime")
			private TextView tvshootcreateTime;
			@ID("tvshootcontent")
			private TextView tvshootcontent;
			@ID("ivshootuserImg")
			private CircleImageView ivshootuserImg;
			/**
			 * Post taken from the "readilyshoot" extra; it drives the header and images, so
			 * initControl throws if the extra is missing.
			 */
			private NewListItemDataClass.NewListInfo mDataListInfo;
			@ID("llcommentview")
			private LinearLayout llcommentview;
			@ID("llnewdetaillayout")
			private LinearLayout llnewdetaillayout;

			private RelativeLayout rlobsolete;
			private RelativeLayout rladvertisement;
			private RelativeLayout rlrepeat;
			private RelativeLayout rlTypos;
			private RelativeLayout rlObscene;
			private RelativeLayout rlTitleexaggeration;
			private RelativeLayout rlErropointview;
			private RelativeLayout rlopposedfact;
			private RelativeLayout rlContentformaterror;
			private RelativeLayout rlArticlesuspectedplagiarism;
			private RelativeLayout rlArticlequalitydifference;
			
			private RelativeLayout rlclosedialog;
			private Button btreportsubmit;
			/**
			 * Codes "1" to "11" of the report reasons currently selected, in tap order; onClick
			 * keeps it at three entries or fewer.
			 */
			private ArrayList<String> mListReportCode;
			/**
			 * Target of the next comment: replyId is the answered comment, passiveReplyName and
			 * passiveReplyId are its author. All three are reset to empty for a top-level comment.
			 */
			private String replyId;
			private String passiveReplyId;
			private String passiveReplyName;
			private String token;
			private String sessionId;
			private Context mContext;
			private ArrayList<ShareItemDataClass> mListShareData;
			private ShareItemDataClass mShareItemInfo;
			private CommonAdapter mCommonAdaptercomment;
			private CommonAdapter mCommonAdapter;
			/**
			 * Post taken from the "newsinfo" extra; its sourceType goes into every request, so it
			 * must be present before any request is made.
			 */
			private NewListItemDataClass.NewListInfo mNewListInfo;
			/**
			 * false makes the next comments answer replace mListMyComment; true makes it append,
			 * as load-more needs.
			 */
			private boolean isAddComment = false;
			/**
			 * Place names collected by MyLocationListener and handed to MyLocationActivity;
			 * cleared before each new fix.
			 */
			private ArrayList<String> mListLocation;
			private View mReportView;
			/**
			 * Backing list of the image grid adapter, filled once in initControl from the
			 * comma-separated imgs.
			 */
			private List<String> mListImageMore = new ArrayList<String>();
			/**
			 * Backing list of the comment adapter; its last element's replyId is the paging cursor
			 * sent by onLoadMore.
			 */
			private List<GetCommentsDataClass.CommentsInfo> mListMyComment;
			private String columnsId;
			
			private String informationId;
			private String title;
			/**
			 * Filled in onCreate and quoted for the font tag built in the comment binder.
			 */
			private String replayColor = "";
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_readilyshoot);
				// getColor returns a packed ARGB int, so this is a signed decimal in quotes; for
				// example 0xFFFF0000 becomes "'-65536'".
				replayColor = "'"+getResources().getColor(R.color.app_theme_color)+"'";
				initControl();
				Config.dialogSwitch = false;
			}
			/**
			 * Binds the post header and images, reads the user's session, prepares the location
			 * client, comment list and report dialog, and registers click listeners. It only lays
			 * out the screen; the requests start in onResume.
			 */
			@SuppressWarnings("deprecation")
			private void initControl() {
				icErrorView.setOnClickListener(this);
				// Only switches between the error view and the content; the rest of the setup
				// still runs when offline.
				if(!isNetworkAvailable(this)){
					//网络不可用显示错误网页

					icErrorView.setVisibility(View.VISIBLE);
					flReadilyShoot.setVisibility(View.GONE);
					showToast("网络不可用");
				}else{
					icErrorView.setVisibility(View.GONE);
					flReadilyShoot.setVisibility(View.VISIBLE);
				}
				mNewListInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newsinfo");
				mContext = this;
				mListShareData = new ArrayList<ShareItemDataClass>();
				tv_top_title.setText("详情");
				lldellocation.setOnClickListener(this);
				ivnewszan.setOnClickListener(this);
				tvcommentmore.setOnClickListener(this);
				tvcommentcancel.setOnClickListener(this);
				etinputcommont.setHint("写评论");
				mListLocation = new ArrayList<String>();
				screenWidth = ScreenUtils.getScreenWidth(mContext);
				mListReportCode = new ArrayList<String>();
				newsid = getIntent().getStringExtra("id");
				mDataListInfo = (NewListItemDataClass.NewListInfo) getIntent().getSerializableExtra("readilyshoot");
				tvshootnickname.setText(mDataListInfo.nickname);
				tvshootcreateTime.setText(mDataListInfo.createTime);
				tvshootcontent.setText(mDataListInfo.content);
				//动弹点赞数量和评论数量
				tvshootpriseCount.setText(mDataListInfo.priseCount);
				tvshootreplyCount.setText(mDataListInfo.replyCount);
				// The post icon starts selected only when isPraised is exactly "1"; getShootInfo
				// later sets it again from the server.
				if(!TextUtils.isEmpty(mDataListInfo.isPraised)&&mDataListInfo.isPraised.equals("1")){
					ivnewszan.setSelected(true);
				}else{
					ivnewszan.setSelected(false);
				}
				
				// The grid adapter draws each URL of mListImageMore through
				// mHandleCallBackGridView, which sizes every cell.
				mCommonAdapter = new CommonAdapter(mContext, mListImageMore, R.layout.item_shoot_more_image, ViewHolderGridView.class, mHandleCallBackGridView);
				gvshootmoreimage.setAdapter(mCommonAdapter);
				
				// A comma in imgs marks several images, shown in the grid; otherwise a non-empty
				// imgs is one image shown in ivonepicture. For example "a.jpg,b.jpg" yields two
				// grid items.
				if(mDataListInfo.imgs!=null&&-1!=mDataListInfo.imgs.indexOf(",")){
					//图集
					ivonepicture.setVisibility(View.GONE);
					gvshootmoreimage.setVisibility(View.VISIBLE);
					for (int i = 0; i < mDataListInfo.imgs.split(",").length; i++) {
						mListImageMore.add(mDataListInfo.imgs.split(",")[i]);
					}
					mCommonAdapter.notifyDataSetChanged();
				}else{
					if(!TextUtils.isEmpty(mDataListInfo.imgs)){
						//单独的图片，文件名中"_宽x高"决定显示尺寸
						int starImages =mDataListInfo.imgs.lastIndexOf("_");
						int lastImages = mDataListInfo.imgs.lastIndexOf(".");
						LinearLayout.LayoutParams linearParams0 = (LinearLayout.LayoutParams) ivonepicture.getLayoutParams(); 
						// No "_", no ".", or a "_" after the last "." leaves no size part, so the
						// view wraps its content.
						if(TextUtils.isEmpty(mDataListInfo.imgs)||-1==starImages||-1==lastImages||(starImages>=lastImages)||(starImages-lastImages)>=10){
							linearParams0.width = LinearLayout.LayoutParams.WRAP_CONTENT;
							linearParams0.height = LinearLayout.LayoutParams.WRAP_CONTENT;
							ivonepicture.setLayoutParams(linearParams0);
						}else{
							String pictureString = mDataListInfo.imgs.substring(starImages+1,lastImages);
							if(!TextUtils.isEmpty(pictureString)){
								// Text with no "x", or a split that gives fewer than two parts,
								// leaves the layout params as the layout file set them.
								if(pictureString.indexOf("x")!=-1){
									String[] strArray=pictureString.split("x");
									if(strArray.length > 1){ 
										int num1 = 0;
										int num2 = 0;
										try {  
											num1 = Integer.parseInt(strArray[0]);
										} catch (Exception e) {  
										}  
										try {  
											num2 = Integer.parseInt(strArray[1]);
										} catch (Exception e) {  
										}  
										// A width or height that fails to parse stays 0, and the
										// view falls back to wrapping its content.
										if((num1==0)||(num2==0)){
											linearParams0.width = LinearLayout.LayoutParams.WRAP_CONTENT;
											linearParams0.height = LinearLayout.LayoutParams.WRAP_CONTENT;
											ivonepicture.setLayoutParams(linearParams0);
										}else{
											// Taller than wide gives a 3:4 box half the screen
											// wide; with screenWidth=1080 that is 540 by 720.
											// Otherwise the box is two thirds wide at 4:3:
											// 1080*2/3=720, then 720*3/4=540. The integer steps
											// run left to right.
											if(num1<num2){//竖屏
												linearParams0.width = screenWidth/2;
												linearParams0.height = screenWidth/2*4/3;
												ivonepicture.setLayoutParams(linearParams0);
											}else{
												linearParams0.width = screenWidth*2/3;//横屏
												linearParams0.height = screenWidth*2/3*3/4;
												ivonepicture.setLayoutParams(linearParams0);
											}
										}
									}
								}
							}else{
								linearParams0.width = LinearLayout.LayoutParams.WRAP_CONTENT;
								linearParams0.height = LinearLayout.LayoutParams.WRAP_CONTENT;
								ivonepicture.setLayoutParams(linearParams0);
							}
						}
						ivonepicture.setVisibility(View.VISIBLE);
						gvshootmoreimage.setVisibility(View.GONE);
						ImageLoader.getInstance().displayImage(mDataListInfo.imgs,ivonepicture);
					}
				}
				// Opens the viewer at index 0 with the original image. The "_WxH" part is cut from
				// the first URL, so "p_600x800.jpg" becomes "p.jpg". The cut is made only when the
				// part before the extension is shorter than ten characters; otherwise imgs is
				// passed unchanged.
				ivonepicture.setOnClickListener(new OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	//去掉缩略图尺寸后缀，得到原图地址
	                	String imgsthumb = "";
	            		if(TextUtils.isEmpty(mDataListInfo.imgs)||-1==mDataListInfo.imgs.lastIndexOf("_")||-1==mDataListInfo.imgs.lastIndexOf(".")||(mDataListInfo.imgs.lastIndexOf("_")>=mDataListInfo.imgs.lastIndexOf("."))||(mDataListInfo.imgs.lastIndexOf(".")-mDataListInfo.imgs.lastIndexOf("_"))>=10){
	            			imgsthumb = mDataListInfo.imgs;
	            		}else{
	            			String[] imgsStringNew = mDataListInfo.imgs.split(",");
	                		StringBuffer photos = new StringBuffer();
	                		if (imgsStringNew != null && imgsStringNew.length > 0) {
	                			photos.append(imgsStringNew[0].substring(0,imgsStringNew[0].lastIndexOf("_"))+imgsStringNew[0].substring(imgsStringNew[0].lastIndexOf("."), imgsStringNew[0].length()));
	                		}
	                		imgsthumb = photos.toString();
	            		}
	                	Intent mIntentImage = new Intent(mContext,BigPicActivity2.class);
	                	mIntentImage.putExtra("strImage", imgsthumb);
	                	mIntentImage.putExtra("strImagedescs", mDataListInfo.descs);
	                	mIntentImage.putExtra("fromActivtiy", "readilyshoot");
	                	mIntentImage.putExtra("indexStart", 0);
	                	mIntentImage.putExtra("typeclass", "0");
	                	mIntentImage.putExtra("savedetail", "00");
	                	Bundle extra = new Bundle();
	                	extra.putSerializable("newscontent", mDataListInfo);
	                	mIntentImage.putExtras(extra);
	                	mContext.startActivity(mIntentImage);
	               		overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
	                }
	            });
				// Applies the same suffix cut to every URL and joins them with a trailing comma,
				// so "a_1x2.jpg,b.jpg" becomes "a.jpg,b.jpg,". The tapped position becomes the
				// viewer's start index.
				gvshootmoreimage.setOnItemClickListener(new OnItemClickListener() {
	                @Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
	                	String imgsthumb = "";
	            		if(TextUtils.isEmpty(mDataListInfo.imgs)){
	            			imgsthumb = mDataListInfo.imgs;
	            		}else{
	            			String[] imgsStringNew = mDataListInfo.imgs.split(",");
	                		StringBuffer photos = new StringBuffer();
	                		if (imgsStringNew != null && imgsStringNew.length > 0) {
	                			for (int i = 0; i < imgsStringNew.length; i++) {
	                				if(TextUtils.isEmpty(imgsStringNew[i])||-1==imgsStringNew[i].lastIndexOf("_")||-1==imgsStringNew[i].lastIndexOf(".")||(imgsStringNew[i].lastIndexOf("_")>=imgsStringNew[i].lastIndexOf("."))||(imgsStringNew[i].lastIndexOf(".")-imgsStringNew[i].lastIndexOf("_"))>=10){
	                				    photos.append(imgsStringNew[i]+",");
	                				}else{
	                					photos.append(imgsStringNew[i].substring(0,imgsStringNew[i].lastIndexOf("_"))+imgsStringNew[i].substring(imgsStringNew[i].lastIndexOf("."), imgsStringNew[i].length())+",");
	                				}
								}
	                		}
	                		imgsthumb = photos.toString();
	            		}
	                	Intent mIntentImage = new Intent(mContext,BigPicActivity2.class);
	                	mIntentImage.putExtra("strImage", imgsthumb);
	                	mIntentImage.putExtra("strImagedescs", mDataListInfo.descs);
	                	mIntentImage.putExtra("fromActivtiy", "readilyshoot");
	                	mIntentImage.putExtra("indexStart", position);
	                	mIntentImage.putExtra("typeclass", "0");
	                	mIntentImage.putExtra("savedetail", "00");
	                	Bundle extra = new Bundle();
	                	extra.putSerializable("newscontent", mDataListInfo);
	                	mIntentImage.putExtras(extra);
	                	mContext.startActivity(mIntentImage);
	               		overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
	                }
	            });
				
				ImageLoader.getInstance().displayImage(mDataListInfo.userImg, ivshootuserImg);
				
				// Expects a stored user row with id 1; there is no try here, so a missing row
				// fails the whole setup, unlike getSessionIdAndToken.
				user = new UserDao(getApplicationContext()).queryForId(1);
				sessionId =user.getSessionId();
		        if(!TextUtils.isEmpty(user.getToken())){
		        	token = user.getToken();
		        }else{
		        	token = "";
		        }
		        // The listener is registered and the options applied here, but no fix is asked for
		        // until llplaceposition is tapped.
		        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		        mLocationClient.registerLocationListener( myListener );    //注册监听函数
		        initLocation();
		        mListMyComment=new ArrayList<GetCommentsDataClass.CommentsInfo>();
		        informationId = getIntent().getStringExtra("informationId");
		        title = getIntent().getStringExtra("title");
		        columnsId = getIntent().getStringExtra("columnsId");
		        tv_right.setVisibility(View.GONE);
		        tv_right.setOnClickListener(this);
		        ivcommentshare.setOnClickListener(this);
		        ivcollect.setOnClickListener(this);
		        ivcollect.setVisibility(View.GONE);
		        llwritecomment.setOnClickListener(this);
		        rlcommentview.setOnClickListener(this);
		        // Setting even a null listener makes the edit area clickable, so taps on it are
		        // consumed instead of reaching rlcommentview, whose click closes the panel.
		        lleditcontent.setOnClickListener(null);
		        btsendcomment.setOnClickListener(this);
		        llmoreone.setOnClickListener(this);
		        flCommentShow.setOnClickListener(this);
		        llplaceposition.setOnClickListener(this);
		        llsharemore.setOnClickListener(this);
		        llclickzan.setOnClickListener(this);
		        etinputcommont.setFocusable(true);
				etinputcommont.setFocusableInTouchMode(true);
				etinputcommont.requestFocus();
				tv_right.setText("");
				//获取Bitmap图片
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.icon_ellipse);
				//创建ImageSpan
				ImageSpan imgspan = new ImageSpan(this, bitmap);
				//用ImageSpan替换字符串icon
				SpannableString spanStr = new SpannableString("icon");
				spanStr.setSpan(imgspan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv_right.setText(spanStr);
				iv_back.setOnClickListener(this);
				
				mCommonAdaptercomment = new CommonAdapter(getApplicationContext(), mListMyComment, R.layout.item_deliciouscomment, ViewHolderListComment.class, mHandleCallBackListComment);
				//具有加载功能的listview
				xlvnewsdetailcomments.setPullLoadEnable(true);
				//具有下拉刷新功能的listview
				xlvnewsdetailcomments.setPullRefreshEnable(false);
				// The footer stays hidden until a load-more starts; every comments callback hides
				// it again.
				xlvnewsdetailcomments.mFooterView.hide();
				xlvnewsdetailcomments.setXListViewListener(new XListViewScrollview.IXListViewListener() {
					@Override
					public void onRefresh() {
					}
					@Override
					public void onLoadMore() {
						// Sends the last loaded comment's replyId so the server returns the next
						// page, and appends the result. With an empty list it loads the first
						// page.
						if(null!=mListMyComment&&mListMyComment.size()>0){
							isAddComment = true;
							getDataComments(mListMyComment.get(mListMyComment.size()-1).replyId);
						}else{
							isAddComment = false;
							getDataComments("");
						}
					}
				});
					
					SimpleDateFormat timeformatListComment = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
					Date now2 = new Date();
					String strTimeComment2 = timeformatListComment.format(now2);
					xlvnewsdetailcomments.setRefreshTime(strTimeComment2);
					
				xlvnewsdetailcomments.setAdapter(mCommonAdaptercomment);
				//举报页面
				mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
				lldaynighmode = (LinearLayout) mReportView.findViewById(R.id.lldaynighmode);
				try {
					SettingDao mSettingDao = new SettingDao(getApplicationContext());
					// Reads the stored night-style flag from row 1; any failure, such as a missing
					// row, is caught and leaves the background unchanged.
					if(mSettingDao.queryForId(1).isNightStyle == 0){
						if(lldaynighmode != null){
							lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
						}
					}else{
						if(lldaynighmode != null){
							lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mDialogReport = new DialogView(mContext, mReportView);
				//广告
				rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);
				rladvertisement.setOnClickListener(this);
				//内容过时
				rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
				rlobsolete.setOnClickListener(this);
				//文章重复
				rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
				rlrepeat.setOnClickListener(this);
				//错别字
				rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
				rlTypos.setOnClickListener(this);
				//低俗色情
				rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
				rlObscene.setOnClickListener(this);
				//标题夸张
				rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);
				rlTitleexaggeration.setOnClickListener(this);
				rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);
				rlErropointview.setOnClickListener(this);
				//内容事实不符
				rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
				rlopposedfact.setOnClickListener(this);
				//内容格式不符
				rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);
				rlContentformaterror.setOnClickListener(this);
				//疑似抄袭
				rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
				rlArticlesuspectedplagiarism.setOnClickListener(this);
				//内容质量差
				rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);
				rlArticlequalitydifference.setOnClickListener(this);
				
				//关闭按钮
				rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
				rlclosedialog.setOnClickListener(this);
				//举报提交按钮
				btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
				btreportsubmit.setOnClickListener(this);
				
			}
			
			/**
			 * Reads the session and token again from row 1, so a login done in LoginActivity takes
			 * effect on return. Empty values become "" instead of null, and on any exception both
			 * fields keep their previous values.
			 */
			private void getSessionIdAndToken() {
				try {
					user = new UserDao(getApplicationContext()).queryForId(1);
					if(TextUtils.isEmpty(user.getSessionId())){
					    sessionId = "";
					}else{
						sessionId = user.getSessionId();
					}
					if(TextUtils.isEmpty(user.getToken())){
					    token ="";
					}else{
						token =user.getToken();
					}
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
			}
			/**
			 * Runs on every return to the screen: it refreshes the credentials first, because both
			 * requests read sessionId and token, then reloads the first comment page (replacing
			 * the list) and the post's counts.
			 */
			@Override
			protected void onResume() {
				super.onResume();
				getSessionIdAndToken();
				isAddComment = false;
				getDataComments("");
				// In getShootInfo the body field "type" receives the "3" passed here as
				// shootInfoId, and the field "shootInfoId" comes from newsid.
				getShootInfo(false,Configs.appId, sessionId, token,"","3","") ;
			}
			
			

			/**
			 * Single handler for every registered view, split by view id. Requests are sent from
			 * here, and their answers come back to CallBack by flag.
			 */
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				// Retry from the error view: on a working network it shows the content and repeats
				// what onResume loads.
				case R.id.icErrorView://重新请求数据
					if(!isNetworkAvailable(mContext)){
						//网络不可用显示错误网页

						icErrorView.setVisibility(View.VISIBLE);
						flReadilyShoot.setVisibility(View.GONE);
						showToast("网络不可用");
					}else{
						icErrorView.setVisibility(View.GONE);
						flReadilyShoot.setVisibility(View.VISIBLE);
						getSessionIdAndToken();
						isAddComment = false;
						getDataComments("");
						getShootInfo(false,Configs.appId, sessionId, token,"","3","") ;
					}
					break;
				case R.id.iv_back:
					finish();
					break;
				// The stored "isMyShoot" flag chooses which items are built and whether showShare
				// gets "我的随手拍" or "随手拍广场", the label that picks the dialog's extra buttons.
				case R.id.tv_right:
					mListShareData.clear();
					if((Boolean)SPreferencesmyy.getData(mContext, "isMyShoot", false)){
						//我的随手拍：赞、删除
						mShareItemInfo = new ShareItemDataClass();
						mShareItemInfo.setShareName("赞");
						mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
						mListShareData.add(mShareItemInfo);
						
						mShareItemInfo = new ShareItemDataClass();
						mShareItemInfo.setShareName("删除");
						mShareItemInfo.setSharePicture(R.drawable.shoot_delete_btn);
						mListShareData.add(mShareItemInfo);
						
						showShare(mNewListInfo,"我的随手拍");
					}else{
						//随手拍广场：赞、举报
						mShareItemInfo = new ShareItemDataClass();
						mShareItemInfo.setShareName("赞");
						mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
						mListShareData.add(mShareItemInfo);
						mShareItemInfo = new ShareItemDataClass();
						mShareItemInfo.setShareName("举报");
						mShareItemInfo.setSharePicture(R.drawable.share_jubao);
						mListShareData.add(mShareItemInfo);
						showShare(mNewListInfo,"随手拍广场");
					}
					
					break;
				// Any other label makes showShare pass no extra buttons.
				case R.id.ivcommentshare:
					showShare(mNewListInfo,"");
					break;
				// Without a token the user is sent to LoginActivity; onResume then reloads the
				// token when they come back. With a token, the current typecollect is sent.
				case R.id.ivcollect://事件收藏
					//先判断是否登录，已登录则判断收藏状态，否则跳转到登录页面并显示提示
					if(TextUtils.isEmpty(token)){
						showToast("请登录后收藏");
						Intent loginIntent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(loginIntent, 1003);
					}else{
						getDataCollect(title, newsid, ivcollect,columnsId);
					}
					break;
				case R.id.llcollect://分享弹出框里的收藏按钮
					//先判断是否登录，已登录则判断收藏状态，否则跳转到登录页面并显示提示
					if(TextUtils.isEmpty(token)){
						showToast("请登录后收藏");
						Intent loginIntent = new Intent(mContext, LoginActivity.class);
						startActivityForResult(loginIntent, 1003);
					}else{
						getDataCollect(title, newsid, ivcollectpop, columnsId);
					}
					break;
				// Praises the item shown through informationId with an empty userId. ivnewszan
				// stays disabled while a comments request runs, see getDataComments.
				case R.id.ivnewszan://动声点赞
					getDataDoPraise("",title,informationId,ivnewszan,tvpraiseCount,null,"0");
					break;
				// Praises the post itself: its author id, its text as title and its id as
				// sourceId, with type "0", whereas comment praises use "1".
				case R.id.llclickzan://备注赞点击事件
					getDataDoPraise(mDataListInfo.userId,mDataListInfo.content,mDataListInfo.id,ivshootpriseCount,tvshootpriseCount,null,"0");
					break;
				case R.id.llpopclickzan://赞
					getDataDoPraise(mDataListInfo.userId,mDataListInfo.content,mDataListInfo.id,ivpopzan,tvshootpriseCount,null,"0");
					break;
				// Sets up a bottom dialog in which only the third button, labelled "删除" (delete),
				// is visible. Its listener posts the delete with newsid, and CallBack flag 6
				// closes the screen on success.
				case R.id.llmoreone://更多
					dialog = new BottomDiaogThreeButton(this);
					dialog.btn_cancel_Listener(new OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	dialog.dismiss();
	                        }
	                    });
					Button button1 = (Button) dialog.getButton1();
					Button button2 = (Button) dialog.getButton2();
					Button button3 = (Button) dialog.getButton3();
					Button buttonCancel = (Button) dialog.getButtonCancel();
					button1.setText("");
					button2.setText("");
					button3.setText("删除");
					button1.setVisibility(View.GONE);
					button2.setVisibility(View.GONE);
					dialog.btn_3_Listener(new OnClickListener() {
	                     @Override
	                     public void onClick(View v) {
	                     }
	                 });
					dialog.btn_3_Listener(new OnClickListener() {
	                     @SuppressLint("NewApi") 
	                     @Override
	                     public void onClick(View v) {
	                    	 dialog.dismiss();
	                    	 RequestParams params = new RequestParams("https://api.shootnews.example/shootInfoRemove.html");
	                    	 params.addBodyParameter("appId", Configs.appId);
	                    	 params.addBodyParameter("sessionId", sessionId);
	                    	 params.addBodyParameter("token", token);
	                    	 params.addBodyParameter("id", newsid);
	                    	 x.http().post(params, new CallBack(6, null, null, null));
	                     }
	                 });
					break;
				case R.id.tvcommentcancel:
					openOrCloseWriteComment();
					break;
				// Clears the reply target so the text is sent as a top-level comment. The
				// anonymous box is offered only to users with a token. tv_right stays disabled
				// until the panel closes or a request finishes.
				case R.id.llwritecomment:
					replyId = "";
					passiveReplyName = "";
					passiveReplyId = "";
					rlcommentview.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(token)){
						cbwhetheranonymous.setVisibility(View.GONE);
					}else{
						cbwhetheranonymous.setVisibility(View.VISIBLE);
					}
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					
					tv_right.setEnabled(false);
					break;
				case R.id.rlcommentview:  
					openOrCloseWriteComment();
					break;	
				case R.id.flCommentShow:
					Intent commentIntent = new Intent(mContext, NewCommentActivity.class);
					Bundle extra = new Bundle();
					extra.putSerializable("newscontent", mNewListInfo);
					commentIntent.putExtras(extra);
					commentIntent.putExtra("columnsId", columnsId);
					commentIntent.putExtra("fromType", "myshoot");
					mContext.startActivity(commentIntent);
					break;   
				// Restores the placeholder text, which btsendcomment treats as no place.
				case R.id.lldellocation:
					tvplaceposition.setText("点击获取位置");
					lldellocation.setVisibility(View.GONE);
					ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
					break;
				// Refuses blank input after trimming. The placeholder place is sent as "", and lng
				// and lat are whatever MyLocationListener last stored in Configs. The button stays
				// disabled until CallBack.onFinished re-enables it, which stops double sends.
				case R.id.btsendcomment://发评论
					if(TextUtils.isEmpty(etinputcommont.getText().toString().trim())){
						showToast("请输入评论内容");
						etinputcommont.setText("");
					}else{
						try {
							if(!TextUtils.isEmpty(tvplaceposition.getText().toString())&&tvplaceposition.getText().toString().equals("点击获取位置")){
								location = "";
							}else{
								location = tvplaceposition.getText().toString();
							}
							String anonymous;
							if (cbwhetheranonymous.isChecked()) {
								anonymous = "true";
							} else {
								anonymous = "false";
							}
							btsendcomment.setEnabled(false);//请求结束前不能再次点击
							sendCommentSave(newsid, location, Configs.lng, Configs.lat, replyId, passiveReplyName, passiveReplyId, etinputcommont.getText().toString().trim(), anonymous);
						} catch (Exception  e) {
							e.printStackTrace();
						} 
					}		
					break;
				// Clears the previous place names and starts the client; with scan span 0 this
				// gives one fix, delivered to MyLocationListener.
				case R.id.llplaceposition://点击获取位置布局
					//启动定位
					mListLocation.clear();
					mLocationClient.start();
					break;
				case R.id.llshareview://点击分享布局背景
					SPreferencesmyy.setData(mContext, "isMyShoot", false);
					finish();
					break;
				// Each report reason toggles its code in mListReportCode. Once three codes are
				// selected, taps on unselected rows return early, while selected rows can still be
				// cleared. For example, with "1","2","3" chosen, tapping rlTypos does nothing, and
				// tapping rladvertisement removes "1". remove takes the String as an object, so it
				// removes by value, not by index.
				case R.id.rladvertisement://广告
					if(mListReportCode.size() == 3&&!rladvertisement.isSelected()){
						return;
					}
					if(rladvertisement.isSelected()){
						rladvertisement.setSelected(false);
						mListReportCode.remove("1");
					}else{
						rladvertisement.setSelected(true);
						mListReportCode.add("1");
					}
					break;
				case R.id.rlobsolete://内容过时
					if(mListReportCode.size() == 3&&!rlobsolete.isSelected()){
						return;
					}
					if(rlobsolete.isSelected()){
						rlobsolete.setSelected(false);
						mListReportCode.remove("2");
					}else{
						rlobsolete.setSelected(true);
						mListReportCode.add("2");
					}
					break;
				case R.id.rlrepeat://文章重复
					if(mListReportCode.size() == 3&&!rlrepeat.isSelected()){
						return;
					}
					if(rlrepeat.isSelected()){
						rlrepeat.setSelected(false);
						mListReportCode.remove("3");
					}else{
						rlrepeat.setSelected(true);
						mListReportCode.add("3");
					}
					break;
				case R.id.rlTypos://错别字
					if(mListReportCode.size() == 3&&!rlTypos.isSelected()){
						return;
					}
					if(rlTypos.isSelected()){
						rlTypos.setSelected(false);
						mListReportCode.remove("4");
					}else{
						rlTypos.setSelected(true);
						mListReportCode.add("4");
					}
					break;
				case R.id.rlObscene://低俗色情
					if(mListReportCode.size() == 3&&!rlObscene.isSelected()){
						return;
					}
					if(rlObscene.isSelected()){
						rlObscene.setSelected(false);
						mListReportCode.remove("5");
					}else{
						rlObscene.setSelected(true);
						mListReportCode.add("5");
					}
					break;
				case R.id.rlTitleexaggeration://标题夸张
					if(mListReportCode.size() == 3&&!rlTitleexaggeration.isSelected()){
						return;
					}
					if(rlTitleexaggeration.isSelected()){
						rlTitleexaggeration.setSelected(false);
						mListReportCode.remove("6");
					}else{
						rlTitleexaggeration.setSelected(true);
						mListReportCode.add("6");
					}
					break;
				case R.id.rlErropointview:
					if(mListReportCode.size() == 3&&!rlErropointview.isSelected()){
						return;
					}
					if(rlErropointview.isSelected()){
						rlErropointview.setSelected(false);
						mListReportCode.remove("7");
					}else{
						rlErropointview.setSelected(true);
						mListReportCode.add("7");
					}
					break;
				case R.id.rlopposedfact://内容事实不符
					if(mListReportCode.size() == 3&&!rlopposedfact.isSelected()){
						return;
					}
					if(rlopposedfact.isSelected()){
						rlopposedfact.setSelected(false);
						mListReportCode.remove("8");
					}else{
						rlopposedfact.setSelected(true);
						mListReportCode.add("8");
					}
					break;
				case R.id.rlContentformaterror://内容格式不符
					if(mListReportCode.size() == 3&&!rlContentformaterror.isSelected()){
						return;
					}
					if(rlContentformaterror.isSelected()){
						rlContentformaterror.setSelected(false);
						mListReportCode.remove("9");
					}else{
						rlContentformaterror.setSelected(true);
						mListReportCode.add("9");
					}
					break;
				case R.id.rlArticlesuspectedplagiarism://疑似抄袭
					if(mListReportCode.size() == 3&&!rlArticlesuspectedplagiarism.isSelected()){
						return;
					}
					if(rlArticlesuspectedplagiarism.isSelected()){
						rlArticlesuspectedplagiarism.setSelected(false);
						mListReportCode.remove("10");
					}else{
						rlArticlesuspectedplagiarism.setSelected(true);
						mListReportCode.add("10");
					}
					break;
				case R.id.rlArticlequalitydifference://内容质量差
					if(mListReportCode.size() == 3&&!rlArticlequalitydifference.isSelected()){
						return;
					}
					if(rlArticlequalitydifference.isSelected()){
						rlArticlequalitydifference.setSelected(false);
						mListReportCode.remove("11");
					}else{
						rlArticlequalitydifference.setSelected(true);
						mListReportCode.add("11");
					}
					break;
				case R.id.rlclosedialog://关闭举报页面
					if((null!=mDialogReport)&&mDialogReport.isShowing()){
						mDialogReport.dismiss();
					}
					break;
				case R.id.tvcommentmore://查看更多评论
					Intent mIntentMoreComment = new Intent(mContext, NewCommentActivity.class);
					Bundle extraMore = new Bundle();
					extraMore.putSerializable("newscontent", mNewListInfo);
					mIntentMoreComment.putExtras(extraMore);
					mIntentMoreComment.putExtra("columnsId", columnsId);
					mIntentMoreComment.putExtra("fromType", "myshoot");
					mContext.startActivity(mIntentMoreComment);
					break;
				// Joins the codes with a trailing comma, so ["5","2"] becomes "5,2,". The reported
				// item is the current replyId, which ItemOnClick's report button sets. return
				// leaves the dialog open when nothing is selected.
				case R.id.btreportsubmit://提交举报
					if(mListReportCode.size() == 0){
						showToast("至少选择一个举报类型才可以提交");
						return;
					}
					StringBuffer codes = new StringBuffer();
					for (int i = 0; i < mListReportCode.size(); i++) {
						codes.append(mListReportCode.get(i)+",");
					}
					getReportNews(codes.toString(),replyId);
					break;
					default:
					break;
				}
			}
			//点击收藏
			private void getDataCollect(String title,String newsId,ImageView ivcollect,String columnsId){
				noNetNote();
		        RequestParams params = new RequestParams("https://api.shootnews.example/collect.html");
		        params.addBodyParameter("appId", Configs.appId);
		        params.addBodyParameter("sessionId", sessionId);
		        params.addBodyParameter("token", token);
		        params.addBodyParameter("type",typecollect);
		        params.addBodyParameter("columnsId",columnsId);
		        params.addBodyParameter("title",title);
		        params.addBodyParameter("sourceId", newsId);
		        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
		        x.http().post(params, new CallBack(4,ivcollect, null, null));
			}
			/**
			 * Only closes: it hides the keyboard and the panel and re-enables tv_right, and does
			 * nothing when the panel is already hidden.
			 */
			private void openOrCloseWriteComment() {
				if(rlcommentview.isShown()){
					InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
					rlcommentview.setVisibility(View.GONE);
					tv_right.setEnabled(true);
				}
			}

			/**
			 * Passes every result to UMShareAPI first so share callbacks still arrive. A place
			 * result sets the place text, which decides whether the delete-place row and the
			 * filled pin show, then reopens the keyboard for the comment. data is read without a
			 * null check when the code is RESULT_OK.
			 */
			@SuppressLint("NewApi")
			@Override
		    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		        super.onActivityResult(requestCode, resultCode, data);
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);  
				Log.d("result","onActivityResult");
				if (resultCode == RESULT_OK && requestCode == GETLOCATION) {//选择位置
					String locationstring =  data.getStringExtra("location");
					tvplaceposition.setText(locationstring);
					if(!TextUtils.isEmpty(tvplaceposition.getText().toString())&&tvplaceposition.getText().toString().equals("点击获取位置")){
						lldellocation.setVisibility(View.GONE);
						ivlocation.setBackground(getResources().getDrawable(R.drawable.location_bg));
					}else{
						lldellocation.setVisibility(View.VISIBLE);
						ivlocation.setBackground(getResources().getDrawable(R.drawable.comment_location));
					}
					AppUtil.KeyBoard(etinputcommont, "open");
				}
		    }
			
			
			//获取评论信息
			private void getDataComments(String pageTime){
				noNetNote();
				ivnewszan.setEnabled(false);//获取信息之后点赞才能再次点击
		        RequestParams params = new RequestParams("https://api.shootnews.example/comments.html");
		        params.addBodyParameter("appId", Configs.appId);
		        params.addBodyParameter("sessionId", sessionId);
		        params.addBodyParameter("token", token);
		        params.addBodyParameter("sourceId", newsid);
		        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
		        params.addBodyParameter("lastReplyId",pageTime);
		        x.http().post(params, new CallBack(1,null, null, null));
		        
			}
			
			//请求点赞接口
			private void getDataDoPraise(String userId,String title,String sourceId,ImageView ivdoPraise,TextView tvpriseCount,LinearLayout llclickzan,String type){
				noNetNote();
		        RequestParams params = new RequestParams("https://api.shootnews.example//doPraise.html");
		        params.addBodyParameter("appId", Configs.appId);
		        params.addBodyParameter("sessionId", sessionId);
		        params.addBodyParameter("token", token);
		        params.addBodyParameter("userId", userId);
		        params.addBodyParameter("title", title);
		        params.addBodyParameter("type", type);
		        params.addBodyParameter("sourceId", sourceId);
		        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
		        x.http().post(params, new CallBack(2,ivdoPraise,tvpriseCount, llclickzan));
			}
			
		
			//请求举报接口
			private void getReportNews(String reportCodes,String replyId){
				noNetNote();
				
		        RequestParams params = new RequestParams("https://api.shootnews.example/user/commentReport.html");
		        params.addBodyParameter("appId", Configs.appId);
		        params.addBodyParameter("sessionId", sessionId);
		        params.addBodyParameter("token", token);
		        params.addBodyParameter("content", "");
		        params.addBodyParameter("type", "1");
		        params.addBodyParameter("sourceId", replyId);
		        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
		        params.addBodyParameter("reportCodes",reportCodes);
		        x.http().post(params, new CallBack(5, null, null, null));
			}
			
			
			//请求发表评论接口
			private void sendCommentSave(String sourceId,String place,String lng,String lat, String replyId,String passiveReplyName,String passiveReplyId,String content,String isAnonymous){
				noNetNote();
		        RequestParams params = new RequestParams("https://api.shootnews.example//commentSave.html");
		        params.addBodyParameter("appId", Configs.appId);
		        params.addBodyParameter("sessionId", sessionId);
		        params.addBodyParameter("token", token);
		        params.addBodyParameter("sourceId", sourceId);
		        params.addBodyParameter("sourceType", mNewListInfo.sourceType);
		        params.addBodyParameter("place", place);
		        params.addBodyParameter("lng", lng);
		        params.addBodyParameter("lat",lat);
		        params.addBodyParameter("replyId", replyId);
		        params.addBodyParameter("passiveReplyName",passiveReplyName);
		        params.addBodyParameter("passiveReplyId", passiveReplyId);
		        params.addBodyParameter("content", content);
		        params.addBodyParameter("isAnonymous", isAnonymous);
		        x.http().post(params, new CallBack(7, null, null, null));
			}

			/**
			 * Only shows a toast when offline; the return leaves this method alone, so each caller
			 * still goes on to send its request.
			 */
			private void noNetNote() {
				if (!isNetworkAvailable(mContext)) {
					showToast("网络不可用");
					return;
				}
			}

		    
		    /**
		     * Opens BigPicActivity with the given image string and ignores empty strings.
		     */
		    public class JavaScriptInterface {
		        Context mContext;
		     
		        /** Instantiate the interface and set the context */
		        JavaScriptInterface(Context c) {
		            mContext = c;
		        }
		     
		        /** Open the given images in the big picture viewer */
		        public void getPhotoImagePathArray(String strImage) {
		                if(!TextUtils.isEmpty(strImage))
		                    {
		                Intent mIntent = new Intent(ReadilyShootDetailActivity.this,BigPicActivity.class);
		                mIntent.putExtra("strImage",strImage);
		                startActivity(mIntent);
		                }
		        }
		        public void getSessionToken(String strToken) {
		        }
		    }
			
			/**
			 * Back closes an open comment panel instead of being passed to the default key
			 * handling; otherwise the key is handled as usual.
			 */
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && rlcommentview.isShown()) {
					 rlcommentview.setVisibility(View.GONE);
					return false;
				} else{
					return super.onKeyDown(keyCode, event);
				}
			}
			
			/**
			 * Handles one location fix: builds a log text, stores the coordinates in Configs on
			 * network fixes, gathers place names, then stops the client and opens
			 * MyLocationActivity for the user to pick one. One instance is kept in myListener, so
			 * locationAddress keeps its last value across fixes.
			 */
			public class MyLocationListener implements BDLocationListener {
		        String cityname = "";
				private String locationAddress;
		        @Override
		        public void onReceiveLocation(BDLocation location) {
		            //Receive Location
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
		            // A GPS fix records only the address here; Configs.lat and Configs.lng are
		            // updated only in the network branch.
		            if (location.getLocType() == BDLocation.TypeGpsLocation){
		                sb.append("\nspeed : ");
		                sb.append(location.getSpeed());
		                sb.append("\nsatellite : ");
		                sb.append(location.getSatelliteNumber());
		                sb.append("\nheight : ");
		                sb.append(location.getAltitude());
		                sb.append("\ndirection : ");
		                sb.append(location.getDirection());
		                sb.append("\naddr : ");
		                sb.append(location.getAddrStr());
		                this.locationAddress = location.getAddrStr();
		                sb.append("\ndescribe : ");
		                sb.append("gps定位成功");
		                cityname = location.getCity();
		            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
		                sb.append("\naddr : ");
		                sb.append(location.getAddrStr());
		                sb.append("\noperationers : ");
		                sb.append(location.getOperators());
		                Configs.lat  = ""+location.getLatitude();
		                Configs.lng  = ""+location.getLongitude(); 
		                sb.append("\ndescribe : ");
		                locationAddress = location.getAddrStr();
		                Configs.location = locationAddress;//保存到内存用于界面显示
		                sb.append("网络定位成功");
		                cityname = location.getCity();
		            } else if (location.getLocType() == BDLocation.TypeOffLineLocation){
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
		            sb.append(location.getLocationDescribe());//位置语义化信息
		            List<Poi> list = location.getPoiList();// POI数据
		            if (list != null) {
		                sb.append("\npoilist size = : ");
		                sb.append(list.size());
		                // Every place name is added for the picker.
		                for (Poi p : list) {
		                    sb.append("\npoi= : ");
		                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
		                    mListLocation.add(p.getName());
		                }
		            }
		            // Without any place names, the address is the only choice; it may be null when
		            // no earlier fix set it.
		            if(mListLocation.size()==0){
		            	mListLocation.add(locationAddress);
		            }
		            Log.i("BaiduLocationApiDem", sb.toString());
		            Intent mIntent = new Intent(mContext,MyLocationActivity.class);
		            mIntent.putExtra("listlocation", mListLocation);
		            // Stopped before opening the picker so no further fixes arrive while it is
		            // open; the next tap on the place row starts it again.
		            mLocationClient.stop();
		        	startActivityForResult(mIntent, GETLOCATION);
		        	
		        }
			}
			private  void initLocation(){
				option = new LocationClientOption();
				//可选，设置定位模式，默认高精度
				//LocationMode.Hight_Accuracy：高精度；
				//LocationMode. Battery_Saving：低功耗；
				//LocationMode. Device_Sensors：仅使用设备；
				option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); 
				//可选，设置返回经纬度坐标类型，默认gcj02
				//gcj02：国测局坐标；
				//bd09ll：百度经纬度坐标；
				//bd09：百度墨卡托坐标；
				//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
				option.setCoorType("bd09ll");     
				//可选，设置发起定位请求的间隔，int类型，单位ms
				//如果设置为0，则代表单次定位，即仅定位一次，默认为0
				//如果设置非0，需设置1000ms以上才有效
				option.setScanSpan(0);        
				//可选，设置是否使用gps，默认false
				//使用高精度和仅用设备两种定位模式的，参数必须设置为true
				option.setOpenGps(true); 
				//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
				option.setLocationNotify(true);     
				//可选，定位SDK内部是一个service，并放到了独立进程。
				//设置是否在stop的时候杀死这个进程
				option.setIgnoreKillProcess(false); 
				//可选，设置是否收集Crash信息，默认收集，即参数为false
				option.SetIgnoreCacheException(false);      
				//可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
				option.setEnableSimulateGps(false);
				//可选，设置是否需要地址信息，默认不需要
				option.setIsNeedAddress(true);
				//可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
				option.setIsNeedLocationDescribe(true);
				//可选，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
				option.setIsNeedLocationPoiList(true);
				// Applied before any start, so the first fix already includes the address,
				// location description and place list that MyLocationListener reads.
				mLocationClient.setLocOption(option);
				
			}
			/**
			 * Handles the answer to each request sent with a flag. ivZan and tvZan are the icon
			 * and count to update on a praise, while flag 4 uses ivZan for the collect image.
			 * linearLayout is the comment row re-enabled after a praise.
			 */
			@SuppressLint("NewApi")
			private class CallBack implements ProgressCallback<String>{
		        private ImageView ivZan;
		        private TextView tvZan;
		        /**
		         * Flag 6 is the post delete sent from the more dialog.
		         */
		        private int flag;//请求标记 1:获取评论; 2:点赞; 4:收藏; 5:举报; 7:发评论
				private LinearLayout linearLayout;
				
				public CallBack(int flag,ImageView ivZan,TextView tvZan,LinearLayout llZan) {
					this.flag = flag;
					this.ivZan = ivZan;
					this.tvZan = tvZan;
					this.linearLayout = llZan;
					
				}

				@Override
				public void onStarted() {
					
				}

				@Override
				public void onLoading(long total, long current, boolean isDownloading) {
					
				}

				@Override
				public void onSuccess(String result) {
					if(this.flag==1){
						final GetCommentsDataClass mGetCommentsDataClass = new GetCommentsDataClass();
						mGetCommentsDataClass.getDataClassFromStr(result);
						
						xlvnewsdetailcomments.mFooterView.hide();
						// Assumes dataList is set whenever data is; an empty result still shows
						// the comment section.
						if (mGetCommentsDataClass.data!=null && mGetCommentsDataClass.data.dataList.size()>0) {
							llcommentview.setVisibility(View.VISIBLE);
							xlvnewsdetailcomments.mFooterView.hide();
							if (mGetCommentsDataClass.code!=null&&mGetCommentsDataClass.code.equals("0")&&mGetCommentsDataClass.data.dataList.size()>0) {
								// A fresh load (isAddComment false) clears the old rows first; a
								// load-more keeps them.
								if(!isAddComment){
								   mListMyComment.clear();
								}
							    // Only the first five rows of each answer are added, and the
							    // "more" link is shown; for example, eight rows give five added
							    // plus the link, which opens NewCommentActivity.
							    if(mGetCommentsDataClass.data.dataList.size()>5){//只显示5个评论
							    	tvcommentmore.setVisibility(View.VISIBLE);
							    	for (int i = 0; i < 5; i++) {
							    		 mListMyComment.add(mGetCommentsDataClass.data.dataList.get(i));
									}
								   }else{
									   tvcommentmore.setVisibility(View.GONE);
							    	   mListMyComment.addAll(mGetCommentsDataClass.data.dataList);
								   }
								mCommonAdaptercomment.notifyDataSetChanged();
							}else{
								if(!TextUtils.isEmpty(mGetCommentsDataClass.msg)){
									showToast(mGetCommentsDataClass.msg);
								}else{
									showToast(Configs.INTENT_ERROR);
								}
							}
						}else{
							llcommentview.setVisibility(View.VISIBLE);
						}
					 }else if(this.flag ==2){
						//点赞
						DoPraiseDataClass doPraiseDataClass = new DoPraiseDataClass();
						doPraiseDataClass.getDataClassFromStr(result);
				        if (doPraiseDataClass!=null&&!TextUtils.isEmpty(doPraiseDataClass.code)&&doPraiseDataClass.code.equals("0")) {
				        	showToast("点赞成功");
				        	if (null!=this.linearLayout) {
								this.linearLayout.setEnabled(true);
							}
				        	//点赞成功后刷新评论接口
				        	isAddComment = false;
				        	// Reloads the first comment page so praise marks on the comment rows
				        	// match the server.
				        	getDataComments("");
				        	if (null!=this.tvZan) {
				        		String strZan = this.tvZan.getText().toString();
					        	// Adds one to the shown count: "12" becomes "13". Text that is not
					        	// a number, such as "", gives 1.
					        	int zanCount = 1;
					        	try {
					        		zanCount = Integer.parseInt(strZan)+1;
								} catch (Exception e) {
								}
					        	
					        	this.tvZan.setText(zanCount+"");
							}
				        	SPreferencesmyy.setData(mContext, "isPraisedSuccess", "1");
				        	// Every caller passes a non-null count view, which this line relies
				        	// on; the count is stored for other screens under "isPraisedCount".
				        	SPreferencesmyy.setData(mContext, "isPraisedCount", tvZan.getText().toString());
				        	this.ivZan.setSelected(true);
				        	if (null!=ivpopzan) {
				        		ivpopzan.setSelected(true);
				        	}
				        }else{
				        	if (null!=this.linearLayout) {
								this.linearLayout.setEnabled(true);
							}
				        	if(!TextUtils.isEmpty(doPraiseDataClass.msg)){
				        		showToast(doPraiseDataClass.msg);
				        	}else{
				        		showToast(Configs.INTENT_ERROR);
				        	}
				        	
				        }
					}else if(this.flag ==4){
						//随手拍的收藏
						CollectedDataClass collectedDataClass = new CollectedDataClass();
						collectedDataClass.getDataClassFromStr(result);
				        if (collectedDataClass!=null&&!TextUtils.isEmpty(collectedDataClass.code)&&collectedDataClass.code.equals("0")) {
				        	// State machine over typecollect: when it is "0" (collected), a true
				        	// answer means the item is now uncollected and it becomes "1";
				        	// otherwise the answer means collected and it becomes "0". A false
				        	// data or a failed answer always ends as uncollected with "1".
				        	if(collectedDataClass.data){
				        		if(!TextUtils.isEmpty(typecollect)&&typecollect.equals("0")){
				        			if(null!=this.ivZan){
				        				this.ivZan.setSelected(false);
				        			}
				        		  ivcollect.setSelected(false);
				        	      typecollect = "1";
				        	      showToast("取消收藏");
				        		}else{
				        			if(null!=this.ivZan){
				        				this.ivZan.setSelected(true);
				        			}
				        			 ivcollect.setSelected(true);
				        			showToast("收藏成功");
				        			typecollect = "0";
				        		}
				        	}else{
				                if(null!=this.ivZan){
			        				this.ivZan.setSelected(false);
			        			}
				        		ivcollect.setSelected(false);
				                showToast("取消收藏");
			        			typecollect = "1";
				        	}
				        }else{
				        	typecollect = "1";
		                    showToast("取消收藏");
		                    if(null!=this.ivZan){
		        				this.ivZan.setSelected(false);
		        			}
		        		    ivcollect.setSelected(false);
				        	if(!TextUtils.isEmpty(collectedDataClass.msg)){
				        		showToast(collectedDataClass.msg);
				        	}
				        }
					}else if(this.flag == 5){
						//举报
						CollectedDataClass reportNewsDataClass = new CollectedDataClass();
						reportNewsDataClass.getDataClassFromStr(result);
				        if (reportNewsDataClass!=null&&!TextUtils.isEmpty(reportNewsDataClass.code)&&reportNewsDataClass.code.equals("0")) {
				        	showToast("举报成功");
				        	// On success the list and the row selection are reset together so the
				        	// next report starts empty.
				        	mListReportCode.clear();
				        	setReportSelectFalse();
				        }else{
				        	if(!TextUtils.isEmpty(reportNewsDataClass.msg)){
				        		showToast(reportNewsDataClass.msg);
				        	}else{
				        		showToast("举报失败");
				        	}
				        }
						if(null!=mDialogReport&&mDialogReport.isShowing()){
							mDialogReport.dismiss();
						}
						// dialog is the comment's bottom dialog from ItemOnClick, which is the
						// only place that shows the report dialog, so it has been set by the time
						// this runs.
						dialog.dismiss();
					}else if(this.flag == 6){
						//删除
						DeleteShootInfoDataClass deleteDataClass = new DeleteShootInfoDataClass();
						deleteDataClass.getDataClassFromStr(result);
						if ("0".equals(deleteDataClass.code)) {
							showToast("删除成功");
							// Closing the screen on success leaves no view of the deleted post.
							finish();
						} else {
							showToast(TextUtils.isEmpty(deleteDataClass.msg) ? "删除失败" : deleteDataClass.msg);
						}
					}else if(this.flag == 7){
						//发评论
						CollectedDataClass reportNewsDataClass = new CollectedDataClass();
						reportNewsDataClass.getDataClassFromStr(result);
				        if (reportNewsDataClass!=null&&!TextUtils.isEmpty(reportNewsDataClass.code)&&reportNewsDataClass.code.equals("0")) {
				        	if(!TextUtils.isEmpty(reportNewsDataClass.msg)){
				        		showToast(reportNewsDataClass.msg);
				        	}else{
				        		showToast("评论成功");	
				        	}
				        	//评论成功后刷新评论接口
				        	isAddComment = false;
				        	// On success the first page is reloaded and NewCommentActivity opens
				        	// to show the full list.
				        	getDataComments("");
		                	Intent mIntent = new Intent(mContext,NewCommentActivity.class);
		    				mIntent.putExtra("columnsId", columnsId);
		    				Bundle extra = new Bundle();
		    				extra.putSerializable("newscontent", mNewListInfo);
		    				mIntent.putExtra("fromType", "myshoot");
		    				mIntent.putExtras(extra);
		    				mContext.startActivity(mIntent);
				        }else{
				        	if(!TextUtils.isEmpty(reportNewsDataClass.msg)){
				        		showToast(reportNewsDataClass.msg);
				        	}else{
				        		showToast("评论失败");	
				        	}
				        }
				        // Runs on success and on failure: the text is cleared and the panel and
				        // keyboard are closed either way.
				        etinputcommont.setText("");
				    	rlcommentview.setVisibility(View.GONE);
				    	InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(etinputcommont.getWindowToken(), 0);
					}
			      }
					
				

				@Override
				public void onWaiting() {
					
				}

				@Override
				public void onCancelled(CancelledException cex) {
					// Only praise requests undo state on failure, by re-enabling the comment row;
					// the other flags show nothing on error or cancel.
					if(this.flag ==2){
						if (null!=this.linearLayout) {
							this.linearLayout.setEnabled(true);
						}
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					if(this.flag ==2){
						if (null!=this.linearLayout) {
							this.linearLayout.setEnabled(true);
						}
					}
				}

				/**
				 * Runs after every request of any flag, so the send button, tv_right and the
				 * load-more footer always come back.
				 */
				@Override
				public void onFinished() {
					btsendcomment.setEnabled(true);
					tv_right.setEnabled(true);
					xlvnewsdetailcomments.mFooterView.hide();
					xlvnewsdetailcomments.stopLoadMore();
					if(this.flag==1){
						dismissProgressDialog();
						ivnewszan.setEnabled(true);
					}else if(this.flag ==2){
						if (null!=this.linearLayout) {
							this.linearLayout.setEnabled(true);
						}
					}
				}

		    }
			
			/**
			 * Clears all eleven reason rows; callers pair it with mListReportCode.clear() so the
			 * view state and the codes stay in step.
			 */
			private void setReportSelectFalse() {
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
			//请求是否点赞了
			private void getShootInfo(boolean banner,String appId,String sessionId,String token,String type,String shootInfoId,String lastId) {
				RequestParams params = new RequestParams("https://api.shootnews.example//shootInfo.html");
		        params.addBodyParameter("appId", Configs.appId);
		        params.addBodyParameter("sessionId", sessionId);
		        params.addBodyParameter("token", token);
		        params.addBodyParameter("shootInfoId",newsid );
		        params.addBodyParameter("type", shootInfoId);
		        params.addBodyParameter("lastId", lastId);
		        x.http().post(params, new CallBackShootInfo());
			}
			
			/**
			 * Uses the first item of the answer to fill the praise count, praise icon and reply
			 * count, and stores the reply count under "listdatatypecount". A failed request is
			 * ignored without a message.
			 */
			private class CallBackShootInfo implements ProgressCallback<String> {
				@Override
				public void onCancelled(CancelledException cex) {
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {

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
				public void onWaiting() {
				}
				@Override
				public void onSuccess(String result) {
					NewListItemDataClass mNewListItemDataClass = new NewListItemDataClass();
					mNewListItemDataClass.getDataClassFromStr(result);
					if (mNewListItemDataClass.data != null&&mNewListItemDataClass.data.dataList!=null && mNewListItemDataClass.data.dataList.size() > 0) {
						if(!TextUtils.isEmpty(mNewListItemDataClass.data.dataList.get(0).priseCount)){
							tvpraiseCount.setText(mNewListItemDataClass.data.dataList.get(0).priseCount);
						}else{
							tvpraiseCount.setText("");
						}
						if(!TextUtils.isEmpty(mNewListItemDataClass.data.dataList.get(0).isPraised)&&mNewListItemDataClass.data.dataList.get(0).isPraised.equals("1")){
							ivnewszan.setSelected(true);
						}else{
							ivnewszan.setSelected(false);
						}
						if(!TextUtils.isEmpty(mNewListItemDataClass.data.dataList.get(0).replyCount)){
							tvreplyCount.setText(mNewListItemDataClass.data.dataList.get(0).replyCount);
							SPreferencesmyy.setData(mContext, "listdatatypecount", mNewListItemDataClass.data.dataList.get(0).replyCount);
							tvlistcommont.setText("最新评论");
						}else{
							tvreplyCount.setText("");
							tvlistcommont.setText("最新评论");
						}
						
					}else{
						if(!TextUtils.isEmpty(mNewListItemDataClass.msg)){
						   showToast(mNewListItemDataClass.msg);
						}
					}

				}

			}
			
		  /**
		   * Views of one comment row, handed by CommonAdapter to mHandleCallBackListComment as
		   * holder.
		   */
		  public static class ViewHolderListComment {
			   ImageView ivheaderImg;
			   CustomFontTextView tvuserName;
			   CustomFontTextView tvcommentTime;
			   CustomFontTextView tvcommentlocation;
			   LinearLayout llcommentlocation;
			   CustomFontTextView tvcontent;
			   CustomFontTextView tvreplyCount;
			   ImageView ivdoPraise;
			   CustomFontTextView tvpassiveReplyContent;
			   LinearLayout llpassiveReplyview;
			   CustomFontTextView tvpraise;
			   LinearLayout llclickzan;
			   LinearLayout llReplyComment;
		  }
		  
		  /**
		   * Binds one comment row. The row opens ItemOnClick's dialog, the praise area sends a
		   * comment praise, and the reply area points the comment panel at this comment.
		   */
		  private CommonAdapter.HandleCallBack mHandleCallBackListComment = new CommonAdapter.HandleCallBack() {
				
				@SuppressWarnings({ "deprecation", "static-access" })
				@Override
				public void handle(int position, View view, ViewGroup parent,
						Object holder, Object data) {
					final ViewHolderListComment mViewHolder = (ViewHolderListComment) holder;
					final GetCommentsDataClass.CommentsInfo mCommentsInfo = (GetCommentsDataClass.CommentsInfo) data;
					ImageLoader.getInstance().displayImage(mCommentsInfo.headerImg, mViewHolder.ivheaderImg);
					mViewHolder.tvuserName.setText(mCommentsInfo.userName);
					mViewHolder.tvcommentTime.setText(mCommentsInfo.commentTime);
					mViewHolder.tvpraise.setText(mCommentsInfo.praise);
					mViewHolder.tvcontent.setText(mCommentsInfo.content);
					mViewHolder.tvpraise.setText(mCommentsInfo.praiseCount);
					mViewHolder.tvreplyCount.setText(mCommentsInfo.replyCount);
					
					// Each bind creates a new listener holding this row's comment, so reused views
					// never act on an earlier comment.
					view.setOnClickListener(new ItemOnClick(mCommentsInfo.content,mCommentsInfo));
					if(TextUtils.isEmpty(mCommentsInfo.passiveReplyName)){
						mViewHolder.llpassiveReplyview.setVisibility(View.GONE);
					}else{
						mViewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
						// Shows whom the comment answers, with the name coloured by replayColor,
						// followed by the quoted text.
						mViewHolder.tvpassiveReplyContent.setText(Html.fromHtml("回复  <font color="+replayColor+">"+mCommentsInfo.passiveReplyName+"</font>  的评论："+mCommentsInfo.passiveReplyContent));
					}
					if(TextUtils.isEmpty(mCommentsInfo.place)){
						mViewHolder.llcommentlocation.setVisibility(View.GONE);
					}else{
						mViewHolder.llcommentlocation.setVisibility(View.VISIBLE);
						mViewHolder.tvcommentlocation.setText(mCommentsInfo.place);
					}
					if(!TextUtils.isEmpty(mCommentsInfo.isPraised)&&mCommentsInfo.isPraised.equals("1")){
						mViewHolder.ivdoPraise.setSelected(true);
					}else{
						mViewHolder.ivdoPraise.setSelected(false);
					}
					//回复评论的赞
					mViewHolder.llclickzan.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Disabled before the request to block repeated praises; CallBack flag
							// 2 enables it again on every outcome.
							mViewHolder.llclickzan.setEnabled(false);
							getDataDoPraise(mCommentsInfo.userId,mCommentsInfo.content,mCommentsInfo.replyId,mViewHolder.ivdoPraise,mViewHolder.tvpraise,mViewHolder.llclickzan,"1");
						}
					});
					mViewHolder.llReplyComment.setOnClickListener(new OnClickListener() {
						@SuppressLint("ResourceAsColor")
						@Override
						public void onClick(View v) {
							// The next send answers this comment and names its author as the
							// passive party.
							replyId = mCommentsInfo.replyId;
					    	passiveReplyName = mCommentsInfo.userName;
					    	passiveReplyId = mCommentsInfo.userId;
							rlcommentview.setVisibility(View.VISIBLE);
							if(TextUtils.isEmpty(token)){
								cbwhetheranonymous.setVisibility(View.GONE);
							}else{
								cbwhetheranonymous.setVisibility(View.VISIBLE);
							}
							InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
							inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
				}
			};
			
			public static class ViewHolderGridView {
				ImageView ivshootimage;
			}
			/**
			 * Makes every grid cell a square of screenWidth/3-20 pixels; 1080 gives 340 by 340.
			 */
			private CommonAdapter.HandleCallBack mHandleCallBackGridView = new CommonAdapter.HandleCallBack() {
				@Override
				public void handle(int position, View view, ViewGroup parent,
						Object holder, Object data) {
					
					final String url = (String) data;
					final ViewHolderGridView mViewHolder = (ViewHolderGridView) holder;
					LinearLayout.LayoutParams linearParamsImage = (LinearLayout.LayoutParams) mViewHolder.ivshootimage.getLayoutParams();
					linearParamsImage.width = screenWidth/3-20;
					linearParamsImage.height = screenWidth/3-20;
					mViewHolder.ivshootimage.setLayoutParams(linearParamsImage);
					ImageLoader.getInstance().displayImage(url, mViewHolder.ivshootimage);
					
				}
			};
			/**
			 * Opens the shared share dialog for a post. The objType label decides the extra
			 * buttons, and any other label passes null. The share picture is the first URL of
			 * imgs, so "a.jpg,b.jpg" shares "a.jpg"; without images Configs.shareImageUrl is used.
			 */
			public void showShare(NewListItemDataClass.NewListInfo obj, String objType) {
				String[] praiseInfo = null;
				if("随手拍广场".equals(objType)){//随手拍广场：赞、举报
					praiseInfo = new String[]{"赞","举报"};
				}else if("我的随手拍".equals(objType)){//我的随手拍：删除、举报
						praiseInfo = new String[]{"删除","举报"};
				}
				ShareDialogBean shareObj = new ShareDialogBean();
				String sharePicUrl = Configs.shareImageUrl;
				if (!TextUtils.isEmpty(obj.imgs)) {
					String[] strImages = obj.imgs.split(",");
					sharePicUrl = strImages[0];
				}
				shareObj.shareUrl = obj.shareUrl;
				shareObj.shareImageUrl = sharePicUrl;
				shareObj.shareTitle = obj.title;
				shareObj.shareContext = obj.synopsis;
				shareObj.newsId = obj.id;
				shareObj.informationId = obj.informationId;
				// Only an isPraised of "1" marks the share object as praised.
				if("1".equals(obj.isPraised)){
					shareObj.setPraised(true);
				}
				shareObj.sourceType=obj.sourceType;//来源类型
				BaseTools.getInstance().openShareDialog(this, null, praiseInfo, shareObj,shareListener,0,null);
			}
			
			/**
			 * When the dialog reports its "赞" item with a true Boolean argument, the cached post
			 * is marked as praised; any other item is ignored.
			 */
			ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
				@Override
				public void onClick(ShareItemDataClass item, Boolean nightMode,int model) {
					if("赞".equals(item.getShareName())){
						if(nightMode){
							//点赞
							mNewListInfo.isPraised = "1";
						}
					}					
				}
			};
			
			/**
			 * Per-comment dialog with three actions: copy the comment text, answer the comment, or
			 * report it. Each click builds a new dialog and stores it in the shared dialog field,
			 * which CallBack flag 5 later dismisses.
			 */
			private class ItemOnClick implements OnClickListener{
				private String commentStr;
				private GetCommentsDataClass.CommentsInfo info;
				public ItemOnClick(String commentStr,GetCommentsDataClass.CommentsInfo info){
					this.commentStr = commentStr;
					this.info = info;
				}
				@Override
				public void onClick(View v) {
					 dialog = new BottomDiaogThreeButton(ReadilyShootDetailActivity.this);
					  dialog.btn_cancel_Listener(new OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                         dialog.dismiss();
		                        }
		                    });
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
					  dialog.btn_1_Listener(new OnClickListener() {
		                    @SuppressWarnings("deprecation")
							@Override
		                    public void onClick(View v) {
		                          // Uses the older android.text.ClipboardManager; setText replaces
		                          // the clip with the comment text.
		                          ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		                          copy.getText();
		                          copy.setText(commentStr);
		                          showToast("成功复制到剪贴板");
		                          dialog.dismiss();
		                        }
		                    });
					  // Does what the row's reply area does and also requests focus on the input,
					  // so typing goes straight to the answer.
					  dialog.btn_2_Listener(new OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                    	 dialog.dismiss();
		                    	 etinputcommont.setFocusable(true);
		                    	 etinputcommont.setFocusableInTouchMode(true);
		                    	 etinputcommont.requestFocus();
		                    	 replyId = info.replyId;
		                    	 passiveReplyName = info.userName;
		                    	 passiveReplyId = info.userId;
		                    	 rlcommentview.setVisibility(View.VISIBLE);
		                    	 if(TextUtils.isEmpty(token)){
		                    		 cbwhetheranonymous.setVisibility(View.GONE);
		                    	 }else{
		                    		 cbwhetheranonymous.setVisibility(View.VISIBLE);
		                    	 }
		                    	 InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		                    	 inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		                        }
		                    });
					  dialog.btn_3_Listener(new OnClickListener() {
		                    @Override
		                    public void onClick(View v) {
		                    	 // Sets the reported comment and opens the report dialog with an
		                    	 // empty selection; the submit button in onClick sends it.
		                    	 replyId = info.replyId;
		                    	 setReportSelectFalse();
		                    	 mListReportCode.clear();
		                    	 mDialogReport.show();
		                        }
		                    });
				}
			}
	}
