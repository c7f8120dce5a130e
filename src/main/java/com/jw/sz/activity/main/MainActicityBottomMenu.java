/*
 * Runs a four-tab bottom menu whose tabs swap fragments inside one content frame. A tap reaches
 * onClick, which calls setChioceItem. That method reads the menu rows from MenuDao and calls
 * clearChioce to reset every tab. It then hides all created fragments, highlights the chosen tab,
 * and either adds that tab's fragment the first time or shows the cached one, all in a single
 * transaction. Tab labels and icons come from the first four MenuClass rows when they exist, with
 * bundled drawables otherwise. onResume dims an overlay layout according to the night-mode
 * setting, and onKeyDown either clears a stored video-popup flag or needs a second press within
 * two seconds to finish.
 */
package com.jw.sz.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.activity.firstpage.F1_firstf;
import com.jw.sz.activity.fivepage.F5_fivef;
import com.jw.sz.activity.fourpage.F4_fourf;
import com.jw.sz.activity.secondpage.F2_secondf;
import com.jw.sz.activity.threepage.F3_threef;
import com.jw.sz.adapter.VideoAdapter;
import com.jw.sz.application.XinhualongApplication;
import com.jw.sz.dao.MenuDao;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dataclass.MenuClass;
import com.jw.sz.fragement.AddressBookFragment;
import com.jw.sz.fragement.ConvenienceFragment;
import com.jw.sz.fragement.HomePagerFragement;
import com.jw.sz.fragement.HomePagerReadilyShootFragement;
import com.jw.sz.fragement.WorkFragment;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.SPreferencesmyy;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MainActicityBottomMenu extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to the activity in onCreate and not cleared in onDestroy, so it holds the most recently
	 * created instance.
	 */
	public static MainActicityBottomMenu instance = null;
	/**
	 * fragment管理器
	 */
	FragmentManager fManager;
	/**
	 * 四个图标
	 */
	private ImageView iv_bottom_menu1, iv_bottom_menu2, iv_bottom_menu3, iv_bottom_menu4;
	
	/**
	 * 四个图标下的文字
	 */
	private TextView tv_bottom_menu1, tv_bottom_menu2, tv_bottom_menu3, tv_bottom_menu4;
	private FrameLayout fl_mainbottom_content;
	/**
	 * 底部图标显示、隐藏
	 */
	@ID("llMainBottomMenu")
	public LinearLayout llMainBottomMenu;
	/**
	 * 四个图标对应内容的父布局
	 */
	private RelativeLayout rl_bottom_menu1, rl_bottom_menu2, rl_bottom_menu3, rl_bottom_menu4;
	/**
	 * fragment对象
	 */
	private HomePagerFragement mHomePagerFragement = null;
	/**
	 * Content of tab 2: created the first time tab 2 is chosen, then only hidden and shown, so its
	 * state survives tab switches.
	 */
	private F1_firstf fg1 = null;
	private F2_secondf fg2 = null;
	private F3_threef fg3 = null;
	private F4_fourf fg4 = null;
	private F5_fivef fg5 = null;
	/**
	 * Content of tab 3, cached the same way; tab 1 uses mHomePagerFragement and tab 4 uses
	 * fgAddressBookFragment.
	 */
	private WorkFragment fgwork = null;
	private AddressBookFragment fgAddressBookFragment = null;
	private ConvenienceFragment mConvenienceFragment = null;
	private HomePagerReadilyShootFragement mHomePagerReadilyShoot = null;
	/**
	 * 标志
	 */
	private boolean flag = true;
	/**
	 * 显示颜色 红色，白色 ，灰色
	 */
	private int color_pressed, white = Color.WHITE, color_normal = 0xFF666666;
	/**
	 * Time of the last exit-prompt key press, in milliseconds. Starting at 0 makes the first press
	 * always show the prompt, because the current time minus 0 is far above 2000.
	 */
	private long exitTime = 0;

	/**
	 * Assigned in initViews, which onCreate calls before onResume can use this field.
	 */
	private LinearLayout mLinearLayout;// 整个日夜间模式

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fragments saved with the screen are not restored: setChioceItem adds each tab's own anew.
		super.onCreate(null);
		// Must come before initViews, because every findViewById there searches this layout.
		setContentView(R.layout.main_bottommenu);
		// 设置按下事件的图标颜色
		color_pressed = getResources().getColor(R.color.red);
		// 获取fragment管理器实例
		fManager = getSupportFragmentManager();
		instance = this;
		// 初始化显示内容
		initViews();
		// 点击第一个图标，显示第一个图标对应布局内容
		setChioceItem(1);
		// 为Activity管理器添加Activity
		XinhualongApplication.getInstance().removeActivity(this);
		XinhualongApplication.getInstance().addActivity(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking, closed by the matching call in onPause.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);//极光推送

		// Reads the settings row with id 1 on every resume, so a night-mode change made on another
		// screen takes effect when returning here.
		SettingDao dao = new SettingDao(getApplicationContext());
		// Value 0 gives #00000000 (alpha 0, fully transparent). Any other value gives #99000000,
		// where alpha 0x99 = 153 of 255, about 60% black over the content.
		if (dao.queryForId(1).isNightStyle == 0) {//0为日间模式
			mLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
		} else {//夜间模式
			mLinearLayout.setBackgroundColor(Color.parseColor("#99000000"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);//极光推送
	}
	
	/**
	 * 初始化视图:获取视图对象
	 */
	public void initViews() {
		// Every lookup depends on setContentView having run, or these fields stay null.
		iv_bottom_menu1 = (ImageView) findViewById(R.id.iv_bottom_menu1);
		iv_bottom_menu2 = (ImageView) findViewById(R.id.iv_bottom_menu2);
		iv_bottom_menu3 = (ImageView) findViewById(R.id.iv_bottom_menu3);
		iv_bottom_menu4 = (ImageView) findViewById(R.id.iv_bottom_menu4);

		tv_bottom_menu1 = (TextView) findViewById(R.id.tv_bottom_menu1);
		tv_bottom_menu2 = (TextView) findViewById(R.id.tv_bottom_menu2);
		tv_bottom_menu3 = (TextView) findViewById(R.id.tv_bottom_menu3);
		tv_bottom_menu4 = (TextView) findViewById(R.id.tv_bottom_menu4);

		rl_bottom_menu1 = (RelativeLayout) findViewById(R.id.rl_bottom_menu1);
		rl_bottom_menu2 = (RelativeLayout) findViewById(R.id.rl_bottom_menu2);
		rl_bottom_menu3 = (RelativeLayout) findViewById(R.id.rl_bottom_menu3);
		rl_bottom_menu4 = (RelativeLayout) findViewById(R.id.rl_bottom_menu4);

		// All four tab containers share this activity as listener and are told apart by view id in
		// onClick.
		rl_bottom_menu1.setOnClickListener(this);
		rl_bottom_menu2.setOnClickListener(this);
		rl_bottom_menu3.setOnClickListener(this);
		rl_bottom_menu4.setOnClickListener(this);

		mLinearLayout = (LinearLayout) this.findViewById(R.id.lldaynighmode);
	}

	/**
	 * 处理按键事件
	 */
	@Override
	public void onClick(View view) {

		// Choosing tabs 2 to 4 also pauses video playback through VideoAdapter; choosing tab 1
		// does not.
		switch (view.getId()) {
		case R.id.rl_bottom_menu1:
			// 点击第一个图标，显示第一个图标对应布局内容
			setChioceItem(1);
			break;
		case R.id.rl_bottom_menu2:
			setChioceItem(2);
			VideoAdapter.setVideoPause();// 停止视频播放
			break;
		case R.id.rl_bottom_menu3:
			setChioceItem(3);
			VideoAdapter.setVideoPause();// 停止视频播放
			break;
		case R.id.rl_bottom_menu4:
			setChioceItem(4);
			VideoAdapter.setVideoPause();// 停止视频播放
			break;
		}
	}

	/**
	 * 设置被选中的选项
	 *
	 * @param tab
	 *            传入的参数决定了内容布局的获取、参数不在1-4之间的时候，不显示fragment,不改变图标的颜色
	 */
	@SuppressWarnings("unchecked")
	public void setChioceItem(int tab) {

		// Read fresh from the database on every call. Row 0 feeds tab 1, row 1 feeds tab 2, and so
		// on up to row 3.
		ArrayList<MenuClass> menu = (ArrayList<MenuClass>) new MenuDao(
				getApplicationContext()).queryForAll();
		// 重置选项+隐藏所有Fragment
		FragmentTransaction transaction = fManager.beginTransaction();
		// Resetting all four tabs first leaves only the tab chosen below highlighted. The hides
		// share this transaction, so they take effect together with the add or show on commit.
		clearChioce();
		hideFragments(transaction);
		if (tab != 0) {
			flag = true;
		}
		// A value outside 1 to 4, such as 0, matches no case: all tabs stay reset and all
		// fragments hidden, and the empty selection is still committed.
		switch (tab) {
		case 1:
			// 更换钮图标颜色
			if (menu != null && menu.size() > 0 && menu.get(0) != null) {
				iv_bottom_menu1.setImageResource(R.drawable.icon1_pressed);
				if (!TextUtils.isEmpty(menu.get(0).imageUrl)) {
					// The selected icon URL is imageUrl plus "3.png", while clearChioce loads
					// imageUrl plus "30.png" for the unselected icon. The bundled drawable set
					// just above shows until the download finishes.
					ImageLoader.getInstance().displayImage(menu.get(0).imageUrl + "3.png",iv_bottom_menu1);
				}
				tv_bottom_menu1.setText(menu.get(0).name);
			} else {
				iv_bottom_menu1.setImageResource(R.drawable.icon1_pressed);
			}
			tv_bottom_menu1.setTextColor(color_pressed);
			// The first selection adds the fragment to the frame; later selections only show the
			// instance cached in the field.
			if (mHomePagerFragement == null) {
				// 如果为空，则创建一个并添加到界面上
				mHomePagerFragement = new HomePagerFragement();
				transaction.add(R.id.fl_mainbottom_content, mHomePagerFragement);
			} else {
				// 如果不为空，则直接将它显示出来
				transaction.show(mHomePagerFragement);
			}
			break;
		case 2:
			// 更换钮图标颜色
			if (menu != null && menu.size() > 1 && menu.get(1) != null) {
				iv_bottom_menu2.setImageResource(R.drawable.icon2_pressed);
				if (!TextUtils.isEmpty(menu.get(1).imageUrl)) {
					ImageLoader.getInstance().displayImage(menu.get(1).imageUrl + "3.png",iv_bottom_menu2);
				}
				tv_bottom_menu2.setText(menu.get(1).name);
			} else {
				iv_bottom_menu2.setImageResource(R.drawable.icon2_pressed);

			}
			tv_bottom_menu2.setTextColor(color_pressed);
			if (fg1 == null) {
				// 如果fg1为空，则创建一个并添加到界面上
				fg1 = new F1_firstf();
				transaction.add(R.id.fl_mainbottom_content, fg1);
			} else {
				// 如果fg1不为空，则直接将它显示出来
				transaction.show(fg1);
			}
			break;
		case 3:
			// 更换钮图标颜色
			if (menu != null && menu.size() > 2 && menu.get(2) != null) {
				iv_bottom_menu3.setImageResource(R.drawable.icon3_pressed);
				if (!TextUtils.isEmpty(menu.get(2).imageUrl)) {
					ImageLoader.getInstance().displayImage(menu.get(2).imageUrl + "3.png",iv_bottom_menu3);
				}
				tv_bottom_menu3.setText(menu.get(2).name);
			} else {
				iv_bottom_menu3.setImageResource(R.drawable.icon3_pressed);
			}
			tv_bottom_menu3.setTextColor(color_pressed);
			if (fgwork == null) {
				// 如果fgwork为空，则创建一个并添加到界面上
				fgwork = new WorkFragment();
				transaction.add(R.id.fl_mainbottom_content, fgwork);
			} else {
				// 如果fgwork不为空，则直接将它显示出来
				transaction.show(fgwork);
			}
			break;
		case 4:
			if (menu != null && menu.size() > 3 && menu.get(3) != null) {
				// 更换钮图标颜色
				iv_bottom_menu4.setImageResource(R.drawable.icon4_pressed);
				if (!TextUtils.isEmpty(menu.get(3).imageUrl)) {
					ImageLoader.getInstance().displayImage(menu.get(3).imageUrl + "3.png",iv_bottom_menu4);
				}
				tv_bottom_menu4.setText(menu.get(3).name);
			} else {
				// 更换钮图标颜色
				iv_bottom_menu4.setImageResource(R.drawable.icon4_pressed);
			}

			tv_bottom_menu4.setTextColor(color_pressed);
			if (fgAddressBookFragment == null) {
				// 如果为空，则创建一个并添加到界面上
				fgAddressBookFragment = new AddressBookFragment();
				transaction.add(R.id.fl_mainbottom_content,
						fgAddressBookFragment);
			} else {
				// 如果不为空，则直接将它显示出来
				transaction.show(fgAddressBookFragment);
			}
			break;
		default:
			break;
		}
		// commit schedules the combined hide, add and show operations to run on the main thread
		// rather than applying them immediately.
		transaction.commit();
	}

	/**
	 * 隐藏Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mHomePagerFragement != null) { 
			// 如果不为空，就先隐藏起来
			transaction.hide(mHomePagerFragement); 
		}
		if (fg1 != null) { 
			// 如果不为空，就先隐藏起来
			transaction.hide(fg1); 
		} 
		if (fg2 != null) {
			transaction.hide(fg2);
		}
		if (fg3 != null) {
			transaction.hide(fg3);
		}
		if (fgwork != null) {
			transaction.hide(fgwork);
		}
		if (fg4 != null) {
			transaction.hide(fg4);
		}
		if (fg5 != null) {
			transaction.hide(fg5);
		}
		if (fgAddressBookFragment != null) {
			transaction.hide(fgAddressBookFragment);
		}
		if (mConvenienceFragment != null) {
			transaction.hide(mConvenienceFragment);
		}
		if (mHomePagerReadilyShoot != null) {
			transaction.hide(mHomePagerReadilyShoot);
		}
	}

	// 将按钮状态还原
	@SuppressWarnings("unchecked")
	public void clearChioce() {
		// Queried again, separately from the list in setChioceItem.
		ArrayList<MenuClass> menu = (ArrayList<MenuClass>) new MenuDao(
				getApplicationContext()).queryForAll();
		// When rows exist, each present row sets its tab's bundled normal icon and then starts a
		// remote download. The listener puts the drawable back on failure and sets the bitmap on
		// success. With fewer than four rows, the missing tabs keep their current icon and label;
		// only their background and text color are reset below.
		if (menu != null && menu.size() > 0) {
			if (menu.get(0) != null) {
				iv_bottom_menu1.setImageResource(R.drawable.icon1_normal);
				if (!TextUtils.isEmpty(menu.get(0).imageUrl)) {
					ImageLoader.getInstance().displayImage(menu.get(0).imageUrl + "30.png",iv_bottom_menu1, new ImageLoadingListener() {	
						@Override
						public void onLoadingStarted(String imageUri, View view) {	
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							iv_bottom_menu1.setImageResource(R.drawable.icon1_normal);		
						}
								
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							iv_bottom_menu1.setImageBitmap(loadedImage);
						}
							
						@Override
						public void onLoadingCancelled(String imageUri, View view) {			
						}
					});
				}
				tv_bottom_menu1.setText(menu.get(0).name);
			}
			if (menu.size() > 1 && menu.get(1) != null) {
				//添加图片加载完成的监听回调
				iv_bottom_menu2.setImageResource(R.drawable.icon2_normal);
				if (!TextUtils.isEmpty(menu.get(1).imageUrl)) {
					ImageLoader.getInstance().displayImage(menu.get(1).imageUrl + "30.png",iv_bottom_menu2, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							iv_bottom_menu2.setImageResource(R.drawable.icon2_normal);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							iv_bottom_menu2.setImageBitmap(loadedImage);
						}	
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
				tv_bottom_menu2.setText(menu.get(1).name);
			}
			if (menu.size() > 2 && menu.get(2) != null) {
				iv_bottom_menu3.setImageResource(R.drawable.icon3_normal);
				if (!TextUtils.isEmpty(menu.get(2).imageUrl)) {
					ImageLoader.getInstance().displayImage(menu.get(2).imageUrl + "30.png",iv_bottom_menu3, new ImageLoadingListener() {		
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							iv_bottom_menu3.setImageResource(R.drawable.icon3_normal);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							iv_bottom_menu3.setImageBitmap(loadedImage);
						}	
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				}
				tv_bottom_menu3.setText(menu.get(2).name);
			}
			if (menu.size() > 3 && menu.get(3) != null) {
				iv_bottom_menu4.setImageResource(R.drawable.icon4_normal);
				if (!TextUtils.isEmpty(menu.get(3).imageUrl)) {
					ImageLoader.getInstance().displayImage(menu.get(3).imageUrl + "30.png", iv_bottom_menu4, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						@Override
						public void onLoadingFailed(String imageUri,View view, FailReason failReason) {
							iv_bottom_menu4.setImageResource(R.drawable.icon4_normal);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							iv_bottom_menu4.setImageBitmap(loadedImage);			
						}	
						@Override
						public void onLoadingCancelled(String imageUri, View view) {		
						}
					});
				}
				tv_bottom_menu4.setText(menu.get(3).name);
			}
			// white is Color.WHITE, 0xFFFFFFFF as an ARGB int, opaque white. color_normal
			// 0xFF666666 is opaque gray.
			rl_bottom_menu1.setBackgroundColor(white);
			tv_bottom_menu1.setTextColor(color_normal);

			rl_bottom_menu2.setBackgroundColor(white);
			tv_bottom_menu2.setTextColor(color_normal);

			rl_bottom_menu3.setBackgroundColor(white);
			tv_bottom_menu3.setTextColor(color_normal);

			rl_bottom_menu4.setBackgroundColor(white);
			tv_bottom_menu4.setTextColor(color_normal);
		} else {
			iv_bottom_menu1.setImageResource(R.drawable.icon1_normal);
			rl_bottom_menu1.setBackgroundColor(white);
			tv_bottom_menu1.setTextColor(color_normal);

			iv_bottom_menu2.setImageResource(R.drawable.icon2_normal);
			rl_bottom_menu2.setBackgroundColor(white);
			tv_bottom_menu2.setTextColor(color_normal);

			iv_bottom_menu3.setImageResource(R.drawable.icon3_normal);
			rl_bottom_menu3.setBackgroundColor(white);
			tv_bottom_menu3.setTextColor(color_normal);

			iv_bottom_menu4.setImageResource(R.drawable.icon4_normal);
			rl_bottom_menu4.setBackgroundColor(white);
			tv_bottom_menu4.setTextColor(color_normal);
		}

	}

	/**
	 * 捕获按键：音量、删除、电源、菜单键不处理，其余按键关闭视频弹窗标记或提示再按一次退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only ACTION_DOWN events are handled here; other actions go to the superclass.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return super.onKeyUp(keyCode, event);
		}
		// Returning false leaves these keys to the system, so volume, delete, power and menu
		// behave normally.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_POWER
				|| keyCode == KeyEvent.KEYCODE_MENU) {
			return false;
		}
		// Any other key, including back, reaches this check. If the stored flag is true (false
		// when absent), the press only clears it and does not count toward exiting.
		Boolean isVideoPopShow = (Boolean) SPreferencesmyy.getData(getApplicationContext(),"isVideoPopShow", false);
		if (isVideoPopShow) {
			SPreferencesmyy.setData(getApplicationContext(),"isVideoPopShow", false);
		} else {
			exitPressAgain();
		}
		// Consuming the key stops the default back handling from finishing the activity;
		// exitPressAgain decides that instead.
		return true;
	}

	private void exitPressAgain() {
		// 判断2次按键时间差
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			BaseTools.getInstance().showToast(getApplicationContext(),"再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	
	}

	public void setMainBottomVisible() {
		// isShown is false when the bar or any ancestor is not visible, so the setVisibility call
		// runs only when the bar is not already on screen.
		if (!llMainBottomMenu.isShown()) {
			llMainBottomMenu.setVisibility(View.VISIBLE);
		}
	}

	public void setMainBottomGone() {
		// Hidden with GONE rather than INVISIBLE, so the bar also gives up its layout space.
		if (llMainBottomMenu.isShown()) {
			llMainBottomMenu.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only to the home fragment, and only while it is the visible tab;
		// the other tabs' fragments do not receive them from here.
		if (mHomePagerFragement != null && mHomePagerFragement.isVisible()) {
			mHomePagerFragement.onActivityResult(requestCode, resultCode, data);	
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false means flings on this screen are not consumed here.
		return false;
	}

}
