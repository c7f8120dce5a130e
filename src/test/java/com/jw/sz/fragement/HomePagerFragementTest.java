/*
 * Tests the home tab of the main screen: the news list with its banner and weather,
 * pull-to-refresh reloading edited news, banner taps and the header links. It also covers the
 * topic entry, which sends a logged-out user to LoginActivity first and then opens
 * SubjectIssueActivity with the issue types, after which work reminders appear. startHome and
 * titles() are public and static so other tests can reuse them.
 */
package com.jw.sz.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.BigPicActivity;
import com.jw.sz.activity.NewDetailActivity;
import com.jw.sz.activity.NewsSearchActivity;
import com.jw.sz.activity.WorkListPublicActivity;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.conversation.activity.SubjectIssueActivity;
import com.jw.sz.dataclass.NewListItemDataClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.NewsApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class HomePagerFragementTest extends AppTestBase {

	/** The home column's first page: every column's news, newest first. */
	private static final List<String> FIRST_PAGE = Arrays.asList("市交通运输局开展暑运安全检查", "全市召开优化营商环境推进会",
			"市政府常务会议研究部署安全生产工作", "政务服务“一网通办”事项再扩容", "我市启动新一轮城市更新行动");

	public static MainActicityBottomMenu startHome() {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		// The weather and the news list load separately. Waiting for the fifth title as well
		// ensures the whole first page is in before anything is read.
		waitUntil(() -> texts(main).contains("24-33°C") && texts(main.findViewById(R.id.xlvHomePagerView)).contains(FIRST_PAGE.get(4)));
		return main;
	}

	/** The titles of the list's news items, in order. */
	public static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// The loop starts after the header views and stops before the footer views, so only news
		// items are read as NewListInfo.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((NewListItemDataClass.NewListInfo) list.getItemAtPosition(i)).title);
		}
		return titles;
	}

	@Test
	public void homeListsTheNewsWithBannerAndWeatherAndPullingLoadsAgain() throws Exception {
		MainActicityBottomMenu main = startHome();
		ListView list = (ListView) main.findViewById(R.id.xlvHomePagerView);
		View banner = main.findViewById(R.id.ad_homebanner_view);
		assertEquals(FIRST_PAGE, titles(list));
		assertTrue(texts(list).containsAll(FIRST_PAGE));
		assertTrue(texts(banner).contains("市交通运输局开展暑运安全检查"));
		// The banner's pager holds three pages.
		assertEquals(3, ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter().getCount());

		// News 1002 is edited in place in the backend, so the refresh shows a change. finally puts
		// the title back for other tests.
		NewsApi.News news = NewsApi.news("1002");
		String title = news.title;
		news.title = "安全生产工作会议召开";
		try {
			SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.refresh_layout);
			// setRefreshing(true) plus a direct onRefresh call stands for the pull gesture. After
			// settle the spinner must be off.
			refresh.setRefreshing(true);
			HomePagerFragement home = (HomePagerFragement) main.getSupportFragmentManager().getFragments().get(0);
			home.onRefresh();
			settle();
			assertFalse(refresh.isRefreshing());
			// The edited title now fills the third place and the count stays at 5, so the refresh
			// replaced the page and did not append to it.
			assertEquals("安全生产工作会议召开", titles(list).get(2));
			assertEquals(5, titles(list).size());
		} finally {
			news.title = title;
		}
	}

	@Test
	public void tappingTheBannerOpensItsNewsOrItsPictures() {
		MainActicityBottomMenu main = startHome();
		ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.ad_homebanner_view)).getChildAt(0);
		pager.getChildAt(0).performClick();
		Intent news = shadowOf(main).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), news.getComponent().getClassName());
		// The banner's first page opens news 2001 in NewDetailActivity.
		assertEquals("2001", ((NewListItemDataClass.NewListInfo) news.getSerializableExtra("newscontent")).id);

		// the banner turns to its third page, the picture set, which opens the pictures
		pager.setCurrentItem(2);
		waitUntil(() -> texts(main.findViewById(R.id.ad_homebanner_view)).contains("图集：城市新貌"));
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		Intent pictures = shadowOf(main).getNextStartedActivity();
		assertEquals(BigPicActivity.class.getName(), pictures.getComponent().getClassName());
		// The picture set opens BigPicActivity with information id 1004.
		assertEquals("1004", pictures.getStringExtra("informationId"));
	}

	@Test
	public void searchPersonalCentreAndMoreNewsOpenTheirScreens() {
		MainActicityBottomMenu main = startHome();
		main.findViewById(R.id.tv_main_search).performClick();
		assertEquals(NewsSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.iv_main_personcenter).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.btn_news_more).performClick();
		waitUntil(() -> texts(main).contains("时政要闻"));
		// 更多 switches to the news tab, so the home's refresh layout is no longer shown.
		assertTrue(!main.findViewById(R.id.refresh_layout).isShown());
	}

	@Test
	public void subjectEntryLogsInFirstThenOpensTheTopicFormAndWorkRemindersAppear() {
		ActivityController<MainActicityBottomMenu> controller = Robolectric.buildActivity(MainActicityBottomMenu.class).setup();
		MainActicityBottomMenu main = controller.get();
		waitUntil(() -> texts(main).contains("24-33°C"));
		// While logged out, no reminder text containing 您有 appears.
		assertTrue(!texts(main).toString().contains("您有"));

		main.findViewById(R.id.linear_subject).performClick();
		ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
		// The start also sits in the plain started-activity queue. Taking it out here means the
		// later read returns the SubjectIssueActivity start.
		shadowOf(main).getNextStartedActivity();
		ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, toLogin.intent);
		// The calling activity is set before setup, so LoginActivity runs as a screen started for
		// a result. After login it must set RESULT_OK and finish without starting anything.
		shadowOf(loginController.get()).setCallingActivity(new ComponentName(main, MainActicityBottomMenu.class));
		LoginActivity login = loginController.setup().get();
		((EditText) login.findViewById(R.id.et_name)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.tv_login).performClick();
		waitUntil(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		controller.pause();
		// The result is delivered between pause and resume, as on a device. On resume the main
		// screen goes on to the topic form.
		shadowOf(main).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
		controller.resume();
		Intent subject = shadowOf(main).getNextStartedActivity();
		assertEquals(SubjectIssueActivity.class.getName(), subject.getComponent().getClassName());
		assertEquals(Arrays.asList("1", "2", "3", "4"), subject.getStringArrayListExtra("typeIds"));
		assertEquals(Arrays.asList("环境卫生", "市政设施", "交通出行", "其他问题"), subject.getStringArrayListExtra("typeIdContent"));

		// logged in, the home shows the user's unread work (other tests may have read some); a reminder opens its list
		int[] rows = { R.id.linear_file, R.id.linear_tongzhigongshi, R.id.linear_gongzuohuiyi, R.id.linear_email };
		String[] kinds = { "重要文件", "通知公示", "工作会议", "邮件信息" };
		waitUntil(() -> texts(main).toString().contains("您有"));
		int shown = 0;
		// The first visible reminder row is found by scanning, because other tests may already
		// have read some work.
		while (main.findViewById(rows[shown]).getVisibility() != View.VISIBLE) {
			shown++;
		}
		main.findViewById(rows[shown]).performClick();
		Intent work = shadowOf(main).getNextStartedActivity();
		assertEquals(WorkListPublicActivity.class.getName(), work.getComponent().getClassName());
		assertEquals(kinds[shown], work.getStringExtra("title"));
		// The source type is 21 plus the row's index, for example 23 when the 工作会议 row is the
		// first one shown.
		assertEquals(21 + shown, work.getIntExtra("soureType", 0));
	}
}
