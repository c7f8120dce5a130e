/*
 * Robolectric tests of the 资讯 tab's column pager. The test opens the first column and reads the
 * column tab labels. It finds each column's XListView by walking from the activity's fragments to
 * the tab holding vpColumns, then to the NewListFragement page whose columnId argument matches. It
 * checks the first page of titles, one more page loaded by a drag up and the no-more toast from a
 * footer click. Finally it switches to another column by its tab.
 */
package com.jw.sz.fragement;

import static com.jw.sz.activity.firstpage.InfoColumns.openColumn;
import static com.jw.sz.activity.firstpage.InfoColumns.tap;
import static com.jw.sz.fragement.HomePagerFragementTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.WorkSteps;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.config.Configs;
import com.jw.sz.view.XListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class NewListFragementTest extends AppTestBase {

	/** The list of the news column with this id, once the 资讯 tab has made its page. */
	private static XListView column(MainActicityBottomMenu main, String columnId) {
		for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
			// The news tab is recognised by holding vpColumns in its view; tabs not added or
			// without a view are skipped.
			if (tab.isAdded() && tab.getView() != null && tab.getView().findViewById(R.id.vpColumns) != null) {
				for (Fragment page : tab.getChildFragmentManager().getFragments()) {
					// A page not made yet gives null here, which the waitUntil calls below simply
					// retry.
					if (page instanceof NewListFragement && columnId.equals(page.getArguments().getString("columnId"))) {
						return (XListView) page.getView();
					}
				}
			}
		}
		return null;
	}

	/**
	 * The tall h1000dp screen lets the whole first page fit, which the last-visible check below
	 * needs.
	 */
	@Test
	@Config(qualifiers = "h1000dp")
	public void newsTabShowsItsColumnsEachListingItsOwnNewsPageByPage() {
		MainActicityBottomMenu main = openColumn("时政要闻");
		waitUntil(() -> column(main, "2224") != null && titles(column(main, "2224")).size() == 5);
		assertEquals(Arrays.asList("时政要闻", "工作动态", "典型经验", "九龙群团", "活动", "便民服务", "随手拍", "商情"),
				texts(main.findViewById(R.id.llColumnTabs)));
		XListView politics = column(main, "2224");
		assertEquals(Arrays.asList("全市召开优化营商环境推进会", "市政府常务会议研究部署安全生产工作", "我市启动新一轮城市更新行动",
				"图集：城市新貌", "全市重点项目建设观摩活动举行"), titles(politics));
		assertTrue(texts(politics).contains("全市召开优化营商环境推进会"));

		// the first drag up at the end of a page that fits asks for the page after the last item, then it says there is no more
		assertEquals(politics.getCount() - 1, politics.getLastVisiblePosition());
		WorkSteps.swipeUp(politics);
		waitUntil(() -> titles(politics).size() == 6);
		assertEquals("市人大常委会召开第十二次会议", titles(politics).get(5));
		// A second request for more finds nothing: the toast is Configs.noMoreDataInterface, and
		// the count stays at 6.
		politics.mFooterView.performClick();
		waitUntil(() -> Configs.noMoreDataInterface.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(6, titles(politics).size());

		tap(main.findViewById(R.id.llColumnTabs), "典型经验");
		// 典型经验 is the third label, so the pager moves to index 2.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.vpColumns)).getCurrentItem());
		waitUntil(() -> column(main, "2226") != null && titles(column(main, "2226")).size() == 3);
		assertEquals(Arrays.asList("“最多跑一次”改革的基层实践", "以数字化推动基层治理提质增效", "社区网格化管理的经验做法"),
				titles(column(main, "2226")));
	}
}
