package com.jw.sz.activity.firstpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.util.BaseTools;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonalCenterActivityTest extends AppTestBase {

	/** The home page's personal-centre entry, as a user taps it. */
	static PersonalCenterActivity personalCentre() {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.iv_main_personcenter).performClick();
		return (PersonalCenterActivity) next(main);
	}

	/** Starts the activity that the given one started last. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A user of the test's own on the server, password "pw". */
	static Store.User newUser(String phone, String nickName) {
		Store.User user = new Store.User();
		user.loginName = phone;
		user.pwd = BaseTools.getInstance().getMD5("pw");
		user.nickName = nickName;
		return Store.add(user);
	}

	/** A new user, logged in through the app. */
	static Store.User loginNewUser(String phone, String nickName) {
		Store.User user = newUser(phone, nickName);
		login(phone, "pw");
		return user;
	}

	/** Logs out in the settings that the personal centre opens; returns the centre. */
	static PersonalCenterActivity logout() {
		PersonalCenterActivity centre = personalCentre();
		centre.findViewById(R.id.linear_setting).performClick();
		next(centre).findViewById(R.id.tv_logout).performClick();
		return centre;
	}

	@Test
	public void showsTheLoggedInUserAndUnreadCount() {
		PersonalCenterActivity centre = personalCentre();
		assertEquals("点击登录", texts(centre).get(0));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_register).getVisibility());
		centre.findViewById(R.id.linear_head).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		login();
		PersonalCenterActivity loggedIn = personalCentre();
		waitUntil(() -> texts(loggedIn).contains("2条"));
		assertEquals("张三", texts(loggedIn).get(0));
		assertEquals(View.GONE, loggedIn.findViewById(R.id.tv_register).getVisibility());
		assertEquals(View.VISIBLE, loggedIn.findViewById(R.id.iv_red).getVisibility());
	}
}
