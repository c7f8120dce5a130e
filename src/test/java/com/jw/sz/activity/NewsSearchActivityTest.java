/*
 * Checks news search opened from the home screen's search button. A blank word is refused with a
 * toast while the search panel stays visible. A word lists the matching titles, and a word with no
 * match empties the list with a toast. The words searched are kept for the next search screen,
 * latest first.
 */
package com.jw.sz.activity;

import static com.jw.sz.fragement.HomePagerFragementTest.startHome;
import static com.jw.sz.fragement.HomePagerFragementTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.main.MainActicityBottomMenu;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NewsSearchActivityTest extends AppTestBase {

	@Test
	public void searchFindsNewsByAWordAndRefusesAnEmptyOne() {
		MainActicityBottomMenu main = startHome();
		main.findViewById(R.id.tv_main_search).performClick();
		NewsSearchActivity search = Robolectric.buildActivity(NewsSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		EditText word = (EditText) search.findViewById(R.id.et_news_search);
		ListView found = (ListView) search.findViewById(R.id.xlvNewsSearch);

		// Two spaces count as empty, so the refusal shows that only blanks are rejected.
		word.setText("  ");
		search.findViewById(R.id.tv_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, search.findViewById(R.id.parent_news_search).getVisibility());

		word.setText("会议");
		search.findViewById(R.id.tv_search).performClick();
		waitUntil(() -> titles(found).size() > 0);
		// The list must hold exactly these three titles in this order.
		assertEquals(Arrays.asList("全市召开优化营商环境推进会", "市政府常务会议研究部署安全生产工作", "市人大常委会召开第十二次会议"), titles(found));
		assertTrue(texts(found).contains("市政府常务会议研究部署安全生产工作"));

		word.setText("无此内容");
		search.findViewById(R.id.tv_search).performClick();
		waitUntil(() -> "没有搜索到相关信息".equals(ShadowToast.getTextOfLatestToast()));
		// The earlier results are cleared, not kept, when nothing matches.
		assertEquals(0, titles(found).size());

		// the words searched are kept, the latest first, for the next search
		NewsSearchActivity again = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
		assertEquals(Arrays.asList("无此内容", "会议"), texts(again.findViewById(R.id.lvSearchHistory)));
	}
}
