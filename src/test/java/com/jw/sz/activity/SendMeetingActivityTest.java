/*
 * Creates a meeting on the meeting send screen with two people, an urgency, a receipt flag, a time
 * and a place. It then checks what the back end saved and what the meeting list shows, with
 * WorkSteps doing the navigation.
 */
package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;

import backend.WorkApi;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@Config(qualifiers = "h2000dp")
public class SendMeetingActivityTest extends AppTestBase {

	@Test
	public void aMeetingWithTwoChosenPeopleALabelAndATimeIsCreatedAndListed() throws Exception {
		login();
		SendMeetingActivity send = WorkSteps.openSend("工作会议", SendMeetingActivity.class);
		WorkSteps.choosePeople(send, send.findViewById(R.id.ll_addPeople), "王建国", "李四");
		WorkSteps.pick(send.linear_jinyao, "重要");
		WorkSteps.pick(send.linear_need_huizhi, "是");
		send.findViewById(R.id.linear_meetimgTime).performClick();
		// The positive button accepts the time the dialog opens with, unchanged.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work the dialog posted, so the chosen time is on screen before it is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2017年01月01日 12:00", ((TextView) send.findViewById(R.id.tv_meetimgTime)).getText().toString());
		send.et_address.setText("二楼会议室");
		WorkApi.Item meeting = WorkSteps.send(send, "第二季度工作例会", "请带上季度报表。", "成功新建工作会议");
		assertEquals(23, meeting.sourceType);
		// The picked urgency is saved as label 6, and the "是" choice as needReceipt true.
		assertEquals(List.of(2, 101), meeting.receivers);
		assertEquals(6, meeting.labelId);
		assertTrue(meeting.needReceipt);
		assertEquals("2017年01月01日 12:00", meeting.meetingTime);
		assertEquals("二楼会议室", meeting.meetingPlace);
		List<String> listed = texts(WorkSteps.openList("工作会议"));
		// In the list, the urgency is the text right after the meeting's title.
		assertEquals("重要", listed.get(listed.indexOf("第二季度工作例会") + 1));
	}
}
