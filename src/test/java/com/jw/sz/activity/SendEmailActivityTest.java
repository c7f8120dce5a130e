/*
 * Tests the mail send screen against the WorkApi back end, reaching each screen through WorkSteps
 * from the work tab. The tests cover a new mail to two chosen people, a reply started from a
 * mail's detail, and the checks before sending on all three send screens, which share the title,
 * receiver and send-button ids.
 */
package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;

import backend.WorkApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The very tall screen lets lists lay out many rows as children, which WorkSteps searches child by
 * child.
 */
@Config(qualifiers = "h2000dp")
public class SendEmailActivityTest extends AppTestBase {

	@Test
	public void aMailToTwoChosenPeopleIsCreatedAndListed() throws Exception {
		login();
		SendEmailActivity send = WorkSteps.openSend("邮件", SendEmailActivity.class);
		WorkSteps.choosePeople(send, send.findViewById(R.id.ll_addPeople), "赵敏", "刘洋");
		// The names show in a different order from the one they were picked in.
		assertEquals("刘洋,赵敏", send.tv_People.getText().toString());
		WorkApi.Item mail = WorkSteps.send(send, "请报送季度工作总结", "本周五前报送。", "发送邮件成功");
		// The saved item carries source type 24, and its receiver ids are in the order shown.
		assertEquals(24, mail.sourceType);
		assertEquals(List.of(103, 102), mail.receivers);
		assertEquals("本周五前报送。", mail.description);
		assertTrue(texts(WorkSteps.openList("邮件")).contains("请报送季度工作总结"));
	}

	@Test
	public void aReplyFromTheDetailGoesToTheMailsSender() throws Exception {
		login();
		WorkDetailActivity detail = WorkSteps.openDetail("邮件", "请报送月度信息");
		detail.findViewById(R.id.rl_commit_email).performClick();
		// The reply screen is built from the intent the detail's reply button started.
		SendEmailActivity reply = Robolectric.buildActivity(SendEmailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("回复邮件", reply.tv_top_title.getText().toString());
		// The reply is addressed to the mail's sender, titled with the mail's title, and shown
		// under its own heading.
		assertEquals("李四", reply.tv_People.getText().toString());
		assertEquals("请报送月度信息", reply.et_Title.getText().toString());
		// The only receiver is the sender's id.
		assertEquals(List.of(2), WorkSteps.send(reply, "回复：月度信息已报送", "已按时报送。", "发送邮件成功").receivers);
	}

	@Test
	public void sendingWithoutTitleOrReceiverIsRefusedOnEachScreen() throws Exception {
		login();
		// Each screen asks for a title first, then gives its own message for a missing receiver.
		assertRefused("邮件", SendEmailActivity.class, "请选择收件人");
		assertRefused("工作会议", SendMeetingActivity.class, "请选择参会人员");
		assertRefused("通知公示", SendPublicityActivity.class, "请选择收件人");
	}

	/** Sending with no title, then with a title and nobody chosen: each refused with the screen's message, nothing created. */
	private static void assertRefused(String kind, Class<? extends Activity> screen, String nobodyChosen) throws Exception {
		Activity send = WorkSteps.openSend(kind, screen);
		// Counted before sending, so the final check shows that neither refusal created an item.
		int before = WorkApi.items().size();
		View sendButton = send.findViewById(R.id.tv_right);
		sendButton.performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.et_Title)).setText("没有收件人");
		sendButton.performClick();
		assertEquals(nobodyChosen, ShadowToast.getTextOfLatestToast());
		assertEquals(before, WorkApi.items().size());
	}
}
