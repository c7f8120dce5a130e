/*
 * Sets up the process once: xUtils, the image loader with default settings, the local database, a
 * user row with id 1, a font loaded from assets and the device's ANDROID_ID. It also keeps a list
 * of open activities, filled through addActivity and removeActivity, so that exit can finish them
 * all.
 */
package com.jw.sz.application;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.provider.Settings;

import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.db.DBInitDatas;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：初始化 xUtils、图片加载、数据库，并管理打开的 Activity
 */
public class XinhualongApplication extends Application {
	private static XinhualongApplication instance;
	/** 打开的 Activity */
	public List<Activity> activityList = new LinkedList<Activity>();
	/** 方正字体 */
	public static Typeface TypeFaceFounder;
	/** 手机设备码 */
	public static String device_code = "";

	public static XinhualongApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so getInstance is non-null from here on.
		instance = this;
		x.Ext.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The database is initialised before the user row is queried below.
		new DBInitDatas(this).initDB();
		// 本地用户行（id 为 1）：未登录时 token 为空，登录、注册都在这一行上读写
		UserDao userDao = new UserDao(this);
		if (userDao.queryForId(1) == null) {
			UserClass uc = new UserClass();
			uc.setId(1);
			userDao.create(uc);
		}
		try {
			// If the asset cannot be loaded, TypeFaceFounder stays null.
			TypeFaceFounder = Typeface.createFromAsset(getAssets(), "fonts/font_founder.ttf");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID becomes an empty string, so device_code is never null.
		device_code = androidId == null ? "" : androidId;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭所有 Activity，退出程序 */
	public void exit() {
		// Iterates over a copy so removeActivity calls made while activities finish cannot disturb
		// the loop.
		for (Activity activity : new LinkedList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
