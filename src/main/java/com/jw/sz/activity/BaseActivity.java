/*
 * Base for the app's activities. onCreate records the activity as mContext, sets up a gesture
 * detector and registers with the application object, and onDestroy unregisters it. Both
 * setContentView overloads fill @ID fields by reflection right after inflation, so subclasses can
 * use those fields as soon as setContentView returns. Every touch also passes through the
 * detector, and a rightward fling closes the page; subclasses override onFling to turn that off.
 */
package com.jw.sz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jw.sz.R;
import com.jw.sz.application.XinhualongApplication;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.util.BaseTools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

/**
 * 所有页面的基类：上下文、提示、进度框、@ID 控件注入、右滑关闭
 */
public class BaseActivity extends FragmentActivity implements GestureDetector.OnGestureListener {

	/** 控件注入：setContentView 之后，带此注解的字段取得 id 名为 value 的控件 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface ID {
		/**
		 * Resource id name looked up with getIdentifier, e.g. "iv_back".
		 */
		String value();
	}

	protected Activity mContext;
	private GestureDetector mGestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The activity itself is the listener, so onFling below receives the detected flings.
		mGestureDetector = new GestureDetector(this, this);
		XinhualongApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XinhualongApplication.getInstance().removeActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}

	private void injectViews() {
		// Fields are searched from the runtime class up to, but not including, BaseActivity.
		injectViews(this, BaseActivity.class, getWindow().getDecorView());
	}

	/** 给 target 中带 @ID 的字段（直到 base 类为止）取得 root 下 id 名为 value 的控件 */
	static void injectViews(Object target, Class<?> base, View root) {
		// Walks the class chain because getDeclaredFields returns only one class's own fields;
		// stopping at base skips the framework classes above it.
		for (Class<?> c = target.getClass(); c != base && c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ID id = field.getAnnotation(ID.class);
				if (id == null) {
					continue;
				}
				// The id is resolved by name at run time against the root's package, so a name
				// that does not exist gives 0 rather than a compile error.
				int resId = root.getResources().getIdentifier(id.value(), "id", root.getContext().getPackageName());
				try {
					// Needed because the annotated fields are private.
					field.setAccessible(true);
					field.set(target, root.findViewById(resId));
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 列表项控件注入：holder 中的每个字段取得 id 名与字段名相同的控件 */
	public static void initComponents(Context context, View view, Object holder) {
		for (Field field : holder.getClass().getDeclaredFields()) {
			// Unlike injectViews, every field is tried by its own name; a field whose name matches
			// no id (0) or whose type is not a View is skipped.
			int resId = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
			if (resId == 0 || !View.class.isAssignableFrom(field.getType())) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(holder, view.findViewById(resId));
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	/** 检查版本：把安装的版本号记到设置里（设置页、关于页读取） */
	protected void UpDataAppMethod() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			SettingDao dao = new SettingDao(this);
			SettingClass sc = dao.queryForId(1);
			// Writes only when the settings row exists and its stored code or name differs from
			// the installed package.
			if (sc != null && (sc.getVesionNo() != info.versionCode || !String.valueOf(info.versionName).equals(sc.getViewVersion()))) {
				sc.setVesionNo(info.versionCode);
				sc.setViewVersion(info.versionName);
				dao.update(sc);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		return BaseTools.getInstance().isNetworkOK(context);
	}

	public void showToast(String msg) {
		BaseTools.getInstance().showToast(this, msg);
	}

	public void showProgressDialog() {
		BaseTools.getInstance().openProgressDialog(this, null, "正在获取数据，请稍后...");
	}

	public void dismissProgressDialog() {
		BaseTools.getInstance().closeProgressDialog();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mGestureDetector != null) {
			// Feeds the detector before children handle the touch, so a swipe is seen even over
			// views that consume it; the event is still dispatched as usual.
			mGestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 向右滑动关闭页面 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float xDistance = e2.getX() - e1.getX();
		// Needs more than 200 px to the right and horizontal travel exceeding vertical by over 100
		// px: 250 right and 120 down closes (150 > 120), 250 right and 160 down does not.
		if (xDistance > 200 && Math.abs(xDistance) - 100 > Math.abs(e2.getY() - e1.getY())) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			return true;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}
}
