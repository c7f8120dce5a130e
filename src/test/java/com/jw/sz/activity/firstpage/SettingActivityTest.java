package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.logout;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.next;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.personalCentre;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.NewDetailZhuanTiActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.dao.SettingDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestBase {

	static SettingActivity settings() {
		PersonalCenterActivity centre = personalCentre();
		centre.findViewById(R.id.linear_setting).performClick();
		return (SettingActivity) next(centre);
	}

	@Test
	public void nightModeAndFontSizeAreStoredAndReadByTheScreensThatUseThem() {
		SettingActivity settings = settings();
		settings.findViewById(R.id.cb_night).performClick();
		settings.findViewById(R.id.ll_fontsize).performClick();
		AlertDialog sizes = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		shadowOf(sizes).clickOnItem(3);
		assertEquals("特大", ((TextView) settings.findViewById(R.id.tv_fontsize)).getText().toString());
		assertEquals(1, new SettingDao(RuntimeEnvironment.getApplication()).queryForId(1).getIsNightStyle());

		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		assertEquals(Color.parseColor("#99000000"), ((ColorDrawable) main.findViewById(R.id.lldaynighmode).getBackground()).getColor());
		ViewGroup page = (ViewGroup) Robolectric.buildActivity(NewDetailZhuanTiActivity.class).setup().get().findViewById(R.id.wvZhuanTi);
		assertEquals(130, ((WebView) page.getChildAt(0)).getSettings().getTextZoom());

		settings().findViewById(R.id.cb_night).performClick();
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get()
				.findViewById(R.id.lldaynighmode).getBackground()).getColor());
	}

	@Test
	public void logoutReturnsToTheLoggedOutCentre() {
		login();
		PersonalCenterActivity centre = logout();
		assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
		centre.onResume();
		assertEquals("点击登录", texts(centre).get(0));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.tv_register).getVisibility());
		centre.findViewById(R.id.tv_wenzheng).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, settings().findViewById(R.id.tv_logout).getVisibility());
		assertTrue(user().getToken().isEmpty());
	}
}
