/*
 * Drives the news detail screen under Robolectric the way a user reaches it, by tapping a home
 * list item or through an intent, then works its buttons and dialogs and checks toasts, views,
 * settings row 1 and the backend stores. The static helpers open, show, click and find are shared
 * with other tests. show completes page loading itself by firing the web client's callbacks. Tests
 * that need a user call login first, and server-bound steps are awaited on a toast or text before
 * asserting.
 */
package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.SettingClass;
import com.jw.sz.view.BottomDiaogThreeButton;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import backend.CommentApi;
import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

public class NewDetailActivityTest extends AppTestBase {

	/**
	 * Title of the home item most tests open; the favourite, comment and report checks refer to
	 * that item as source id "1002".
	 */
	static final String TITLE = "市政府常务会议研究部署安全生产工作";

	/** Opens the home list's item with this title, as a user taps it, and lets its page finish loading. */
	static NewDetailActivity open(String title) {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		waitUntil(() -> texts(main).contains(title));
		click(main.getWindow().getDecorView(), title);
		// Under Robolectric the tap only records an intent; it is taken from the main screen's
		// shadow and built by show.
		return show(shadowOf(main).getNextStartedActivity(), title);
	}

	/** Starts the detail screen the intent asks for and lets its page finish loading. */
	public static NewDetailActivity show(Intent intent, String title) {
		NewDetailActivity detail = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
		// The Tencent WebView hosts a platform WebView as its first child, and only that inner
		// view has a shadow that records loads and holds the client.
		android.webkit.WebView page = (android.webkit.WebView) ((WebView) detail.findViewById(R.id.wvNewsDetail)).getChildAt(0);
		ShadowWebView web = shadowOf(page);
		NewListItemDataClass.NewListInfo item = (NewListItemDataClass.NewListInfo) intent.getSerializableExtra("newscontent");
		assertEquals(title, item.title);
		assertEquals(item.url, web.getLastLoadedUrl());
		// Robolectric's WebView never loads a page or calls back, so start and finish are
		// delivered here by hand, in that order, to run what the screen does once its page is
		// done.
		web.getWebViewClient().onPageStarted(page, web.getLastLoadedUrl(), null);
		web.getWebViewClient().onPageFinished(page, web.getLastLoadedUrl());
		return detail;
	}

	/** Taps the view showing this text (its nearest clickable ancestor). */
	public static void click(View root, String text) {
		View view = find(root, text);
		// Text views often have no listener of their own, so the walk climbs to the nearest
		// ancestor that has one, such as a list row; the text must be on screen, since find
		// returns null otherwise.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/**
	 * Depth-first search, each view before its children and children in index order, for the first
	 * TextView whose whole text equals the given one; null means no match below this view.
	 */
	static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void homeItemOpensWithItsPageAndRelatedNews() {
		NewDetailActivity detail = open(TITLE);
		// Related news arrive after the page finishes, so the wait is on a related title; the
		// opened item's own title must not be among the screen's texts.
		waitUntil(() -> texts(detail).contains("我市启动新一轮城市更新行动"));
		assertTrue(texts(detail).contains("相关新闻"));
		assertFalse(texts(detail).contains(TITLE));
		// a related item opens in its own detail screen
		click(detail.getWindow().getDecorView(), "我市启动新一轮城市更新行动");
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals("我市启动新一轮城市更新行动", ((NewListItemDataClass.NewListInfo) next.getSerializableExtra("newscontent")).title);
	}

	@Test
	public void commentWithItsPlaceShowsInItsListAndEmptyIsRefused() {
		// These properties give the location for this test; the finally block clears them and sets
		// the static Configs.lat and lng back to "0.0", so later tests start from that value.
		System.setProperty("location.lat", "30.2741");
		System.setProperty("location.lng", "120.1551");
		System.setProperty("location.poi", "市民广场,人民路");
		try {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
			login();
			NewDetailActivity detail = open(TITLE);
			detail.findViewById(R.id.llwritecomment).performClick();
			// The empty-input refusal is checked without waiting, so its toast is raised at once.
			detail.findViewById(R.id.btsendcomment).performClick();
			assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

			detail.findViewById(R.id.llplaceposition).performClick();
			// The picker's intent is kept because it is handed back below as the request that the
			// result answers.
			Intent pick = nextStarted(detail);
			MyLocationActivity places = Robolectric.buildActivity(MyLocationActivity.class, pick).setup().get();
			ListView list = (ListView) places.findViewById(R.id.lvlocation);
			list.performItemClick(null, 1, 1);
			// Robolectric does not route results between activities, so the picker's result is
			// given to the detail screen by hand with RESULT_OK.
			shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(places).getResultIntent());
			assertEquals("市民广场", ((TextView) detail.findViewById(R.id.tvplaceposition)).getText().toString());

			((TextView) detail.findViewById(R.id.etinputcommont)).setText("安全生产要常抓不懈");
			detail.findViewById(R.id.btsendcomment).performClick();
			waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
			NewCommentActivity comments = Robolectric.buildActivity(NewCommentActivity.class, nextStarted(detail)).setup().get();
			waitUntil(() -> texts(comments).contains("安全生产要常抓不懈"));
			assertTrue(texts(comments).containsAll(Arrays.asList("张三", "市民广场")));
			// The comment stored for source type "1" and id "1002" kept the latitude from
			// location.lat.
			assertEquals("30.2741", CommentApi.comments("1", "1002").get(0).lat);
		} finally {
			System.clearProperty("location.lat");
			System.clearProperty("location.lng");
			System.clearProperty("location.poi");
			Configs.lat = "0.0";
			Configs.lng = "0.0";
		}
	}

	@Test
	public void aCommentThatDoesNotReachTheServerSaysSoAndCanBeSentAgain() throws Exception {
		login();
		NewDetailActivity detail = open(TITLE);
		detail.findViewById(R.id.flCommentShow).performClick();
		NewCommentActivity comments = Robolectric.buildActivity(NewCommentActivity.class, nextStarted(detail)).setup().get();
		settle();
		comments.findViewById(R.id.llwritecomment).performClick();
		((TextView) comments.findViewById(R.id.etinputcommont)).setText("井盖松动了");
		// Only the send runs inside offline, so it fails with "评论失败"; the button must stay enabled
		// and the text stay in the box, so one more tap succeeds.
		offline(() -> {
			comments.findViewById(R.id.btsendcomment).performClick();
			settle();
		});
		assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
		assertTrue(comments.findViewById(R.id.btsendcomment).isEnabled());
		comments.findViewById(R.id.btsendcomment).performClick();
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("井盖松动了", CommentApi.comments("1", "1002").get(0).content);
	}

	@Test
	public void praiseRaisesTheCountOnce() {
		login();
		NewDetailActivity detail = open("我市启动新一轮城市更新行动");
		TextView count = (TextView) detail.findViewById(R.id.tvpraiseCount);
		// The count is filled in from the server's answer, and parsing the empty text before then
		// would fail.
		waitUntil(() -> count.getText().length() > 0);
		int before = Integer.parseInt(count.getText().toString());
		detail.findViewById(R.id.ivnewszan).performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before + 1), count.getText().toString());
		assertTrue(detail.findViewById(R.id.ivnewszan).isSelected());
		// The second tap is refused; if the count read 7 before, it reads 8 after both taps.
		detail.findViewById(R.id.ivnewszan).performClick();
		waitUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(before + 1), count.getText().toString());
	}

	@Test
	public void favouriteIsSetAndInTheUsersFavourites() {
		String token = login();
		NewDetailActivity detail = open(TITLE);
		View collect = detail.findViewById(R.id.ivcollect_top);
		waitUntil(() -> ((TextView) detail.findViewById(R.id.tvpraiseCount)).getText().length() > 0);
		// Collect toggles: the first tap selects the icon and adds item 1002 to the user's
		// favourites, the second clears both.
		collect.performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(collect.isSelected());
		assertTrue(CommentApi.favorites(Store.userByToken(token)).stream().anyMatch(f -> "1002".equals(f.sourceId)));
		collect.performClick();
		waitUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(collect.isSelected());
		assertFalse(CommentApi.favorites(Store.userByToken(token)).stream().anyMatch(f -> "1002".equals(f.sourceId)));
	}

	@Test
	public void shareHandsTheItemsTitleAndLink() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		NewDetailActivity detail = open(TITLE);
		detail.findViewById(R.id.ivcommentshare_top).performClick();
		// After the WeChat-friend entry is tapped, ShareAction.lastShare holds the title, the
		// item's shareUrl and the platform.
		ShadowDialog.getLatestDialog().findViewById(R.id.llshare_wxfriend).performClick();
		NewListItemDataClass.NewListInfo item = (NewListItemDataClass.NewListInfo) detail.getIntent().getSerializableExtra("newscontent");
		assertEquals(TITLE, ShareAction.lastShare.title);
		assertEquals(item.shareUrl, ShareAction.lastShare.targetUrl);
		assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.lastShare.platform);
		waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void reportACommentNeedsAReason() {
		// A comment by user 2 on item 1002, added straight to CommentApi so it is listed under the
		// detail.
		CommentApi.Comment comment = new CommentApi.Comment();
		comment.sourceId = "1002";
		comment.sourceType = "1";
		comment.userId = 2;
		comment.content = "这条评论要被举报";
		CommentApi.addComment(comment);
		login();
		NewDetailActivity detail = open(TITLE);
		waitUntil(() -> texts(detail).contains("这条评论要被举报"));
		// Tapping the comment opens a three-button bottom dialog, whose third button opens the
		// report dialog.
		click(detail.getWindow().getDecorView(), "这条评论要被举报");
		((BottomDiaogThreeButton) ShadowDialog.getLatestDialog()).getButton3().performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		report.findViewById(R.id.btreportsubmit).performClick();
		assertEquals("至少选择一个举报类型才可以提交", ShadowToast.getTextOfLatestToast());
		// three reasons at most
		for (int reason : new int[] { R.id.rladvertisement, R.id.rlObscene, R.id.rlTypos, R.id.rlrepeat }) {
			report.findViewById(reason).performClick();
		}
		// Four reasons are tapped but at most three may be chosen, so the fourth, rlrepeat, stays
		// unselected.
		assertFalse(report.findViewById(R.id.rlrepeat).isSelected());
		report.findViewById(R.id.btreportsubmit).performClick();
		waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(report.isShowing());
		// The last entry of reports is read as this report; its sourceId is the comment's replyId,
		// and each accepted reason's code is followed by a comma.
		CommentApi.Report saved = CommentApi.reports.get(CommentApi.reports.size() - 1);
		assertEquals(String.valueOf(comment.replyId), saved.sourceId);
		assertEquals("1,5,4,", saved.reportCodes);
	}

	@Test
	public void withoutALoginCommentPraiseAndFavouriteAreRefused() {
		NewDetailActivity detail = open(TITLE);
		detail.findViewById(R.id.ivnewszan).performClick();
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// Clears the toasts so the next wait needs a new "请先登录" toast, not the one already shown.
		ShadowToast.reset();
		detail.findViewById(R.id.llwritecomment).performClick();
		assertEquals(View.GONE, detail.findViewById(R.id.cbwhetheranonymous).getVisibility());
		((TextView) detail.findViewById(R.id.etinputcommont)).setText("游客的评论");
		detail.findViewById(R.id.btsendcomment).performClick();
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.ivcollect_top).performClick();
		// The collect refusal toast is immediate and starts LoginActivity, whose intent
		// nextStarted fetches.
		assertEquals("请登录后收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
	}

	@Test
	public void fontSizeNightAndNoImageActOnTheSettingsRow() {
		// Fontsize 3 is stored in settings row 1 before opening, and the page's text zoom must
		// then be 115.
		SettingDao dao = new SettingDao(RuntimeEnvironment.getApplication());
		SettingClass sc = dao.queryForId(1);
		sc.setFontsize(3);
		dao.update(sc);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		NewDetailActivity detail = open(TITLE);
		android.webkit.WebView page = (android.webkit.WebView) ((WebView) detail.findViewById(R.id.wvNewsDetail)).getChildAt(0);
		assertEquals(115, page.getSettings().getTextZoom());

		detail.findViewById(R.id.tv_right).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.llhas_image).performClick();
		assertEquals(1, dao.queryForId(1).getIsNoPic());
		assertEquals("无图模式", ((TextView) share.findViewById(R.id.llhas_image_tv)).getText().toString());
		share.findViewById(R.id.llday_night).performClick();
		assertEquals(1, dao.queryForId(1).getIsNightStyle());
		assertEquals(Color.parseColor("#99000000"), ((ColorDrawable) detail.findViewById(R.id.lldaynighmode).getBackground()).getColor());
		share.findViewById(R.id.llfontsize).performClick();
		// Font item 3 is stored as fontsize 4, and the open page's zoom moves from 115 to 130.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals(4, dao.queryForId(1).getFontsize());
		assertEquals(130, page.getSettings().getTextZoom());
	}

	/** The next activity the screen starts, once the server's answers have come. */
	static Intent nextStarted(Activity activity) {
		// The lambda can only write into an effectively final holder, so a one-slot array keeps
		// the intent; getNextStartedActivity removes it from the queue, so the call that finds it
		// must keep it.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
