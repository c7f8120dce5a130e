/*
 * Tests the work list screen for each kind: that it shows only its own seeded items, and that the
 * create button appears only where the user may use it. It also tests loading further pages by
 * swiping, and searching.
 */
package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@Config(qualifiers = "h2000dp")
public class WorkListPublicActivityTest extends AppTestBase {

	/**
	 * KINDS[i] and SEEDED[i] go together: SEEDED[i] holds the titles seeded for KINDS[i], 5, 2, 2
	 * and 2 of them.
	 */
	private static final String[] KINDS = { "重要文件", "通知公示", "工作会议", "邮件" };
	private static final String[][] SEEDED = {
			{ "值班安排的通知", "公文处理办法", "档案管理规定", "机关节能管理办法", "政务公开工作要点" },
			{ "办公楼停电检修公示", "评优结果公示" },
			{ "第一季度工作例会", "信息化建设推进会" },
			{ "请报送月度信息", "会议材料" } };

	@Test
	public void eachKindListsItsOwnItemsAndOffersCreateWhereTheUserMay() {
		login();
		for (int kind = 0; kind < KINDS.length; kind++) {
			WorkListPublicActivity list = WorkSteps.openList(KINDS[kind]);
			List<String> texts = texts(list);
			assertEquals(KINDS[kind], texts.get(0));
			for (int other = 0; other < KINDS.length; other++) {
				for (String title : SEEDED[other]) {
					// The title is the failure message. Each title must appear under its own kind
					// and under no other.
					assertEquals(title, other == kind, texts.contains(title));
				}
			}
			// For this user, only the first kind has no create button.
			assertEquals(kind == 0 ? View.GONE : View.VISIBLE, list.tv_right.getVisibility());
		}
	}

	@Test
	@Config(qualifiers = "h470dp")
	public void scrollingLoadsTheNextPageAndSearchNarrowsTheList() throws Exception {
		login();
		WorkListPublicActivity list = WorkSteps.openList("重要文件");
		ListView view = (ListView) list.findViewById(R.id.xlvinformationitem);
		// each page's answer ends (xUtils' onFinished stops the load-more) before the next drag
		settle();
		WorkSteps.swipeUp(view);
		// getCount includes two rows that are not items. An empty search leaves 2, and the two
		// titles containing "管理" give 4.
		waitUntil(() -> view.getCount() == 8);
		settle();
		WorkSteps.swipeUp(view);
		waitUntil(() -> texts(list).contains("关于做好年度安全生产工作的通知"));

		((EditText) list.findViewById(R.id.et_news_search)).setText("管理");
		list.findViewById(R.id.tv_search).performClick();
		waitUntil(() -> view.getCount() == 4);
		assertTrue(texts(list).containsAll(List.of("档案管理规定", "机关节能管理办法")));

		((EditText) list.findViewById(R.id.et_news_search)).setText("没有这个标题");
		list.findViewById(R.id.tv_search).performClick();
		// With no match, only the two non-item rows remain, and a toast tells the user.
		waitUntil(() -> view.getCount() == 2);
		assertEquals("没有搜索到相关信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutThePermissionThereIsNoCreateButton() {
		// A second account without the create permission gets no create button, even for mail.
		login("13800000002", "654321");
		assertEquals(View.GONE, WorkSteps.openList("邮件").tv_right.getVisibility());
	}
}
