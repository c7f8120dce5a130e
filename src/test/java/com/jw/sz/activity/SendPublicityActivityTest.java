/*
 * Tests the notice send screen. One test creates a notice for two people with an urgency and
 * checks it on the back end and in the list. The other opens the screen while its first urgency
 * load fails, then checks that the urgency can still be picked.
 */
package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;

import backend.WorkApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

@Config(qualifiers = "h2000dp")
public class SendPublicityActivityTest extends AppTestBase {

	@Test
	public void aNoticeToTwoChosenPeopleIsCreatedAndListed() throws Exception {
		login();
		SendPublicityActivity send = WorkSteps.openSend("通知公示", SendPublicityActivity.class);
		WorkSteps.choosePeople(send, send.findViewById(R.id.ll_addPeople), "陈立", "周婷");
		WorkSteps.pick(send.linear_jinyao, "紧急");
		WorkApi.Item notice = WorkSteps.send(send, "年度考核结果公示", "公示期七天。", "发送公示成功");
		assertEquals(22, notice.sourceType);
		assertEquals(List.of(104, 106), notice.receivers);
		// The urgency picked above is saved as label 3.
		assertEquals(3, notice.labelId);
		assertTrue(texts(WorkSteps.openList("通知公示")).contains("年度考核结果公示"));
	}

	@Test
	public void urgenciesThatFailedToLoadAreAskedForAgain() throws Exception {
		login();
		WorkListPublicActivity list = WorkSteps.openList("通知公示");
		list.tv_right.performClick();
		Intent opened = shadowOf(list).getNextStartedActivity();
		// The controller is only built here, so that setup and its pending work can run inside
		// offline.
		ActivityController<SendPublicityActivity> controller = Robolectric.buildActivity(SendPublicityActivity.class, opened);
		// The urgency list requested during setup does not arrive here.
		offline(() -> {
			controller.setup();
			settle();
		});
		SendPublicityActivity send = controller.get();
		// pick taps again until the bottom list comes up, so a later tap must ask for the
		// urgencies again and show them.
		WorkSteps.pick(send.linear_jinyao, "紧急");
		assertEquals("紧急", ((TextView) send.findViewById(R.id.tv_jinyao)).getText().toString());
	}
}
