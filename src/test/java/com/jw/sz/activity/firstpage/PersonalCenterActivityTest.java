package com.jw.sz.activity.firstpage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.main.MainActicityBottomMenu;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PersonalCenterActivityTest extends AppTestBase {

	static PersonalCenterActivity personalCentre() {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.iv_main_personcenter).performClick();
		return (PersonalCenterActivity) next(main);
	}

	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void showsTheLoggedInUserAndUnreadCount() {
		PersonalCenterActivity centre = personalCentre();
		System.out.println("LOGGEDOUT " + texts(centre));
		login();
		PersonalCenterActivity c = personalCentre();
		waitUntil(() -> texts(c).contains("2条"));
		System.out.println("LOGGEDIN " + texts(c));
		assertEquals(View.VISIBLE, c.findViewById(R.id.iv_red).getVisibility());
	}
}
