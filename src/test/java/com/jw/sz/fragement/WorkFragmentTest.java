/*
 * Robolectric tests of the third bottom tab. The test opens MainActicityBottomMenu, clicks
 * rl_bottom_menu3 and reads every text on screen. With a login, each kind's row shows its newest
 * item and unread count. Without one, the four rows show the empty text.
 */
package com.jw.sz.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.main.MainActicityBottomMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@Config(qualifiers = "h2000dp")
public class WorkFragmentTest extends AppTestBase {

	@Test
	public void workTabShowsTheNewestItemOfEachKindWithItsUnreadCount() {
		login();
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu3).performClick();
		waitUntil(() -> texts(main).contains("值班安排的通知"));
		List<String> texts = texts(main);
		int files = texts.indexOf("重要文件");
		// From the label on, the texts run: unread count, sender fields, title and time of the
		// newest file.
		assertEquals(List.of("重要文件", "4", "张三", "办公室", "值班安排的通知", "2024-03-18 11:00"), texts.subList(files, files + 6));
		assertTrue(texts.indexOf("通知公示") < texts.indexOf("工作会议") && texts.indexOf("工作会议") < texts.indexOf("邮件"));
		assertFalse(texts.contains("暂无数据"));
	}

	@Test
	public void withoutLoginTheRowsStayEmpty() {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu3).performClick();
		waitUntil(() -> texts(main).contains("邮件"));
		// Each of the four kinds shows the empty text once.
		assertEquals(4, Collections.frequency(texts(main), "暂无数据"));
		assertFalse(texts(main).contains("值班安排的通知"));
	}
}
