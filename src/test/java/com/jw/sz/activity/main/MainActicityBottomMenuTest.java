/*
 * Exercises the bottom-menu main screen: the second tab with its news columns and label colours,
 * and the night overlay following the stored settings row. It also checks that a rebuilt screen
 * holds a single home fragment and that two back presses exit.
 */
package com.jw.sz.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dataclass.SettingClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActicityBottomMenuTest extends AppTestBase {

	@Test
	public void secondTabShowsTheNewsColumns() {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu2).performClick();
		waitUntil(() -> texts(main).contains("时政要闻"));
		// The chosen tab's label turns red, while the first tab's label falls back to the
		// 0xFF666666 grey.
		assertEquals(main.getResources().getColor(R.color.red), ((TextView) main.findViewById(R.id.tv_bottom_menu2)).getCurrentTextColor());
		assertEquals(0xFF666666, ((TextView) main.findViewById(R.id.tv_bottom_menu1)).getCurrentTextColor());
	}

	@Test
	public void settingsRowDrivesTheNightOverlay() {
		// Row 1 is the settings row. Night style is written before the activity is built, so the
		// screen's start already sees it.
		SettingDao dao = new SettingDao(org.robolectric.RuntimeEnvironment.getApplication());
		SettingClass sc = dao.queryForId(1);
		sc.setIsNightStyle(1);
		dao.update(sc);
		ActivityController<MainActicityBottomMenu> controller = Robolectric.buildActivity(MainActicityBottomMenu.class).setup();
		ColorDrawable overlay = (ColorDrawable) controller.get().findViewById(R.id.lldaynighmode).getBackground();
		assertEquals(Color.parseColor("#99000000"), overlay.getColor());

		sc.setIsNightStyle(0);
		dao.update(sc);
		// With night style back at 0, a pause and resume alone must clear the overlay to
		// transparent, so the row is read again on resume and not only when the screen is built.
		controller.pause().resume();
		overlay = (ColorDrawable) controller.get().findViewById(R.id.lldaynighmode).getBackground();
		assertEquals(Color.TRANSPARENT, overlay.getColor());
	}

	@Test
	public void turnedScreenShowsOneHomePage() throws Exception {
		ActivityController<MainActicityBottomMenu> controller = Robolectric.buildActivity(MainActicityBottomMenu.class).setup();
		// settle() before and after recreate lets pending work finish, so the count reflects the
		// rebuilt screen. A second home fragment added on top of the restored one would make it 2.
		settle();
		controller.recreate();
		settle();
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void backTwiceEndsTheApp() {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only warns and the activity keeps running. The second press
		// finishes it.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
