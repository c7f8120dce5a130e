/*
 * Tests the 活动 column: the first page of activities, and narrowing the list by time and by type
 * through two drop-downs. It also covers opening an activity's detail page and loading further
 * pages from the list footer until none are left. The tests read the view of the fragment
 * published in ActivityFragement.instance. choose() and options() find the open drop-down's option
 * list by its adapter type and click the named option.
 */
package com.jw.sz.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jw.sz.AppTestBase;
import com.jw.sz.activity.NewDetailActivity;
import com.jw.sz.activity.firstpage.InfoColumns;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.adapter.DropDownAdapter_huodong;
import com.jw.sz.config.Configs;
import com.jw.sz.response.NameCode;
import com.jw.sz.view.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A tall screen, so that a page of activities is shown whole. */
@Config(qualifiers = "h1600dp")
public class ActivityFragementTest extends AppTestBase {

	private MainActicityBottomMenu main;
	private View screen;

	/** From the app's start: the 资讯 tab, then the 活动 column. */
	@Before
	public void openActivities() {
		// The static is cleared first, so the wait below can only succeed on the fragment this run
		// creates and not on one left from an earlier test.
		ActivityFragement.instance = null;
		main = InfoColumns.openColumn("活动");
		// The list loads asynchronously. Waiting for one known title ensures the first page is
		// shown before its view is kept.
		waitUntil(() -> ActivityFragement.instance != null && texts(ActivityFragement.instance.getView()).contains("家庭急救知识讲座"));
		screen = ActivityFragement.instance.getView();
	}

	@Test
	public void activitiesAreListedAndNarrowedByTimeAndType() {
		List<String> shown = texts(screen);
		assertTrue(shown.containsAll(Arrays.asList("全部活动", "全部类型", "全民健身徒步大会", "活动时间: 2030.10.01-2030.10.07", "文体活动",
				"社区敬老志愿服务", "家庭急救知识讲座", "广场舞展演", "河道清洁志愿行动")));

		// Switching the time to 已过期 reloads the list. 青年创业培训班 marks the new page, and the upcoming
		// 全民健身徒步大会 must be gone.
		choose("全部活动", "已过期");
		waitUntil(() -> texts(screen).contains("青年创业培训班"));
		shown = texts(screen);
		assertTrue(shown.containsAll(Arrays.asList("已过期", "广场舞展演", "河道清洁志愿行动")));
		assertFalse(shown.contains("全民健身徒步大会"));
		// the row of 旧书交换集市, which has no type, shows the type of the activity it is given next
		choose("已过期", "全部活动");
		waitUntil(() -> texts(screen).contains("全民健身徒步大会"));
		// Back on 全部活动, exactly two rows must read 文体活动, which checks the type text of reused
		// rows.
		assertEquals(2, Collections.frequency(texts(screen), "文体活动"));
		choose("全部活动", "已过期");
		waitUntil(() -> texts(screen).contains("青年创业培训班"));

		// Narrowing by type keeps the time choice: the tab still reads 已过期, and only 志愿服务 entries
		// remain.
		choose("全部类型", "志愿服务");
		waitUntil(() -> !texts(screen).contains("青年创业培训班"));
		shown = texts(screen);
		assertTrue(shown.containsAll(Arrays.asList("已过期", "志愿服务", "河道清洁志愿行动")));
		assertFalse(shown.contains("广场舞展演"));

		InfoColumns.tap(screen, "河道清洁志愿行动");
		// The tap starts NewDetailActivity through main, with fromactivity set to 活动.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("活动", detail.getStringExtra("fromactivity"));
	}

	@Test
	public void loadingMorePagesAfterTheLastShownUntilNoneAreLeft() {
		XListView list = (XListView) InfoColumns.find(screen, v -> v instanceof XListView);
		assertFalse(texts(screen).contains("青年创业培训班"));
		// A footer tap asks for the next page. 全民健身徒步大会 from the first page must still be shown,
		// so pages are appended, not replaced.
		list.mFooterView.performClick();
		waitUntil(() -> texts(screen).contains("青年创业培训班"));
		assertTrue(texts(screen).contains("全民健身徒步大会"));

		// A second footer tap finds no more pages: the noMoreDataInterface toast shows and both
		// pages stay listed.
		list.mFooterView.performClick();
		waitUntil(() -> Configs.noMoreDataInterface.equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(screen).containsAll(Arrays.asList("全民健身徒步大会", "青年创业培训班")));
	}

	/** Taps the drop-down named tab and, once its options are back, the option named option. */
	private void choose(String tab, String option) {
		InfoColumns.tap(screen, tab);
		waitUntil(() -> options() != null);
		ListView options = options();
		// Each option's row view is built from the adapter for the click, and the position also
		// serves as the id.
		for (int i = 0; i < options.getCount(); i++) {
			if (option.equals(((NameCode) options.getItemAtPosition(i)).getName())) {
				options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
			}
		}
	}

	/** The drop-down's open option list, if one is open. */
	private ListView options() {
		// The match requires a DropDownAdapter_huodong adapter, so other ListViews on the screen
		// are ignored. The method yields null while no drop-down is open, which is what choose()
		// waits on.
		return (ListView) InfoColumns.find(screen, v -> v instanceof ListView && ((ListView) v).getAdapter() instanceof DropDownAdapter_huodong);
	}
}
