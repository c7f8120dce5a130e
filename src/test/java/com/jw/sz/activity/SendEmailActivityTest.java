package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.fragement.WorkFragmentTest;

import backend.WorkApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@Config(qualifiers = "h2000dp")
public class SendEmailActivityTest extends AppTestBase {

	/** The list of the kind, then its create button. */
	static <T extends Activity> T openSend(String kind, Class<T> screen) {
		WorkListPublicActivity list = WorkFragmentTest.openList(kind);
		list.tv_right.performClick();
		return Robolectric.buildActivity(screen, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** Taps the button that opens the people chooser, picks the people by name and hands the choice back. */
	static void choosePeople(Activity caller, View button, String... names) {
		button.performClick();
		Intent request = shadowOf(caller).getNextStartedActivity();
		ChoosePeopleCallBackActivity chooser = Robolectric.buildActivity(ChoosePeopleCallBackActivity.class, request).setup().get();
		ListView people = (ListView) chooser.findViewById(R.id.lv_people);
		waitUntil(() -> people.getChildCount() > 0);
		for (String name : names) {
			for (int i = 0; i < people.getChildCount(); i++) {
				if (((TextView) people.getChildAt(i)).getText().toString().startsWith(name + " ")) {
					people.performItemClick(people.getChildAt(i), i, i);
				}
			}
		}
		if (request.getBooleanExtra("isChooseMore", false)) {
			chooser.findViewById(R.id.tv_right).performClick();
		}
		assertTrue(chooser.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** The work item the server keeps under the title. */
	static WorkApi.Item created(String title) throws Exception {
		for (WorkApi.Item item : WorkApi.items()) {
			if (item.title.equals(title)) {
				return item;
			}
		}
		return null;
	}

	@Test
	public void aMailToTwoChosenPeopleIsCreatedAndListed() throws Exception {
		login();
		SendEmailActivity send = openSend("邮件", SendEmailActivity.class);
		choosePeople(send, send.findViewById(R.id.ll_addPeople), "赵敏", "刘洋");
		assertEquals("刘洋,赵敏", send.tv_People.getText().toString());
		send.et_Title.setText("请报送季度工作总结");
		((EditText) send.findViewById(R.id.et_Detail)).setText("本周五前报送。");
		send.tv_right.performClick();
		waitUntil(() -> send.isFinishing());
		assertEquals("发送邮件成功", ShadowToast.getTextOfLatestToast());

		WorkApi.Item mail = created("请报送季度工作总结");
		assertEquals(24, mail.sourceType);
		assertEquals(List.of(103, 102), mail.receivers);
		assertEquals("本周五前报送。", mail.description);
		assertTrue(texts(WorkFragmentTest.openList("邮件")).contains("请报送季度工作总结"));
	}

	@Test
	public void aReplyFromTheDetailGoesToTheMailsSender() throws Exception {
		login();
		WorkDetailActivity detail = WorkDetailActivityTest.openDetail("邮件", "请报送月度信息");
		detail.findViewById(R.id.rl_commit_email).performClick();
		SendEmailActivity reply = Robolectric.buildActivity(SendEmailActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("回复邮件", reply.tv_top_title.getText().toString());
		assertEquals("李四", reply.tv_People.getText().toString());
		assertEquals("请报送月度信息", reply.et_Title.getText().toString());
		reply.et_Title.setText("回复：月度信息已报送");
		((EditText) reply.findViewById(R.id.et_Detail)).setText("已按时报送。");
		reply.tv_right.performClick();
		waitUntil(() -> reply.isFinishing());
		assertEquals(List.of(2), created("回复：月度信息已报送").receivers);
	}

	@Test
	public void aMailWithoutTitleOrReceiverIsRefused() throws Exception {
		login();
		SendEmailActivity send = openSend("邮件", SendEmailActivity.class);
		int before = WorkApi.items().size();
		send.tv_right.performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		send.et_Title.setText("没有收件人的邮件");
		send.tv_right.performClick();
		assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());
		assertEquals(before, WorkApi.items().size());
	}
}
