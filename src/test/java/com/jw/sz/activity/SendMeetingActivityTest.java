package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.fragement.WorkFragmentTest;
import com.jw.sz.view.BottomListDialog;

import backend.WorkApi;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@Config(qualifiers = "h2000dp")
public class SendMeetingActivityTest extends AppTestBase {

	@Test
	public void aMeetingWithTwoChosenPeopleALabelAndATimeIsCreatedAndListed() throws Exception {
		login();
		SendMeetingActivity send = SendEmailActivityTest.openSend("工作会议", SendMeetingActivity.class);
		SendEmailActivityTest.choosePeople(send, send.findViewById(R.id.ll_addPeople), "王建国", "李四");
		send.et_Title.setText("第二季度工作例会");
		waitUntil(() -> {
			send.linear_jinyao.performClick();
			return ShadowDialog.getLatestDialog() instanceof BottomListDialog;
		});
		WorkFragmentTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重要");
		send.linear_need_huizhi.performClick();
		WorkFragmentTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
		send.findViewById(R.id.linear_meetimgTime).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2017年01月01日 12:00", ((TextView) send.findViewById(R.id.tv_meetimgTime)).getText().toString());
		send.et_address.setText("二楼会议室");
		((EditText) send.findViewById(R.id.et_Detail)).setText("请带上季度报表。");
		send.tv_right.performClick();
		waitUntil(() -> send.isFinishing());
		assertEquals("成功新建工作会议", ShadowToast.getTextOfLatestToast());

		WorkApi.Item meeting = SendEmailActivityTest.created("第二季度工作例会");
		assertEquals(23, meeting.sourceType);
		assertEquals(List.of(2, 101), meeting.receivers);
		assertEquals(6, meeting.labelId);
		assertTrue(meeting.needReceipt);
		assertEquals("2017年01月01日 12:00", meeting.meetingTime);
		assertEquals("二楼会议室", meeting.meetingPlace);
		List<String> listed = texts(WorkFragmentTest.openList("工作会议"));
		assertEquals("重要", listed.get(listed.indexOf("第二季度工作例会") + 1));
	}

	@Test
	public void aMeetingWithoutTitleOrPeopleIsRefused() throws Exception {
		login();
		SendMeetingActivity send = SendEmailActivityTest.openSend("工作会议", SendMeetingActivity.class);
		int before = WorkApi.items().size();
		send.tv_right.performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		send.et_Title.setText("没有参会人员的会议");
		send.tv_right.performClick();
		assertEquals("请选择参会人员", ShadowToast.getTextOfLatestToast());
		assertEquals(before, WorkApi.items().size());
	}
}
