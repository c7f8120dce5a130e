/*
 * Holds the shared helpers most screen tests here build on. These are taps, typing, starting the
 * screen an activity launched, reaching the personal centre and its entries, and creating and
 * logging in back-end users. It also tests the centre itself. The centre's steps run in order: a
 * fresh main screen is built, the person-centre icon is tapped, and the recorded intent is turned
 * into a running activity.
 */
package com.jw.sz.activity.firstpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.util.BaseTools;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class PersonalCenterActivityTest extends AppTestBase {

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Starts the activity that was started last. */
	static Activity next(Activity from) {
		// Consumes the recorded intent, so a second call sees an earlier start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			// A start naming a class that cannot be loaded fails the test instead of being
			// swallowed.
			throw new AssertionError(e);
		}
	}

	/** The home page's personal-centre entry, as a user taps it. */
	static PersonalCenterActivity personalCentre() {
		// Builds a new main screen on each call, so the centre reflects the current login.
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		click(main, R.id.iv_main_personcenter);
		return (PersonalCenterActivity) next(main);
	}

	/** Opens the centre's entry; returns the screen it starts. */
	static Activity open(int entry) {
		PersonalCenterActivity centre = personalCentre();
		click(centre, entry);
		return next(centre);
	}

	/** A user of the test's own on the server, password "pw". */
	static Store.User newUser(String phone, String nickName) {
		Store.User user = new Store.User();
		user.loginName = phone;
		// The password is stored hashed with the app's own MD5 helper, which matches the plain
		// "pw" the login helper sends.
		user.pwd = BaseTools.getInstance().getMD5("pw");
		user.nickName = nickName;
		// Tests keep the returned back-end user to read its fields after the app changes them.
		return Store.add(user);
	}

	static Store.User loginNewUser(String phone, String nickName) {
		Store.User user = newUser(phone, nickName);
		login(phone, "pw");
		return user;
	}

	static void logout() {
		// Logs out from the settings screen reached through the centre.
		click(open(R.id.linear_setting), R.id.tv_logout);
	}

	@Test
	public void showsTheLoggedInUserAndUnreadCount() {
		PersonalCenterActivity centre = personalCentre();
		// Logged out, the centre shows a login prompt first and offers registration, and tapping
		// the head leads to login.
		assertEquals("点击登录", texts(centre).get(0));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_register).getVisibility());
		click(centre, R.id.linear_head);
		assertEquals(LoginActivity.class, next(centre).getClass());

		login();
		PersonalCenterActivity loggedIn = personalCentre();
		// The unread count loads asynchronously; with unread items the red dot is shown.
		waitUntil(() -> texts(loggedIn).contains("2条"));
		assertEquals("张三", texts(loggedIn).get(0));
		assertEquals(View.GONE, loggedIn.findViewById(R.id.tv_register).getVisibility());
		assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.iv_red).getVisibility());
	}

	@Test
	public void comingBackToTheCentreAddsNoFurtherPreDrawListener() throws Exception {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		click(main, R.id.iv_main_personcenter);
		ActivityController<PersonalCenterActivity> centre = Robolectric.buildActivity(PersonalCenterActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		View scroll = centre.get().findViewById(R.id.person_scrollview);
		int listeners = preDrawListeners(scroll);
		for (int i = 0; i < 3; i++) {
			// Each round opens settings and then runs the lifecycle calls a return to the centre
			// would make.
			click(centre.get(), R.id.linear_setting); // 设置, then back
			centre.pause().stop().restart().start().resume();
		}
		// Returning must not register another pre-draw listener on the scroll view's tree
		// observer.
		assertEquals(listeners, preDrawListeners(scroll));
	}

	private static int preDrawListeners(View view) throws Exception {
		// The listener list is private to `ViewTreeObserver`, so reflection reads the field and
		// its `size` method.
		Field field = ViewTreeObserver.class.getDeclaredField("mOnPreDrawListeners");
		field.setAccessible(true);
		Object listeners = field.get(view.getViewTreeObserver());
		Method size = listeners.getClass().getDeclaredMethod("size");
		size.setAccessible(true);
		return (Integer) size.invoke(listeners);
	}
}
