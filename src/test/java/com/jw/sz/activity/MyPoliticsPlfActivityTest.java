/*
 * Exercises the my-questions screen, reached from the personal centre, against the test back end.
 * It covers asking with kind, area, picture and asker fields, searching, and editing and deleting
 * one's own question, including a delete while offline. It also covers replying to a comment and
 * removing it, and the refusals met without a login. Helpers chain screens by taking each started
 * intent with next, and every check waits for the asynchronous answers first.
 */
package com.jw.sz.activity;

import static com.jw.sz.activity.PoliticsSteps.choose;
import static com.jw.sz.activity.PoliticsSteps.next;
import static com.jw.sz.activity.PoliticsSteps.personalCentre;
import static com.jw.sz.activity.PoliticsSteps.pickFromAlbum;
import static com.jw.sz.activity.PoliticsSteps.pictureInMediaStore;
import static com.jw.sz.activity.PoliticsSteps.returnResult;
import static com.jw.sz.activity.PoliticsSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.dataclass.PoliticsHomeVo;

import backend.CommentApi;
import backend.PoliticsApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

public class MyPoliticsPlfActivityTest extends AppTestBase {

	/** From the home page's personal centre to my questions, once the screen's first loads have landed. */
	private MyPoliticsPlfActivity openMyPolitics() throws Exception {
		// settle lets the screen's first list loads finish, so a late first page cannot overwrite
		// a later search or edit.
		PersonalCenterActivity centre = personalCentre();
		centre.findViewById(R.id.linear_pinglun).performClick();
		MyPoliticsPlfActivity mine = next(centre, MyPoliticsPlfActivity.class);
		settle();
		return mine;
	}

	/** The row of my question with the title, once the list shows it. */
	private View myQuestion(MyPoliticsPlfActivity mine, String title) {
		// Waiting on the screen text first means the list holds the data before row searches it.
		waitUntil(() -> texts(mine).contains(title));
		return row((ListView) mine.findViewById(R.id.mypolicts_xlistview), title);
	}

	/** Asks from my questions' 我要问政, with the kind of the dialog's button and the area of the row. */
	private PoliticsIssueActivity ask(MyPoliticsPlfActivity mine, int kind, int area) {
		mine.findViewById(R.id.tv_right).performClick();
		// The ask screen may start only after the click has returned, so the test waits for a
		// queued intent before next takes it.
		waitUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
		PoliticsIssueActivity ask = next(mine, PoliticsIssueActivity.class);
		ask.findViewById(R.id.politics_event_kind).performClick();
		ShadowDialog.getLatestDialog().findViewById(kind).performClick();
		ask.findViewById(R.id.politics_area).performClick();
		PoliticsAreaActivity areas = next(ask, PoliticsAreaActivity.class);
		// area is a zero-based row index, so the list must hold more than area rows; area 2 waits
		// for at least three.
		waitUntil(() -> ((ListView) areas.findViewById(R.id.lv_choose)).getChildCount() > area);
		choose(ask, areas, area);
		return ask;
	}

	@Test
	public void askedQuestionWithAreaAndPictureAppearsInMyQuestions() throws Exception {
		login();
		pictureInMediaStore("crossing.png");
		MyPoliticsPlfActivity mine = openMyPolitics();
		// Kind btn_advice and area row 2 are what the server later records as the type and region
		// asserted below.
		PoliticsIssueActivity ask = ask(mine, R.id.btn_advice, 2);
		((EditText) ask.findViewById(R.id.politics_issue_et_tg)).setText("十字路口缺少红绿灯");
		((EditText) ask.findViewById(R.id.politics_issue_et_describe)).setText("城西区学校门口的十字路口没有红绿灯，孩子过马路很危险。");
		pickFromAlbum(ask);
		LinearLayout asker = (LinearLayout) ask.findViewById(R.id.linear_subUserInfo);
		// Two asker fields are expected, each a row whose second child is the EditText: the first
		// is filled with a name, the second with an address.
		assertEquals(2, asker.getChildCount());
		// With the name empty the submit is refused at once with a toast, which is why the fields
		// are filled after it.
		ask.findViewById(R.id.politics_tv_issue).performClick();
		assertEquals("请输入姓名(必填)", ShadowToast.getTextOfLatestToast());
		((EditText) ((LinearLayout) asker.getChildAt(0)).getChildAt(1)).setText("张三");
		((EditText) ((LinearLayout) asker.getChildAt(1)).getChildAt(1)).setText("城西区学府路8号");
		ask.findViewById(R.id.politics_tv_issue).performClick();
		waitUntil(ask::isFinishing);

		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		PoliticsApi.Question asked = PoliticsApi.questions().get(PoliticsApi.questions().size() - 1);
		assertEquals("十字路口缺少红绿灯", asked.title);
		assertEquals("城西区", asked.regionName);
		assertEquals("建言献策", asked.typeStr);
		assertEquals(1, asked.images.size());
		// collectValues is keyed by field number as a string: "1" for the first asker field, "2"
		// for the second.
		assertEquals("张三", asked.collectValues.get("1"));
		assertEquals("城西区学府路8号", asked.collectValues.get("2"));
		// Handing the ask screen's result back makes my questions reload and show the new question
		// with its pending status.
		returnResult(mine, ask);
		waitUntil(() -> texts(mine).contains("十字路口缺少红绿灯"));
		assertTrue(texts(mine).contains("待审核"));

		// a search word narrows my questions, one that matches nothing empties them; an empty search shows them all again
		EditText search = (EditText) mine.findViewById(R.id.et_news_search);
		search.setText("红绿灯");
		mine.findViewById(R.id.tv_search).performClick();
		// Waiting for a non-matching question to vanish shows the filtered answer has replaced the
		// list.
		waitUntil(() -> !texts(mine).contains("小区门口的路灯不亮"));
		assertTrue(texts(mine).contains("十字路口缺少红绿灯"));
		ShadowToast.reset();
		search.setText("地铁");
		mine.findViewById(R.id.tv_search).performClick();
		waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// After the empty-result toast, settle lets any list update finish before the earlier
		// match is checked as gone.
		settle();
		assertFalse(texts(mine).contains("十字路口缺少红绿灯"));
		search.setText("");
		mine.findViewById(R.id.tv_search).performClick();
		waitUntil(() -> texts(mine).contains("小区门口的路灯不亮"));
	}

	@Test
	public void editingMyQuestionChangesItOnTheServer() throws Exception {
		long id = PoliticsSteps.askOnServer(login(), "井盖丢失");
		MyPoliticsPlfActivity mine = openMyPolitics();
		myQuestion(mine, "井盖丢失").findViewById(R.id.politics_update).performClick();
		waitUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
		PoliticsIssueActivity edit = next(mine, PoliticsIssueActivity.class);
		EditText title = (EditText) edit.findViewById(R.id.politics_issue_et_tg);
		waitUntil(() -> "井盖丢失".equals(title.getText().toString()));
		assertEquals("城东区", texts(edit).get(texts(edit).indexOf("所属区域") + 1));
		title.setText("幸福路井盖丢失");
		LinearLayout askerName = (LinearLayout) ((LinearLayout) edit.findViewById(R.id.linear_subUserInfo)).getChildAt(0);
		((EditText) askerName.getChildAt(1)).setText("张三");
		// The default locale is saved and restored in finally so later tests keep it.
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY); // a device that writes decimal commas
		try {
			edit.findViewById(R.id.politics_tv_issue).performClick();
			waitUntil(edit::isFinishing);
		} finally {
			Locale.setDefault(locale);
		}

		assertEquals("幸福路井盖丢失", PoliticsApi.question(id).title);
		// Under a comma-decimal locale the latitude must still reach the server with a dot and six
		// decimals.
		assertTrue(PoliticsApi.question(id).lat, PoliticsApi.question(id).lat.matches("-?\\d+\\.\\d{6}"));
		assertEquals("张三", PoliticsApi.question(id).collectValues.get("1"));
		returnResult(mine, edit);
		waitUntil(() -> texts(mine).contains("幸福路井盖丢失"));
	}

	@Test
	public void deletingMyQuestionRemovesIt() throws Exception {
		long id = PoliticsSteps.askOnServer(login(), "广场噪音扰民");
		MyPoliticsPlfActivity mine = openMyPolitics();
		myQuestion(mine, "广场噪音扰民").findViewById(R.id.politics_delete).performClick();
		waitUntil(() -> PoliticsApi.question(id) == null);
		waitUntil(() -> !texts(mine).contains("广场噪音扰民"));
	}

	@Test
	public void aDeleteThatDoesNotReachTheServerKeepsMyQuestion() throws Exception {
		long id = PoliticsSteps.askOnServer(login(), "桥头路灯不亮");
		MyPoliticsPlfActivity mine = openMyPolitics();
		View row = myQuestion(mine, "桥头路灯不亮");
		// offline points the https proxy at a closed port; settle inside it waits for the failed
		// delete to end before the proxy is restored.
		offline(() -> {
			row.findViewById(R.id.politics_delete).performClick();
			settle();
		});
		assertNotNull(PoliticsApi.question(id));
		// the question's row still opens the question
		ListView list = (ListView) mine.findViewById(R.id.mypolicts_xlistview);
		// The row's position is passed so the click opens its detail, with the question as the
		// politcsdetail extra.
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals("桥头路灯不亮", ((PoliticsHomeVo) shadowOf(mine).getNextStartedActivity().getSerializableExtra("politcsdetail")).getTitle());
		// back online, deleting it again removes it
		row.findViewById(R.id.politics_delete).performClick();
		waitUntil(() -> PoliticsApi.question(id) == null);
		waitUntil(() -> !texts(mine).contains("桥头路灯不亮"));
	}

	@Test
	public void replyToACommentOnMyQuestionAppearsAndGoesWhenRemoved() throws Exception {
		login();
		MyPoliticsPlfActivity mine = openMyPolitics();
		((ViewPager) mine.findViewById(R.id.vp_my_politics)).setCurrentItem(1);
		mine.findViewById(R.id.tv_title2).performClick();
		waitUntil(() -> texts(mine).contains("我们小区门口也是这样，希望一起修。"));
		row((ListView) mine.findViewById(R.id.xlistview2), "我们小区门口也是这样，希望一起修。").findViewById(R.id.btn_reply).performClick();
		((EditText) mine.findViewById(R.id.etinputcommont)).setText("已经反映给社区了");
		mine.findViewById(R.id.btsendcomment).performClick();
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

		mine.findViewById(R.id.tv_title1).performClick();
		waitUntil(() -> texts(mine.findViewById(R.id.xlistview1)).contains("已经反映给社区了"));
		// commentsBy(1) reads user 1's comments on the back end; the reply is the first, stored
		// with sourceType "4".
		CommentApi.Comment reply = CommentApi.commentsBy(1).get(0);
		assertEquals("已经反映给社区了", reply.content);
		assertEquals("4", reply.sourceType);
		row((ListView) mine.findViewById(R.id.xlistview1), "已经反映给社区了").findViewById(R.id.btn_delete).performClick();
		waitUntil(() -> "评论已删除".equals(ShadowToast.getTextOfLatestToast()));
		// replyId is the key the back end finds the comment by, so null means it was removed
		// there.
		assertNull(CommentApi.comment(reply.replyId));
		assertFalse(texts(mine.findViewById(R.id.xlistview1)).contains("已经反映给社区了"));
	}

	@Test
	public void withoutLoginTheCommentsPageLeadsToLoginAndAQuestionIsRefused() throws Exception {
		// Without a login, moving to the comments page starts the login screen.
		MyPoliticsPlfActivity mine = openMyPolitics();
		((ViewPager) mine.findViewById(R.id.vp_my_politics)).setCurrentItem(1);
		waitUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

		PoliticsIssueActivity ask = ask(mine, R.id.btn_other, 0);
		EditText title = (EditText) ask.findViewById(R.id.politics_issue_et_tg);
		EditText text = (EditText) ask.findViewById(R.id.politics_issue_et_describe);
		ask.findViewById(R.id.politics_tv_issue).performClick();
		assertEquals("请您输入标题...", ShadowToast.getTextOfLatestToast());
		title.setText("公交站台没有遮雨棚");
		// Whitespace-only text counts as empty and gives the same description toast.
		text.setText("   ");
		ask.findViewById(R.id.politics_tv_issue).performClick();
		assertEquals("请您输入话题描述...", ShadowToast.getTextOfLatestToast());

		text.setText("下雨天等车的人都淋湿了。");
		ask.findViewById(R.id.politics_tv_issue).performClick();
		// Only once both fields pass does the request go out; without a login it is refused, the
		// screen stays open and no question with this title reaches the server.
		waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ask.isFinishing());
		for (PoliticsApi.Question question : PoliticsApi.questions()) {
			assertFalse(question.title.equals("公交站台没有遮雨棚"));
		}
	}
}
