/*
 * Binds a list of user photo posts to list rows and handles what those rows offer: opening the
 * detail screen, viewing pictures full size, liking, deleting and reporting. getView picks one of
 * two row layouts from getItemViewType, where a comma in the imgs string means several images. It
 * reuses holders through view tags and sets fresh click listeners that capture the row position.
 * Like, delete, collect and report actions send form POSTs through xUtils with the sessionId and
 * token fields, and the CallBack flag decides how each response updates the shared list, the popup
 * icons or the report dialog. The report dialog rows and the share popup buttons all go to the
 * single onClick, which first reads the item at indexClick.
 */
package com.jw.sz.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.BigPicActivity2;
import com.jw.sz.activity.ReadilyShootDetailActivity;
import com.jw.sz.activity.ShareDialog;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.CollectedDataClass;
import com.jw.sz.dataclass.DeleteShootInfoDataClass;
import com.jw.sz.dataclass.DoPraiseDataClass;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.ShareDialogBean;
import com.jw.sz.dataclass.ShareItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.fragement.HomePagerReadilyShootFragement;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.SPreferencesmyy;
import com.jw.sz.util.ScreenUtils;
import com.jw.sz.view.CircleImageView;
import com.jw.sz.view.DialogView;
import com.jw.sz.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 随手拍适配器
 *
 */
public class ReadilyShootAdapter extends BaseAdapter implements View.OnClickListener{
	
	/**
	 * Held as an Activity, not a plain Context, because the adapter changes the window alpha,
	 * starts activities and calls overridePendingTransition on it.
	 */
	private Activity mContext = null;
	/**
	 * The caller's list object itself, not a copy; opening a row also hands this same reference to
	 * HomePagerReadilyShootFragement.mListArticleListInfoTemp, so edits made here and there reach
	 * each other.
	 */
	private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData = null;
	/**
	 * Owning fragment; refreshShootList("2") is called on it after a successful delete, both from
	 * the share dialog listener and from the delete response.
	 */
	private HomePagerReadilyShootFragement mNewListFragement = null;
	
	// item的类型：1为显示一张照片，2为显示一组照片
	private final int TYPE_ITEM1 = 1;
	/**
	 * View type values are returned by getItemViewType and must stay below getViewTypeCount, which
	 * returns 3, so 1 and 2 are both valid.
	 */
	private final int TYPE_ITEM2 = 2;
	/**
	 * Sent with every request; empty until getSessionIdAndToken fills it, and that method is only
	 * called from the row like buttons.
	 */
	private String sessionId = "";
	private String token = "";
	
	private int screenWidth = 0;
	/**
	 * Built by initPopupWindowView and set back to null each time it is dismissed, so every
	 * dismiss path checks it for null and isShowing first.
	 */
	public PopupWindow mPopupWindowReport = null;
	
	/**
	 * Index of the list item that onClick's share, like, delete and report actions read; it starts
	 * at 0.
	 */
	private int indexClick = 0;
	
	/**
	 * Inflated once in the constructor and kept, so the selected state of the report rows survives
	 * between showings until setReportSelectFalse clears it.
	 */
	private View mReportView = null;
	private DialogView mDialogReport = null;
	
	private ShareDialog shareDialog = null;
	/**
	 * Cleared and refilled with two entries each time a row's more button is tapped.
	 */
	private ArrayList<ShareItemDataClass> mListShareData = new ArrayList<ShareItemDataClass>();
	/**
	 * Report codes chosen in the report dialog, in tap order; onClick keeps it at three entries at
	 * most.
	 */
	private ArrayList<String> mListReportCode = new ArrayList<String>();
	
	private String shootinfoId;
	/**
	 * Collect state sent as the request "type"; the collect response switches it between "0" and
	 * "1".
	 */
	private String typecollect = "0";
	
	/**
	 * Reads the screen width once, then builds the report dialog and points each of its rows and
	 * its submit button at this adapter's onClick.
	 */
	public ReadilyShootAdapter(Activity context, ArrayList<NewListItemDataClass.NewListInfo> ListReadilyShootData, HomePagerReadilyShootFragement newListFragement) {
		this.mListReadilyShootData = ListReadilyShootData;
		this.mContext = context;
		this.mNewListFragement = newListFragement;
		screenWidth = ScreenUtils.getScreenWidth(mContext);
		// 初始化举报对话框
		mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
		// The dialog wraps the stored view, so the finds below reach the same views the dialog
		// shows.
		mDialogReport = new DialogView(mContext, mReportView);
		mListReportCode = new ArrayList<String>();
		// 初始化更多弹窗
		mListShareData = new ArrayList<ShareItemDataClass>();
		
		/* 举报对话框 */
		rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);
		// Each row is a toggle that onClick maps to one report code.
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
		// Submit joins the chosen codes and posts the report; it does nothing but show a toast
		// while no code is chosen.
		btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
		btreportsubmit.setOnClickListener(this);
	}
	
	private RelativeLayout rladvertisement;	
	private RelativeLayout rlobsolete;		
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
	 * Position of the row whose like button was tapped last; the flag-4 response reads it when it
	 * arrives, so it updates whichever row was tapped most recently.
	 */
	private int clickZanIndex = -1;
	
	private UserClass user;
	
	/**
	 * Loads the stored user with id 1 and copies its session id and token into the fields, using
	 * "" for empty values; any exception is printed and leaves the previous values in place.
	 */
	private void getSessionIdAndToken(){
		try {
			UserDao userDao = new UserDao(mContext);
			user = userDao.queryForId(1);
			if(TextUtils.isEmpty(user.getSessionId())){
				sessionId = "";
			}else{
				sessionId = user.getSessionId();
			}
			if(TextUtils.isEmpty(user.getToken())){
				token = "";
			}else{
				token = user.getToken();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getCount() {
		// The list must not be null; an empty list gives zero rows.
		return mListReadilyShootData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListReadilyShootData.get(position);
	}
	
	/**
	 * 判断item的类型
	 */
	@Override
	public int getItemViewType(int position) {
		// A row with a comma in imgs gets TYPE_ITEM2 (grid of images); one with no imgs, a single
		// URL, or a position past the end of the list gets TYPE_ITEM1.
		int tempSize = mListReadilyShootData.size();
		int tempType = 1;
		if(tempSize > position) {
			if(!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs) && -1 != mListReadilyShootData.get(position).imgs.indexOf(",")) {
				tempType = TYPE_ITEM2;
			}else{
				tempType = TYPE_ITEM1;
			}
		}
		switch (tempType) {
			case 1:
				return TYPE_ITEM1;
			case 2:
				return TYPE_ITEM2;
		}
		return TYPE_ITEM1;
	}
	
	/**
	 * Views of the single-picture row layout, stored as the row's tag and filled by
	 * BaseActivity.initComponents when the row is inflated.
	 */
	public static class ViewHolderOne{
		TextView tvshootcontent;
		TextView tvshootcreateTime;
		TextView tvshootnickname;
		
		LinearLayout llmoreone;
		LinearLayout llclickzan;
		
		TextView tvshootpriseCount; // 赞
		ImageView ivshootpriseCount;
		TextView tvshootreplyCount;
		TextView tvshootprisetime;
		
		CircleImageView ivshootuserImg;
		ImageView ivonpicture;
	}
	
	/**
	 * Views of the multi-picture row layout; gvshootmoreimage holds a CommonAdapter with one cell
	 * per URL.
	 */
	public static class ViewHoldermore{
		TextView tvshootcontent;
		TextView tvshootcreateTime;
		TextView tvshootnickname;
		
		TextView tvshootpriseCount; // 赞
		ImageView ivshootpriseCount;
		TextView tvshootreplyCount;
		TextView tvshootprisetime;
		
		CircleImageView ivshootuserImg;
		MyGridView gvshootmoreimage;	// 多张图片
		
		LinearLayout llclickzan;
		LinearLayout llmoreone;
	}
	
	/**
	 * Cell holder that CommonAdapter creates for each image in a multi-picture grid.
	 */
	public static class ViewHolderGridView{
		ImageView ivshootimage;
	}
	
	/**
	 * 回调函数
	 */
	private CommonAdapter.HandleCallBack mHandleCallBackGridView = new CommonAdapter.HandleCallBack() {
		// CommonAdapter calls this for each grid cell, passing one image URL as data and a
		// ViewHolderGridView as holder.
		@Override
		public void handle(int position, View view, ViewGroup parent, Object holder, Object data) {
			String imageUrl = (String) data;
			ViewHolderGridView viewHolder = (ViewHolderGridView) holder;
			LinearLayout.LayoutParams ivshootimagelayoutParam = (LinearLayout.LayoutParams) viewHolder.ivshootimage.getLayoutParams();
			// Three square cells per screen width, each 10 px narrower than a third; with a 1080
			// px screen every cell is 350 x 350.
			ivshootimagelayoutParam.width = screenWidth / 3 - 10;
			ivshootimagelayoutParam.height = screenWidth / 3 - 10;
			viewHolder.ivshootimage.setLayoutParams(ivshootimagelayoutParam);
			// The picture is loaded only while the no-picture setting is 0; otherwise the cell is
			// sized but left without an image.
			if (new SettingDao(mContext).queryForId(1).getIsNoPic() == 0) {
				ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivshootimage);
			}
		}
	};
	
	/**
	 * Only read when the share popup is built, to preselect its like icon; it starts false.
	 */
	private boolean isClickZanFlag = false;
	
	/**
	 * Reuses the tagged holder of a recycled view or inflates the layout for the item's type, then
	 * binds data and sets listeners again on every call, because the position captured by the
	 * listeners changes when a row is reused for another item.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolderOne holderOne  = null;
		ViewHoldermore holderMore = null ;
		int type = getItemViewType(position);
		
		// A recycled view always has the same type as the requested one, because the list groups
		// recycled views by getItemViewType.
		if(null != convertView){
			switch (type) {
				case TYPE_ITEM1:
					holderOne = (ViewHolderOne) convertView.getTag();
					view = convertView;
					break;
				case TYPE_ITEM2:
					holderMore = (ViewHoldermore) convertView.getTag();
					view = convertView;
					break;
				default:
					view = convertView;
					break;
			}
		}else{
			// The tag is set before initComponents fills the holder; both point at the same
			// object, so the order does not matter.
			switch (type) {
				case TYPE_ITEM1:
					holderOne = new ViewHolderOne();
					view = LayoutInflater.from(mContext).inflate(R.layout.item_readily_shootonepicture, null);
					view.setTag(holderOne);
					BaseActivity.initComponents(mContext, view, holderOne);
					break;
				case TYPE_ITEM2:
					holderMore = new ViewHoldermore();
					view = LayoutInflater.from(mContext).inflate(R.layout.item_readily_shootmorepicture, null);
					view.setTag(holderMore);
					BaseActivity.initComponents(mContext, view, holderMore);
					break;
				default:
					view = convertView;
					break;
			}
		}
		
		// Final so the like listeners can hand the count view and icon to the request callback,
		// which reads the current count from textView.
		final ImageView imageView ;
		final TextView textView ;
		switch (type) {
			case TYPE_ITEM1:
				final ViewHolderOne currentHolderOne = holderOne;
				imageView = holderOne.ivshootpriseCount;
				textView = holderOne.tvshootpriseCount;
				// Only an isPraised of exactly "0" shows the icon as not liked; null, empty or any
				// other value shows it as liked.
				if(null != mListReadilyShootData && mListReadilyShootData.size() > 0 && !TextUtils.isEmpty(mListReadilyShootData.get(position).isPraised) && mListReadilyShootData.get(position).isPraised.equals("0")){
					holderOne.ivshootpriseCount.setSelected(false);
				}else{
					holderOne.ivshootpriseCount.setSelected(true);
				}
				// Empty avatar URLs, and avatar loads that fail, both show the default head
				// drawable.
				if(!TextUtils.isEmpty(mListReadilyShootData.get(position).userImg)){
					ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).userImg, holderOne.ivshootuserImg, new ImageLoadingListener() {
						
						@Override
						public void onLoadingStarted(String imageUri, View loadingView) {}
						
						@Override
						public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
							ImageLoader.getInstance().displayImage("drawable://" + R.drawable.personal_head_default, currentHolderOne.ivshootuserImg);
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
							currentHolderOne.ivshootuserImg.setImageBitmap(loadedImage);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View loadingView) {}
					});
				}else{
					ImageLoader.getInstance().displayImage("drawable://" + R.drawable.personal_head_default, holderOne.ivshootuserImg);
				}
				
				// lastIndexOf throws on null imgs; the exception is printed and the index stays 0,
				// and the emptiness test below then takes the wrap-content branch.
				int underscoreIndex = 0;
				int dotIndex = 0;
				try {
					underscoreIndex = mListReadilyShootData.get(position).imgs.lastIndexOf("_");
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				try {
					dotIndex = mListReadilyShootData.get(position).imgs.lastIndexOf(".");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// A size tag is read from the file name between its last "_" and last "."; a
				// missing marker, "_" after ".", or a gap of 10 or more characters falls back to
				// wrap-content. For "p_600x800.jpg" the gap is 8, so "600x800" is parsed.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holderOne.ivonpicture.getLayoutParams();
				// 解析图片的长宽比，控制图片显示的时候的大小
				if(TextUtils.isEmpty(mListReadilyShootData.get(position).imgs) || -1 == underscoreIndex || -1 == dotIndex || underscoreIndex >= dotIndex || 10 <= (dotIndex-underscoreIndex)){
					layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
					layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
					holderOne.ivonpicture.setLayoutParams(layoutParams);
				}else{
					// The text between the markers, for example "600x800"; when it has no "x" or
					// splits into fewer than two parts, the layout params stay as they were.
					String sizeText = mListReadilyShootData.get(position).imgs.substring(underscoreIndex + 1, dotIndex);
					if(!TextUtils.isEmpty(sizeText)){
						if(-1 != sizeText.indexOf("x")){
							String[] widthHeight = sizeText.split("x");
							// Numbers that fail to parse stay 0 and take the wrap-content branch
							// below.
							if(widthHeight.length > 1){
								int width = 0;
								int height = 0;
								try {
									width = Integer.parseInt(widthHeight[0]);
								} catch (Exception e) {
								}
								try {
									height = Integer.parseInt(widthHeight[1]);
								} catch (Exception e) {
								}
								
								if(0 == height || 0 == width){
									layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
									layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
									holderOne.ivonpicture.setLayoutParams(layoutParams);
								}else{
									// Portrait images get half the screen width at a 3:4 ratio;
									// with a 1080 px screen, 600x800 gives 540 x 720.
									if(width < height){
										layoutParams.width = screenWidth / 2;
										layoutParams.height = screenWidth / 2 * 4 / 3;
										holderOne.ivonpicture.setLayoutParams(layoutParams);
									}else{
										// Landscape or square images get two thirds of the screen
										// width at a 4:3 ratio; with a 1080 px screen that is 720
										// x 540.
										layoutParams.width = screenWidth * 2 / 3;
										layoutParams.height = screenWidth * 2 / 3 * 3 / 4;
										holderOne.ivonpicture.setLayoutParams(layoutParams);
									}
								}
							}
						}
					}else{
						// Empty text between the markers, as in "p_.jpg", falls back to
						// wrap-content.
						layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
						layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
						holderOne.ivonpicture.setLayoutParams(layoutParams);
					}
				}
				
				// Stops any load still running for this reused view and clears it, so an earlier
				// item's picture neither stays nor arrives late over this one.
				ImageLoader.getInstance().cancelDisplayTask(holderOne.ivonpicture);
				holderOne.ivonpicture.setImageDrawable(null);
				if(!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs)){
					if(-1 != mListReadilyShootData.get(position).imgs.indexOf(",")){		// 多张图片
						// Shows the first URL of the list when images are enabled; a failed load
						// shows the default load drawable.
						if (new SettingDao(mContext).queryForId(1).getIsNoPic() == 0) {
							ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).imgs.split(",")[0], holderOne.ivonpicture, new ImageLoadingListener() {
								
								@Override
								public void onLoadingStarted(String imageUri, View loadingView) {}
								
								@Override
								public void onLoadingFailed(String imageUri, View loadingView,FailReason failReason) {
									ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, currentHolderOne.ivonpicture);
								}
								
								@Override
								public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
									currentHolderOne.ivonpicture.setImageBitmap(loadedImage);
								}
								
								@Override
								public void onLoadingCancelled(String imageUri, View loadingView) {}
							});
						}
					}else{		// 一张图片的情况
						// Single picture: the whole imgs string is the URL; images load only while
						// the no-picture setting is 0.
						try {
							if (new SettingDao(mContext).queryForId(1).getIsNoPic() == 0) {
								ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).imgs, holderOne.ivonpicture, new ImageLoadingListener() {
									
									@Override
									public void onLoadingStarted(String imageUri, View loadingView) {}
									
									@Override
									public void onLoadingFailed(String imageUri, View loadingView,FailReason failReason) {
										ImageLoader.getInstance().displayImage("drawable://" + R.drawable.load_default, currentHolderOne.ivonpicture);
									}
									
									@Override
									public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
										currentHolderOne.ivonpicture.setImageBitmap(loadedImage);
									}
									
									@Override
									public void onLoadingCancelled(String imageUri, View loadingView) {}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				// Empty fields are set to "" explicitly so a reused row never keeps the previous
				// item's text.
				if(!TextUtils.isEmpty(mListReadilyShootData.get(position).nickname)){
					holderOne.tvshootnickname.setText(mListReadilyShootData.get(position).nickname);
				}else{
					holderOne.tvshootnickname.setText("");
				}
				if(!TextUtils.isEmpty(mListReadilyShootData.get(position).content)){
					holderOne.tvshootcontent.setText(mListReadilyShootData.get(position).content);
				}else{
					holderOne.tvshootcontent.setText("");
				}
				if(!TextUtils.isEmpty(mListReadilyShootData.get(position).createTime)){
					holderOne.tvshootcreateTime.setText(mListReadilyShootData.get(position).createTime);
				}else{
					holderOne.tvshootcreateTime.setText("");
				}
				if(!TextUtils.isEmpty(mListReadilyShootData.get(position).priseCount)){
					holderOne.tvshootpriseCount.setText(mListReadilyShootData.get(position).priseCount);
				}else{
					holderOne.tvshootpriseCount.setText("");
				}
				if(!TextUtils.isEmpty(mListReadilyShootData.get(position).replyCount)){
					holderOne.tvshootreplyCount.setText(mListReadilyShootData.get(position).replyCount);
				}else{
					holderOne.tvshootreplyCount.setText("");
				}
				
				// The second time field also shows createTime.
				if(!TextUtils.isEmpty(mListReadilyShootData.get(position).createTime)){
					holderOne.tvshootprisetime.setText(mListReadilyShootData.get(position).createTime);
				}else{
					holderOne.tvshootprisetime.setText("");
				}
				
				// Opens the detail screen for this item unless its status is "2", in which case
				// only a "waiting for review" toast is shown.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(mListReadilyShootData.get(position).status) && mListReadilyShootData.get(position).status.equals("2")){
							BaseTools.getInstance().showToast(mContext, "等待审核");
							return;
						}
						// The preference flags and the shared static list let the fragment match
						// detail changes to this row's position after returning.
						SPreferencesmyy.setData(mContext, "ischangereplycount", true);
						SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
						HomePagerReadilyShootFragement.mListArticleListInfoTemp = mListReadilyShootData;
						
						// The item id goes into three extras and the item itself into two
						// serializable extras under different keys.
						Intent intent = new Intent(mContext, ReadilyShootDetailActivity.class);
						intent.putExtra("informationId", mListReadilyShootData.get(position).id);
						intent.putExtra("title", mListReadilyShootData.get(position).content);
						intent.putExtra("id", mListReadilyShootData.get(position).id);
						intent.putExtra("columnsId", mListReadilyShootData.get(position).id);
						Bundle bundle = new Bundle();
						bundle.putSerializable("readilyshoot", mListReadilyShootData.get(position));
						bundle.putSerializable("newsinfo", mListReadilyShootData.get(position));
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				
				// Opens the full-size viewer on the original file, found by removing the size tag
				// from the URL.
				holderOne.ivonpicture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When the file name has no valid size tag (same test as the sizing code),
						// imgs is passed on unchanged.
						String strImage = "";
						if (TextUtils.isEmpty(mListReadilyShootData.get(position).imgs) || -1 == mListReadilyShootData.get(position).imgs.lastIndexOf("_")
								|| -1 == mListReadilyShootData.get(position).imgs.lastIndexOf(".")
								|| mListReadilyShootData.get(position).imgs.lastIndexOf("_") >= mListReadilyShootData.get(position).imgs.lastIndexOf(".")
								|| 10 <= (mListReadilyShootData.get(position).imgs.lastIndexOf(".") - mListReadilyShootData.get(position).imgs.lastIndexOf("_"))) {
							strImage = mListReadilyShootData.get(position).imgs;
						} else {
							String[] imageUrls = mListReadilyShootData.get(position).imgs.split(",");
							// 去掉文件名中的尺寸后缀，得到原图地址
							if (null != imageUrls && imageUrls.length > 0) {
								// Keeps the text before the last "_" and from the last "." on;
								// "p_600x800.jpg" becomes "p.jpg".
								strImage = imageUrls[0].substring(0, imageUrls[0].lastIndexOf("_")) + imageUrls[0].substring(imageUrls[0].lastIndexOf("."), imageUrls[0].length());
							}
						}
						
						Intent intent = new Intent(mContext, BigPicActivity2.class);
						intent.putExtra("strImage", strImage);
						intent.putExtra("strImagedescs", mListReadilyShootData.get(position).descs);
						intent.putExtra("indexStart", "0");
						intent.putExtra("typeclass", "0");
						intent.putExtra("fromActivtiy", "readilyshoot");
						intent.putExtra("savedetail", "00");
						Bundle bundle = new Bundle();
						bundle.putSerializable("newscontent", mListReadilyShootData.get(position));
						intent.putExtras(bundle);
						mContext.startActivity(intent);
						// Uses the app's own scale and alpha animations for the viewer's entry.
						mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
					}
				});
				
				// Builds the more menu for this row: like plus delete when the "isMyShoot"
				// preference is true, like plus report otherwise, and passes the matching type
				// text to showShare.
				holderOne.llmoreone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cleared first so repeated taps do not pile up menu entries.
						mListShareData.clear();
						if(true == (Boolean)SPreferencesmyy.getData(mContext, "isMyShoot", false)){		// 我的随手拍
							mShareItemInfo = new ShareItemDataClass();
							mShareItemInfo.setShareName("赞");
							mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
							mListShareData.add(mShareItemInfo);
							
							mShareItemInfo = new ShareItemDataClass();
							mShareItemInfo.setShareName("删除");
							mShareItemInfo.setSharePicture(R.drawable.shoot_delete_btn);
							mListShareData.add(mShareItemInfo);
							
							showShare(mListReadilyShootData.get(position), "我的随手拍", position);
						}else{
							mShareItemInfo = new ShareItemDataClass();
							mShareItemInfo.setShareName("赞");
							mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
							mListShareData.add(mShareItemInfo);
							
							mShareItemInfo = new ShareItemDataClass();
							mShareItemInfo.setShareName("举报");
							mShareItemInfo.setSharePicture(R.drawable.share_jubao);
							mListShareData.add(mShareItemInfo);
							showShare(mListReadilyShootData.get(position), "随手拍广场", position);
						}
					}
				});
				
				holderOne.llclickzan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stored before the request so the flag-4 response knows which list item
						// to mark as liked.
						clickZanIndex = position;
						// Reloads the credentials before each like so the request carries the
						// current session id and token.
						getSessionIdAndToken();
						getDataClickZan(mListReadilyShootData.get(position).userId, mListReadilyShootData.get(position).content, mListReadilyShootData.get(position).id, mListReadilyShootData.get(position).sourceType, imageView, textView, "0");
					}
				});
				
				break;
			case TYPE_ITEM2:
				// Multi-picture row: the row click works the same as in the single-picture case,
				// and the grid, avatar and texts are bound only for items whose imgs hold a comma.
				final ViewHoldermore currentHolderMore = holderMore;
				imageView = holderMore.ivshootpriseCount;
				textView = holderMore.tvshootpriseCount;
				
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!TextUtils.isEmpty(mListReadilyShootData.get(position).status) && mListReadilyShootData.get(position).status.equals("2")){
							BaseTools.getInstance().showToast(mContext, "等待审核");
							return;
						}
						SPreferencesmyy.setData(mContext, "ischangereplycount", true);
						SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
						HomePagerReadilyShootFragement.mListArticleListInfoTemp = mListReadilyShootData;
						Intent intent = new Intent(mContext, ReadilyShootDetailActivity.class);
						intent.putExtra("informationId", mListReadilyShootData.get(position).id);
						intent.putExtra("title", mListReadilyShootData.get(position).content);
						intent.putExtra("id", mListReadilyShootData.get(position).id);
						intent.putExtra("columnsId", mListReadilyShootData.get(position).id);
						Bundle bundle = new Bundle();
						bundle.putSerializable("readilyshoot", mListReadilyShootData.get(position));
						bundle.putSerializable("newsinfo", mListReadilyShootData.get(position));
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
				});
				
				// The size check keeps get(position) in range; the comma test matches
				// getItemViewType's rule for this type.
				if(mListReadilyShootData.size() > position && -1 != mListReadilyShootData.get(position).imgs.indexOf(",")){
					// One list entry per comma-separated URL, in order, which becomes the grid's
					// data.
					List<String> list = new ArrayList<String>();
					for(int i = 0; i < mListReadilyShootData.get(position).imgs.split(",").length;i++){
						list.add(mListReadilyShootData.get(position).imgs.split(",")[i]);
					}
					// A new grid adapter is made on every bind, so a reused row always shows this
					// item's images.
					CommonAdapter adapter = new CommonAdapter(mContext, list, R.layout.item_shoot_more_image, ViewHolderGridView.class, mHandleCallBackGridView); 
					holderMore.gvshootmoreimage.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Opens the viewer on every image of the item, starting at the tapped cell.
					holderMore.gvshootmoreimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int positionimage, long id) {
							// Builds a comma-joined list of original URLs with a trailing comma;
							// "p_1x2.jpg,q.png" becomes "p.jpg,q.png," because q.png has no size
							// tag and is kept as is.
							String strImage = "";
							if(!TextUtils.isEmpty(mListReadilyShootData.get(position).imgs)){
								String[] imageUrls = mListReadilyShootData.get(position).imgs.split(",");
								if(null != imageUrls && imageUrls.length > 0){
									for(int i = 0; i < imageUrls.length;i++){
										if(TextUtils.isEmpty(imageUrls[i]) || -1 == imageUrls[i].lastIndexOf("_") || -1 == imageUrls[i].lastIndexOf(".") ||
												imageUrls[i].lastIndexOf("_") >= imageUrls[i].lastIndexOf(".") || 10 <= (imageUrls[i].lastIndexOf(".") - imageUrls[i].lastIndexOf("_"))){
											strImage = strImage + imageUrls[i] + ",";
										}else{
											strImage = strImage + imageUrls[i].substring(0, imageUrls[i].lastIndexOf("_")) + imageUrls[i].substring(imageUrls[i].lastIndexOf("."), imageUrls[i].length()) + ",";
										}
									}
								}
							}else{
								strImage = mListReadilyShootData.get(position).imgs;
							}
							Intent intent = new Intent(mContext,BigPicActivity2.class);
							intent.putExtra("strImage", strImage);
							intent.putExtra("strImagedescs", mListReadilyShootData.get(position).descs);
							// Passed as an int here, so the viewer starts at the tapped image.
							intent.putExtra("indexStart", positionimage);
							intent.putExtra("fromActivtiy", "readilyshoot");
							intent.putExtra("typeclass","0");
							intent.putExtra("savedetail", "00");
							Bundle bundle = new Bundle();
							bundle.putSerializable("newscontent", mListReadilyShootData.get(position));
							intent.putExtras(bundle);
							mContext.startActivity(intent);
							mContext.overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
						}
					});
					
					// Touches on grid space outside any cell open the detail screen the same way a
					// row tap does, so the row stays clickable where the grid covers it.
					holderMore.gvshootmoreimage.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {  
						@Override  
						public boolean onTouchInvalidPosition(int motionEvent) {
							SPreferencesmyy.setData(mContext, "ischangereplycount", true);
							SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
							HomePagerReadilyShootFragement.mListArticleListInfoTemp = mListReadilyShootData;
							Intent intent = new Intent(mContext, ReadilyShootDetailActivity.class);
							intent.putExtra("informationId", mListReadilyShootData.get(position).id);
							intent.putExtra("title", mListReadilyShootData.get(position).content);
							intent.putExtra("id", mListReadilyShootData.get(position).id);
							intent.putExtra("columnsId", mListReadilyShootData.get(position).id);
							Bundle bundle = new Bundle();
							bundle.putSerializable("readilyshoot", mListReadilyShootData.get(position));
							bundle.putSerializable("newsinfo", mListReadilyShootData.get(position));
							intent.putExtras(bundle);
							mContext.startActivity(intent);
							return false;  
						}
					});  
					
					/***********************下方的赞**********************/
					if(!TextUtils.isEmpty(mListReadilyShootData.get(position).isPraised) && mListReadilyShootData.get(position).isPraised.equals("0")){
						// Same rule as the single-picture row: only "0" shows the icon as not
						// liked.
						holderMore.ivshootpriseCount.setSelected(false);
					}else{
						holderMore.ivshootpriseCount.setSelected(true);
					}
					if(!TextUtils.isEmpty(mListReadilyShootData.get(position).userImg)){
						ImageLoader.getInstance().displayImage(mListReadilyShootData.get(position).userImg, holderMore.ivshootuserImg, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View loadingView) {}
							
							@Override
							public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason) {
								ImageLoader.getInstance().displayImage("drawable://" + R.drawable.personal_head_default, currentHolderMore.ivshootuserImg);
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage) {
								currentHolderMore.ivshootuserImg.setImageBitmap(loadedImage);
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View loadingView) {}
						});
					}else{
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.personal_head_default, holderMore.ivshootuserImg);
					}
					
					// These fields are set straight from the item, without the empty checks used
					// in the single-picture row.
					holderMore.tvshootnickname.setText(mListReadilyShootData.get(position).nickname);
					holderMore.tvshootcreateTime.setText(mListReadilyShootData.get(position).createTime);
					holderMore.tvshootcontent.setText(mListReadilyShootData.get(position).content);
					
					holderMore.tvshootpriseCount.setText(mListReadilyShootData.get(position).priseCount);
					holderMore.tvshootreplyCount.setText(mListReadilyShootData.get(position).replyCount);
					
					if(!TextUtils.isEmpty(mListReadilyShootData.get(position).createTime)){
						holderMore.tvshootprisetime.setText(mListReadilyShootData.get(position).createTime);
					}else{
						holderMore.tvshootprisetime.setText("");
					}
				}
				
				/************************更多弹窗*************************/
				holderMore.llmoreone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Rebuilt on each tap, with the same menu choice as the single-picture
						// row.
						mListShareData.clear();
						if(true == (Boolean)SPreferencesmyy.getData(mContext, "isMyShoot", false)){		// 我的随手拍
							mShareItemInfo = new ShareItemDataClass();
							mShareItemInfo.setShareName("赞");
							mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
							mListShareData.add(mShareItemInfo);
							
							mShareItemInfo = new ShareItemDataClass();
							mShareItemInfo.setShareName("删除");
							mShareItemInfo.setSharePicture(R.drawable.shoot_delete_btn);
							mListShareData.add(mShareItemInfo);
							
							showShare(mListReadilyShootData.get(position), "我的随手拍", position);
						}else{
							mShareItemInfo = new ShareItemDataClass();
							mShareItemInfo.setShareName("赞");
							mShareItemInfo.setSharePicture(R.drawable.icon_new_zan_bg);
							mListShareData.add(mShareItemInfo);
							
							mShareItemInfo = new ShareItemDataClass();
							mShareItemInfo.setShareName("举报");
							mShareItemInfo.setSharePicture(R.drawable.share_jubao);
							mListShareData.add(mShareItemInfo);
							
							showShare(mListReadilyShootData.get(position), "随手拍广场", position);
						}
					}
				});
				
				// Same like flow as the single-picture row: store the position, refresh
				// credentials, then post with type "0".
				holderMore.llclickzan.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						clickZanIndex = position;
						getSessionIdAndToken();
						getDataClickZan(mListReadilyShootData.get(position).userId, mListReadilyShootData.get(position).content, mListReadilyShootData.get(position).id, mListReadilyShootData.get(position).sourceType, imageView, textView, "0");
					}
				});
				break;
			}
		
		// For a type outside 1 and 2 this would return the convertView, or null when there is
		// none.
		return view;
	}
	
	/**
	 * 监听
	 */
	ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
		// Called by ShareDialog with the chosen entry and the row index given to showShare;
		// isDelete reports whether the action went through.
		@Override
		public void onClick(ShareItemDataClass shareData, Boolean isDelete,	int index) {
			// A delete is not applied locally; the fragment reloads the list instead.
			if("删除".equals(shareData.getShareName())){
				if(true == isDelete){
					mNewListFragement.refreshShootList("2");
				}
			}else if("赞".equals(shareData.getShareName())){
				if(true == isDelete){
					// The row is marked liked even when the count below fails to parse, in which
					// case the count text keeps its old value.
					mListReadilyShootData.get(index).isPraised = "1";
					try {
						// An empty or non-numeric count throws NumberFormatException, which is
						// printed; "12" becomes "13".
						mListReadilyShootData.get(index).priseCount = "" + (Integer.parseInt(mListReadilyShootData.get(index).priseCount) + 1);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					upDataReadilShoot();
				}
			}
		}
	};

	/**
	 * Reused builder variable for the more-menu entries.
	 */
	private ShareItemDataClass mShareItemInfo;
	/**
	 * Views of the share popup; they are null until initPopupWindowView runs, which is why the
	 * like response checks ivpopzan for null.
	 */
	private TextView tvcollectpop;
	private ImageView ivpopzan;
	private ImageView ivcollectpop;
	private LinearLayout llcollect;
	private LinearLayout llrepoetnewsdetail;
	private LinearLayout llshare_qq;
	private RelativeLayout llsharecancel;
	private LinearLayout llpopclickzan;
	private LinearLayout llshare_wxfriend;
	private LinearLayout llapp_share_wx_circle;
	private LinearLayout llrepoetnewsoccupy;
	private LinearLayout llshare_qqzone;
	private LinearLayout llshare_sina;
	
	/**
	 * Builds a full-screen PopupWindow from popview_share, points its buttons at this adapter's
	 * onClick, shows delete only for the user's own posts, and dims the activity window to 0.7
	 * alpha until a touch dismisses it.
	 */
	@SuppressLint("NewApi")
	/**
	 * 初始化更多弹窗
	 */
	private void initPopupWindowView(boolean isShare) {
		// 获取自定义布局文件的视图
		View popupWindow_view = mContext.getLayoutInflater().inflate(R.layout.popview_share, null);
		// 创建PopupWindow实例
		mPopupWindowReport = new PopupWindow(popupWindow_view, ScreenUtils.getScreenWidth(mContext), ScreenUtils.getScreenHeight(mContext));
		
		// Each share and action button goes to the shared onClick, which picks the action by view
		// id.
		llshare_qq = (LinearLayout) popupWindow_view.findViewById(R.id.llshare_qq);
		llshare_qq.setOnClickListener(this);
		
		llsharecancel = (RelativeLayout) popupWindow_view.findViewById(R.id.llsharecancel);
		llsharecancel.setOnClickListener(this);
		
		llshare_qqzone = (LinearLayout) popupWindow_view.findViewById(R.id.llshare_qqzone);
		llshare_qqzone.setOnClickListener(this);
		
		llshare_wxfriend = (LinearLayout) popupWindow_view.findViewById(R.id.llshare_wxfriend);
		llshare_wxfriend.setOnClickListener(this);
		
		llapp_share_wx_circle = (LinearLayout) popupWindow_view.findViewById(R.id.llapp_share_wx_circle);
		llapp_share_wx_circle.setOnClickListener(this);
		
		llshare_sina = (LinearLayout) popupWindow_view.findViewById(R.id.llshare_sina);
		llshare_sina.setOnClickListener(this);
		
		llpopclickzan = (LinearLayout) popupWindow_view.findViewById(R.id.llpopclickzan);
		llpopclickzan.setOnClickListener(this);
		
		llcollect = (LinearLayout) popupWindow_view.findViewById(R.id.llcollect);
		llcollect.setOnClickListener(this);
		
		llrepoetnewsdetail = (LinearLayout) popupWindow_view.findViewById(R.id.llrepoetnewsdetail);
		llrepoetnewsdetail.setOnClickListener(this);
		
		ivpopzan = (ImageView) popupWindow_view.findViewById(R.id.ivpopzan);
		
		ivcollectpop = (ImageView) popupWindow_view.findViewById(R.id.ivcollectpop);
		tvcollectpop = (TextView) popupWindow_view.findViewById(R.id.tvcollectpop);
		// The collect slot is relabeled as delete with the delete icon; onClick treats llcollect
		// as delete.
		tvcollectpop.setText("删除");
		ivcollectpop.setBackground(mContext.getResources().getDrawable(R.drawable.shoot_delete_btn));
		
		llrepoetnewsoccupy = (LinearLayout) popupWindow_view.findViewById(R.id.llrepoetnewsoccupy);
		
		if(true == (Boolean)SPreferencesmyy.getData(mContext, "isMyShoot", false)){		// 我的随手拍
			// Own posts show delete and hide report; the placeholder view stays INVISIBLE in both
			// cases so it keeps its space.
			llrepoetnewsoccupy.setVisibility(View.INVISIBLE);
			llcollect.setVisibility(View.VISIBLE);
			llrepoetnewsdetail.setVisibility(View.GONE);
		}else{
			llcollect.setVisibility(View.GONE);
			llrepoetnewsoccupy.setVisibility(View.INVISIBLE);
		}
		
		// Preselects the like icon from the adapter flag; a successful popup like selects it too.
		if(true == isClickZanFlag){
			ivpopzan.setSelected(true);
		}else{
			ivpopzan.setSelected(false);
		}
		
		// Focusable plus outside-touchable lets taps outside the content close the popup.
		mPopupWindowReport.setOutsideTouchable(true);
		mPopupWindowReport.setFocusable(true);
		// Dims the activity while the popup is open; each dismiss path sets alpha back to 1.
		WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
		lp.alpha = 0.7f;
		mContext.getWindow().setAttributes(lp);

		// Any touch on the popup's root view restores the window alpha, dismisses it and clears
		// the field; returning false still lets the touch reach child buttons.
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPopupWindowReport != null && mPopupWindowReport.isShowing()) {
					WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
					lp.alpha = 1f;
					mContext.getWindow().setAttributes(lp);
					mPopupWindowReport.dismiss();// 关闭
					mPopupWindowReport = null;
				}
				return false;
			}
		});
	}

	/**
	 * Row ids are the positions, so they are not stable when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must exceed the largest value getItemViewType returns, which is 2.
		return 3;
	}
	
	/**
	 * One handler for all share popup buttons and report dialog rows; the item, image and texts
	 * are built before the switch even for clicks that do not share.
	 */
	@Override
	public void onClick(View v) {
		// Runs on every click, so the list must hold an entry at indexClick even for report-row
		// toggles.
		NewListItemDataClass.NewListInfo newsItemInfo = mListReadilyShootData.get(indexClick);
		UMImage image;
		
		String imgurl = "";
		// The first comma-separated URL is shared; with no images the configured share image URL
		// is used instead.
		if(!BaseTools.isEmpty(newsItemInfo.imgs)){
			imgurl = newsItemInfo.imgs.split(",")[0];
		}
		
		if("".equals(imgurl) || imgurl == null){
			image = new UMImage(mContext, Configs.shareImageUrl);		// 网络图片
		}else{
			image = new UMImage(mContext, imgurl);		// 网络图片
		}
		
		String url = newsItemInfo.shareUrl;
		// The share title is the configured app name with a fixed suffix; the item's content is
		// the summary text.
		String title = Configs.appName + "APP随手拍";
		String summary = newsItemInfo.content;
		// An empty summary is replaced by spaces, so the share always carries non-empty text.
		if (BaseTools.isEmpty(summary)) {
			summary = "    ";
		}
		// Each case is selected by the clicked view's id; ids that match no case do nothing.
		switch (v.getId()) {
		// 分享给朋友圈
		case R.id.llapp_share_wx_circle:
			// Each share sets the platform, the result listener, title, text, image and target
			// link, then starts the share; results come back through umShareListener.
			new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withTitle(title)
			.withText(summary).withMedia(image).withTargetUrl(url).share();
			break;
		// 分享给微信好友
		case R.id.llshare_wxfriend:
			new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withMedia(image).withTitle(title)
			.withText(summary).withMedia(image).withTargetUrl(url).share();
			break;
		
		// 删除
		case R.id.llcollect:
			// Posts a delete for shootinfoId; the popup closes only when the response reports
			// success.
			deleteShootInfo(shootinfoId);
			break;
		case R.id.llrepoetnewsdetail:	// 举报
			// Opens the report dialog with every row cleared and no codes chosen.
			setReportSelectFalse();
			mListReportCode.clear();
			mDialogReport.show();
			break;
		// Each report row toggles its own code (from 1 to 11) in and out of mListReportCode and
		// mirrors it in the row's selected state.
		case R.id.rlArticlequalitydifference: {
			// 文章质量差
			if (mListReportCode.size() == 3 && !rlArticlequalitydifference.isSelected()) {
				// With three codes already chosen, tapping an unselected row does nothing;
				// selected rows can still be cleared.
				return;
			}
			// List remove takes the code string, so only that entry is removed, whatever its
			// position.
			if (rlArticlequalitydifference.isSelected()) {
				rlArticlequalitydifference.setSelected(false);
				mListReportCode.remove("11");
			} else {
				rlArticlequalitydifference.setSelected(true);
				mListReportCode.add("11");
			}
			break;
		}
		case R.id.rlArticlesuspectedplagiarism: {
			// 文章涉嫌抄袭
			if (mListReportCode.size() == 3 && !rlArticlesuspectedplagiarism.isSelected()) {
				return;
			}
			if (rlArticlesuspectedplagiarism.isSelected()) {
				rlArticlesuspectedplagiarism.setSelected(false);
				mListReportCode.remove("10");
			} else {
				rlArticlesuspectedplagiarism.setSelected(true);
				mListReportCode.add("10");
			}
			break;
		}

		case R.id.rlContentformaterror: {
			// 内容格式有错误
			if (mListReportCode.size() == 3 && !rlContentformaterror.isSelected()) {
				return;
			}
			if (rlContentformaterror.isSelected()) {
				rlContentformaterror.setSelected(false);
				mListReportCode.remove("9");
			} else {
				rlContentformaterror.setSelected(true);
				mListReportCode.add("9");
			}
			
			break;
		}
		case R.id.rlopposedfact: {
			if (mListReportCode.size() == 3 && !rlopposedfact.isSelected()) {
				return;
			}
			if (rlopposedfact.isSelected()) {
				rlopposedfact.setSelected(false);
				mListReportCode.remove("8");
			} else {
				rlopposedfact.setSelected(true);
				mListReportCode.add("8");
			}
			
			break;
		}
		case R.id.rlErropointview: {
			// 观点有误
			if (mListReportCode.size() == 3 && !rlErropointview.isSelected()) {
				return;
			}
			if (rlErropointview.isSelected()) {
				rlErropointview.setSelected(false);
				mListReportCode.remove("7");
			} else {
				rlErropointview.setSelected(true);
				mListReportCode.add("7");
			}
			
			break;
		}
		case R.id.rlObscene: {
			// 不文明用语
			if (mListReportCode.size() == 3 && !rlObscene.isSelected()) {
				return;
			}
			if (rlObscene.isSelected()) {
				rlObscene.setSelected(false);
				mListReportCode.remove("5");
			} else {
				rlObscene.setSelected(true);
				mListReportCode.add("5");
			}
			
			break;
		}
		case R.id.rlTitleexaggeration: {
			// 标题过于夸张
			if (mListReportCode.size() == 3 && !rlTitleexaggeration.isSelected()) {
				return;
			}
			if (rlTitleexaggeration.isSelected()) {
				rlTitleexaggeration.setSelected(false);
				mListReportCode.remove("6");
			} else {
				rlTitleexaggeration.setSelected(true);
				mListReportCode.add("6");
			}
			
			break;
		}
		case R.id.rlTypos: {
			// 错别字
			if (mListReportCode.size() == 3 && !rlTypos.isSelected()) {
				return;
			}
			if (rlTypos.isSelected()) {
				rlTypos.setSelected(false);
				mListReportCode.remove("4");
			} else {
				rlTypos.setSelected(true);
				mListReportCode.add("4");
			}
			
			break;
		}
		// Tapping this row toggles code 3.
		case R.id.rlrepeat: {
			if (mListReportCode.size() == 3 && !rlrepeat.isSelected()) {
				return;
			}
			if (rlrepeat.isSelected()) {
				rlrepeat.setSelected(false);
				mListReportCode.remove("3");
			} else {
				rlrepeat.setSelected(true);
				mListReportCode.add("3");
			}
			
			break;
		}
		case R.id.rlobsolete: {
			if (mListReportCode.size() == 3 && !rlobsolete.isSelected()) {
				return;
			}
			if (rlobsolete.isSelected()) {
				rlobsolete.setSelected(false);
				mListReportCode.remove("2");
			} else {
				rlobsolete.setSelected(true);
				mListReportCode.add("2");
			}
			
			break;
		}
		case R.id.rladvertisement: {
			// 广告
			if (mListReportCode.size() == 3 && !rladvertisement.isSelected()) {
				return;
			}
			if (rladvertisement.isSelected()) {
				rladvertisement.setSelected(false);
				mListReportCode.remove("1");
			} else {
				rladvertisement.setSelected(true);
				mListReportCode.add("1");
			}
			
			break;
		}
		
		// Closing keeps the selections; they are cleared only on the next open or after a
		// successful report.
		case R.id.rlclosedialog:
			// 关闭举报对话框
			if (null != mDialogReport && mDialogReport.isShowing()) {
				mDialogReport.dismiss();
			}
			break;
		case R.id.btreportsubmit:
			// 提交举报
			if (mListReportCode.size() == 0) {
				// Submitting with no code shows a toast and sends nothing.
				Toast.makeText(mContext, "至少选择一个举报类型才可以提交", Toast.LENGTH_SHORT).show();
				return;
			}
			// Codes are joined in tap order with a trailing comma; choosing code 4 and then 1
			// gives "4,1,".
			String codestr = "";
			for (int i = 0; i < mListReportCode.size(); i++) {
				codestr = codestr + mListReportCode.get(i) + ",";
			}
			// The dialog stays open until the response reports success.
			getReportNews(codestr);
			break;
		// 新浪微博
		case R.id.llshare_sina:
			// Any exception thrown while starting this share is printed and the click does nothing
			// more.
			try {
				new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withTitle(title)
				.withText(summary).withMedia(image).withTargetUrl(url).share();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 点赞
		case R.id.llpopclickzan:
			// Popup like with an empty userId, sourceType "1" and type "0"; the flag-1 response
			// only toasts and selects the popup icon.
			getData("",1,"",mListReadilyShootData.get(indexClick).content,mListReadilyShootData.get(indexClick).id,"1","","0");
			break;
		// QQ
		case R.id.llshare_qq:
			new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
			.withTitle(title).withText(summary).withMedia(image).withTargetUrl(url).share();
			break;
		// qq空间
		case R.id.llshare_qqzone:
			new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
			.withTitle(title).withText(summary).withMedia(image).withTargetUrl(url).share();
			break;
			// 取消
		case R.id.llsharecancel:
			// Same dismiss order as elsewhere: restore alpha, dismiss, then null the field.
			if (mPopupWindowReport != null && mPopupWindowReport.isShowing()) {
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				lp.alpha = 1f;
				mContext.getWindow().setAttributes(lp);
				mPopupWindowReport.dismiss();// 关闭
				mPopupWindowReport = null;
			}
			break;
		}
	}
	
	/**
	 * Sends the current session id and token fields; they are not reloaded here.
	 */
	private void deleteShootInfo(String shootinfoId){
		String url = "https://api.shoot-news.example//shootInfoRemove.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("id", shootinfoId);
		// The response is handled by CallBackDeleteShootInfo.
		x.http().post(params, new CallBackDeleteShootInfo());
		
	}
	
	/**
	 * Posts a like for a row, with the post id as sourceId and the given value as sourceType; flag
	 * 4 makes the response update the row at clickZanIndex.
	 */
	private void getDataClickZan(String userId, String title, String id,String columnsId, ImageView imageView, TextView textView, String type) {			// 点赞
		String url = "https://api.shoot-news.example//doPraise.html";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("token", token);
		params.addBodyParameter("userId", userId);
		params.addBodyParameter("title", title);
		params.addBodyParameter("type", type);
		params.addBodyParameter("sourceId", id);
		params.addBodyParameter("sourceType", columnsId);
		// The icon and count view are passed in, and the flag-4 response reads the current count
		// from the count view.
		x.http().post(params, new CallBack(4,imageView,textView));
	}
	
	/**
	 * i chooses the request: 1 posts a like handled as flag 1, 2 posts a collect toggle handled as
	 * flag 2, and any other value sends nothing.
	 */
	private void getData(String ctype, int i, String userId,String title, String id, String columnsId, String columnsName, String type) {
		if (i == 1) {
			String clickzanurl = "https://api.shoot-news.example//doPraise.html";
			RequestParams params = new RequestParams(clickzanurl);
			params.addBodyParameter("appId", Configs.appId);
			params.addBodyParameter("sessionId", sessionId);
			params.addBodyParameter("token", token);
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("title", title);
			params.addBodyParameter("type", type);
			params.addBodyParameter("sourceId", id);
			params.addBodyParameter("sourceType", columnsId);
			// No views are passed; the flag-1 response updates only ivpopzan.
			x.http().post(params, new CallBack(1,null,null));
		}else if(i == 2){
			String collecturl = "https://api.shoot-news.example/collect.html";
			RequestParams params = new RequestParams(collecturl);
			params.addBodyParameter("appId", Configs.appId);
			params.addBodyParameter("sessionId", sessionId);
			params.addBodyParameter("token", token);
			// The current collect state is sent, and the flag-2 response sets the next one.
			params.addBodyParameter("type", typecollect);
			params.addBodyParameter("columnsId", columnsName);
			params.addBodyParameter("title", title);
			params.addBodyParameter("sourceId", id);
			params.addBodyParameter("sourceType", columnsId);
			x.http().post(params, new CallBack(2,null,null));
		}
	}
	
	/**
	 * Reports the item at indexClick with the joined code list; type "1" and an empty content
	 * field are always sent.
	 */
	private void getReportNews(String codestr) {  // 举报
		RequestParams params = new RequestParams("https://api.shoot-news.example/user/commentReport.html");
		params.addBodyParameter("appId",Configs.appId);
		params.addBodyParameter("sessionId",sessionId);
		params.addBodyParameter("token",token);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("content", "");
		params.addBodyParameter("sourceId", mListReadilyShootData.get(indexClick).id);
		params.addBodyParameter("sourceType", mListReadilyShootData.get(indexClick).sourceType);
		// Codes arrive with their trailing comma as built in onClick.
		params.addBodyParameter("reportCodes",codestr);
		x.http().post(params,new CallBack(3,null,null));
	}
	
	// 删除数据
	private class CallBackDeleteShootInfo implements Callback.ProgressCallback<String>{

		@Override
		public void onCancelled(Callback.CancelledException cex) {
			
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			// Network failures show a toast; cancellation stays silent.
			Toast.makeText(mContext, "删除我的随手拍失败", Toast.LENGTH_LONG).show();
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
			// Only a code of "0" counts as success; any other response is ignored without a
			// message.
			DeleteShootInfoDataClass dsidc = new DeleteShootInfoDataClass();
			dsidc.getDataClassFromStr(result);
			if(!TextUtils.isEmpty(dsidc.code) && dsidc.code.equals("0")){
				Toast.makeText(mContext, "删除我的随手拍成功", Toast.LENGTH_LONG).show();
				// After a successful delete the fragment reloads the list and the popup is closed
				// with the window alpha restored.
				mNewListFragement.refreshShootList("2");
				if (mPopupWindowReport != null && mPopupWindowReport.isShowing()) {
					WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
					lp.alpha = 1f;
					mContext.getWindow().setAttributes(lp);
					mPopupWindowReport.dismiss();// 关闭
					mPopupWindowReport = null;
				}
			}
		}

		@Override
		public void onWaiting() {
			
		}
		
	}
	
	/**
	 * Response handler for like, collect and report requests; flag picks the branch, and the views
	 * are used only by the row like branch.
	 */
	private class CallBack implements Callback.ProgressCallback<String> {
		/**
		 * 1 popup like, 2 collect, 3 report, 4 row like; other values are ignored on success.
		 */
		private int flag;
		private ImageView imageView;
		private TextView textView;
		
		public CallBack(int flag, ImageView imageView, TextView textView) {
			this.flag = flag;
			this.imageView = imageView;
			this.textView = textView;
		}
		
		@Override
		public void onCancelled(Callback.CancelledException cex) {
			// Cancellation and errors both show the same failure toast whatever the flag.
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_LONG).show();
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
			// A code of "0" means success; otherwise the server's msg is shown, or a generic
			// message when it has none.
			if (flag == 1) {
				DoPraiseDataClass doPraiseDataClass = new DoPraiseDataClass();
				doPraiseDataClass.getDataClassFromStr(result);
				if(null != doPraiseDataClass && !TextUtils.isEmpty(doPraiseDataClass.code) && doPraiseDataClass.code.equals("0")){
					Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
					// ivpopzan exists only after the popup has been built.
					if(null != ivpopzan){
						ivpopzan.setSelected(true);
					}
				}else{
					if(null != doPraiseDataClass && !TextUtils.isEmpty(doPraiseDataClass.msg)){
						Toast.makeText(mContext, doPraiseDataClass.msg, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mContext, "获取数据异常", Toast.LENGTH_LONG).show();
					}
				}
			}else if(flag == 2){	// 收藏
				// Collect responses flip typecollect: data true with "0" pending means it was
				// removed, so the next request sends "1"; data true with "1" pending means it was
				// collected, so the next request sends "0".
				CollectedDataClass cfddc = new CollectedDataClass();
				cfddc.getDataClassFromStr(result);
				if(null != cfddc && !TextUtils.isEmpty(cfddc.code) && cfddc.code.equals("0")){
					// ivcollectpop must be set (by initPopupWindowView) before this branch runs.
					if(true == cfddc.data){
						if(!TextUtils.isEmpty(typecollect) && typecollect.equals("0")){
							ivcollectpop.setSelected(false);
							typecollect = "1";
							Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
						}else{
							ivcollectpop.setSelected(true);
							typecollect = "0";
							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
						}
					}else{
						// data false is treated as not collected, so the next request sends "1".
						ivcollectpop.setSelected(false);
						Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
						typecollect = "1";
					}
				}else{
					// On a failed response the state is reset to not collected before the server
					// message is shown.
					typecollect = "1";
					Toast.makeText(mContext, "取消收藏", Toast.LENGTH_LONG).show();
					ivcollectpop.setSelected(false);
					if(null != cfddc && !TextUtils.isEmpty(cfddc.msg)){
						Toast.makeText(mContext, cfddc.msg, Toast.LENGTH_LONG).show();
					}
				}
			}else if(flag == 3){		// 举报
				// The report response is read as a collect response; only its code and msg are
				// used.
				CollectedDataClass dataClass = new CollectedDataClass();
				dataClass.getDataClassFromStr(result);
				if(null != dataClass && !TextUtils.isEmpty(dataClass.code) && dataClass.code.equals("0")){
					Toast.makeText(mContext, "举报成功", Toast.LENGTH_LONG).show();
					// On success the codes and the row selections are cleared together so the next
					// report starts empty.
					mListReportCode.clear();
					setReportSelectFalse();
					if (mDialogReport != null && mDialogReport.isShowing()) {
						mDialogReport.dismiss();
					}
				}else{
					// On failure the dialog stays open with its selections so the user can submit
					// again.
					if(null != dataClass && !TextUtils.isEmpty(dataClass.msg)){
						Toast.makeText(mContext, dataClass.msg, Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mContext, "举报失败", Toast.LENGTH_LONG).show();
					}
				}
			}else if(flag == 4){
				// Row like response: on success the item at clickZanIndex is marked liked and its
				// count set to the shown count plus one, then the list rebinds.
				DoPraiseDataClass doPraiseDataClass = new DoPraiseDataClass();
				doPraiseDataClass.getDataClassFromStr(result);
				if(null != doPraiseDataClass && !TextUtils.isEmpty(doPraiseDataClass.code) && doPraiseDataClass.code.equals("0")){
					Toast.makeText(mContext, "点赞成功", Toast.LENGTH_LONG).show();
					// isPraised "1" makes getView show the icon as liked on the next bind.
					mListReadilyShootData.get(clickZanIndex).setIsPraised("1");
					// The count comes from the captured count view, not the model; an empty or
					// non-numeric text leaves the stored count unchanged.
					if (!TextUtils.isEmpty(textView.getText().toString())) {
						try {
							mListReadilyShootData.get(clickZanIndex).setPriseCount("" + (Integer.parseInt(textView.getText().toString()) + 1));
						} catch (Exception e) {
						}
					}
					// Rebinding picks up both the new like state and the new count.
					notifyDataSetChanged();
				}else{
					// Unlike the other branches, doPraiseDataClass.msg is read without a null
					// check on the object, which is never null here because it is created just
					// above.
					if(TextUtils.isEmpty(doPraiseDataClass.msg)){
						Toast.makeText(mContext, "点赞失败", Toast.LENGTH_LONG).show();
					}else{
						Toast.makeText(mContext, doPraiseDataClass.msg, Toast.LENGTH_LONG).show();
					}
				}
			}
		}

		@Override
		public void onWaiting() {

		}
	}
	
	/**
	 * Clears the selected state of all eleven report rows; it does not touch mListReportCode, so
	 * each caller clears that list too.
	 */
	private void setReportSelectFalse(){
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
	 * Public so the owner can close the share popup, with the same restore-alpha, dismiss and
	 * null-field order used inside the adapter.
	 */
	public void closePopWin(){
		if (mPopupWindowReport != null && mPopupWindowReport.isShowing()) {
			WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
			lp.alpha = 1f;
			mContext.getWindow().setAttributes(lp);
			mPopupWindowReport.dismiss();// 关闭
			mPopupWindowReport = null;
		}
	}
	
	/**
	 * Builds the share data for one item and opens ShareDialog with shareListener and the row
	 * index; type "随手拍广场" offers like and report, "我的随手拍" offers delete and report.
	 */
	public void showShare(NewListItemDataClass.NewListInfo newsItemInfo, String type, int index){
		String[] items = null;
		
		// Any other type text leaves items null.
		if("随手拍广场".equals(type)) {
			items = new String[] {"赞","举报"};
		}else if("我的随手拍".equals(type)){
			items = new String[] {"删除","举报"};
		}
		String imageUrl = "";
		ShareDialogBean shareDialogBean = new ShareDialogBean();
		// The first comma-separated image URL is used, or the configured share image when the item
		// has none.
		if(!TextUtils.isEmpty(newsItemInfo.imgs)){
			imageUrl = newsItemInfo.imgs.split(",")[0];
		}else{
			imageUrl = Configs.shareImageUrl;
		}
		shareDialogBean.shareUrl = newsItemInfo.shareUrl;
		shareDialogBean.shareImageUrl = imageUrl;
		shareDialogBean.shareTitle = newsItemInfo.title;
		shareDialogBean.shareContext = newsItemInfo.synopsis;
		shareDialogBean.newsId = newsItemInfo.id;
		shareDialogBean.informationId = newsItemInfo.informationId;
		// Only "1" marks the dialog as already liked; any other value leaves the bean's default.
		if("1".equals(newsItemInfo.isPraised)){
			shareDialogBean.setPraised(true);
		}
		shareDialogBean.sourceType = newsItemInfo.sourceType;
		
		// The dialog is given the fragment and the row index, which come back to shareListener as
		// index.
		shareDialog = new ShareDialog(mContext, null, items, shareDialogBean,shareListener, index, mNewListFragement);
	}
	
	/**
	 * Reports the outcome of every share started in onClick with a toast naming the platform.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			// Config.isloadUrl is set after each successful share, whatever the platform.
			Config.isloadUrl = true;
			Log.d("plat", "platform" + platform);
			// The WeChat favorite target counts as a collect rather than a share, so it gets a
			// different success message.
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
	};
	
	/**
	 * Rebinds all rows from the current list, so model changes made by shareListener appear on
	 * screen.
	 */
	private void upDataReadilShoot(){
		this.notifyDataSetChanged();
	}
}
