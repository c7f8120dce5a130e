/*
 * Checks that the settings screen's choices are stored in the settings row and honoured by other
 * screens. Night mode tints the main screen's overlay, and the largest font size sets the topic
 * page's web view zoom. The push switch stores 0 or 1 and stops or resumes JPush, and logout puts
 * the personal centre back into its logged-out state. Calling open(R.id.linear_setting) again
 * gives a fresh settings screen that must show the stored values rather than the first screen's
 * memory.
 */
package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.click;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.next;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.open;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.personalCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.NewDetailZhuanTiActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.dao.SettingDao;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestBase {

	@Test
	public void nightModeAndFontSizeAreStoredAndReadByTheScreensThatUseThem() {
		Activity settings = open(R.id.linear_setting);
		click(settings, R.id.cb_night);
		click(settings, R.id.ll_fontsize);
		// Picks the fourth entry of the font-size dialog. A newly opened settings screen must then
		// show 特大 as its third text, which proves the choice was stored.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("特大", texts(open(R.id.linear_setting)).get(2));

		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		// The main screen is built after night mode was switched on, so its overlay must already
		// carry the translucent #99000000 colour.
		assertEquals(Color.parseColor("#99000000"), ((ColorDrawable) main.findViewById(R.id.lldaynighmode).getBackground()).getColor());
		ViewGroup page = (ViewGroup) Robolectric.buildActivity(NewDetailZhuanTiActivity.class).setup().get().findViewById(R.id.wvZhuanTi);
		// The WebView is the first child of the wvZhuanTi container, and the font size chosen
		// above must reach it as a text zoom of 130.
		assertEquals(130, ((WebView) page.getChildAt(0)).getSettings().getTextZoom());
	}

	@Test
	public void pushSwitchStopsAndResumesPush() {
		Activity settings = open(R.id.linear_setting);
		// This SettingDao reads the same row 1 that the switch writes, so each click can be
		// checked in storage.
		SettingDao settingDao = new SettingDao(settings);
		click(settings, R.id.cb_push);
		// The first click turns push off, which stores 0 and stops JPush. The second click undoes
		// both.
		assertEquals(0, settingDao.queryForId(1).getIsPush());
		assertTrue(JPushInterface.isPushStopped(settings));
		click(settings, R.id.cb_push);
		assertEquals(1, settingDao.queryForId(1).getIsPush());
		assertFalse(JPushInterface.isPushStopped(settings));
	}

	@Test
	public void logoutReturnsToTheLoggedOutCentre() {
		// Logout needs a logged-in user, so login() runs before the centre is built.
		login();
		PersonalCenterActivity centre = personalCentre();
		click(centre, R.id.linear_setting);
		click(next(centre), R.id.tv_logout);
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		// After onResume the centre reads the empty login again, so its first text returns to 点击登录
		// and the register link is visible.
		centre.onResume();
		assertEquals("点击登录", texts(centre).get(0));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_register).getVisibility());
		// While logged out, the 问政 entry leads to LoginActivity.
		click(centre, R.id.tv_wenzheng);
		assertEquals(LoginActivity.class, next(centre).getClass());
		// A newly opened settings screen hides the logout button once no one is logged in.
		assertEquals(View.GONE, open(R.id.linear_setting).findViewById(R.id.tv_logout).getVisibility());
	}
}
