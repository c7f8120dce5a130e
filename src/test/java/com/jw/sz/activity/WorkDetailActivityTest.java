/*
 * Tests the work item detail screen. A meeting's detail shows its fields, its unanswered and
 * answered counts, and takes a receipt through a dialog. A mail whose detail failed to load must
 * not start a reply. A favourite set from a detail must show in the personal centre's collection.
 */
package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.MyCollectionActivityDelete;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@Config(qualifiers = "h2000dp")
public class WorkDetailActivityTest extends AppTestBase {

	@Test
	public void detailShowsWhoHasAnsweredAndAReceiptSavedFromTheApp() {
		login();
		WorkDetailActivity detail = WorkSteps.openDetail("工作会议", "第一季度工作例会");
		// "(2)" is the unanswered count. Waiting for it means the receipt data has loaded, and
		// "(0)" answered is checked with the rest.
		waitUntil(() -> texts(detail).contains("(2)"));
		assertTrue(texts(detail).containsAll(List.of("李四", "紧急", "请各科室负责人参加。", "张三、李四", "2024年03月25日 09:30", "三楼会议室", "(0)")));
		// The unanswered tab lists the people who have not yet answered.
		detail.findViewById(R.id.tv_un_huizhi).performClick();
		waitUntil(() -> texts(detail).contains("张三"));

		detail.findViewById(R.id.rl_commit_meeting).performClick();
		Dialog receipt = ShadowDialog.getLatestDialog();
		// The receipt dialog starts with "参加" as its answer.
		assertTrue(texts(receipt.getWindow().getDecorView()).contains("参加"));
		// Changes the answer, chooses who answers through the contacts icon, and sends. The new
		// row shows the name, phone and answer.
		WorkSteps.pick(receipt.findViewById(R.id.linear_context), "请假");
		WorkSteps.choosePeople(detail, receipt.findViewById(R.id.iv_tongxunlu), "张三");
		receipt.findViewById(R.id.tv_send).performClick();
		waitUntil(() -> texts(detail).contains("张三 13800000001 请假"));
		assertEquals("回执成功", ShadowToast.getTextOfLatestToast());
		// After the receipt the button is hidden and one person moves across: unanswered 2 becomes
		// 1 and answered 0 becomes 1.
		assertEquals(View.GONE, detail.findViewById(R.id.rl_commit_meeting).getVisibility());
		assertEquals("(1)", ((TextView) detail.findViewById(R.id.tv_ed_huizhi_count)).getText().toString());
		assertEquals("(1)", ((TextView) detail.findViewById(R.id.tv_un_huizhi_count)).getText().toString());
	}

	@Test
	public void replyToAMailThatDidNotLoadStartsNothing() throws Exception {
		login();
		WorkListPublicActivity list = WorkSteps.openList("邮件");
		WorkSteps.tap(list.getWindow().getDecorView(), "会议材料");
		Intent opened = shadowOf(list).getNextStartedActivity();
		// The detail is built and settled inside offline, so its data never arrives and the reply
		// button must start nothing.
		offline(() -> {
			WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, opened).setup().get();
			settle();
			detail.findViewById(R.id.rl_commit_email).performClick();
			assertNull(shadowOf(detail).getNextStartedActivity());
		});
	}

	@Test
	public void aFavouriteShowsAmongTheCollectedWorkItems() {
		login();
		WorkDetailActivity detail = WorkSteps.openDetail("通知公示", "评优结果公示");
		detail.findViewById(R.id.ivcollect_top).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		// From the work tab, the personal centre icon leads to the favourites, where the kind's
		// tab lists the collected item.
		main.findViewById(R.id.rl_bottom_menu3).performClick();
		main.findViewById(R.id.iv_main_personcenter).performClick();
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		centre.findViewById(R.id.linear_soucang).performClick();
		MyCollectionActivityDelete favourites = Robolectric.buildActivity(MyCollectionActivityDelete.class, shadowOf(centre).getNextStartedActivity()).setup().get();
		WorkSteps.tap(favourites.getWindow().getDecorView(), "通知公示");
		waitUntil(() -> texts(favourites).contains("评优结果公示"));
	}
}
