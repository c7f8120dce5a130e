package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.fragement.WorkFragmentTest;
import com.jw.sz.view.BottomListDialog;

import backend.WorkApi;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@Config(qualifiers = "h2000dp")
public class SendPublicityActivityTest extends AppTestBase {

	@Test
	public void aNoticeToTwoChosenPeopleIsCreatedAndListed() throws Exception {
		login();
		SendPublicityActivity send = SendEmailActivityTest.openSend("通知公示", SendPublicityActivity.class);
		SendEmailActivityTest.choosePeople(send, send.findViewById(R.id.ll_addPeople), "陈立", "周婷");
		send.et_Title.setText("年度考核结果公示");
		waitUntil(() -> {
			send.linear_jinyao.performClick();
			return ShadowDialog.getLatestDialog() instanceof BottomListDialog;
		});
		WorkFragmentTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "紧急");
		((EditText) send.findViewById(R.id.et_Detail)).setText("公示期七天。");
		send.tv_right.performClick();
		waitUntil(() -> send.isFinishing());
		assertEquals("发送公示成功", ShadowToast.getTextOfLatestToast());

		WorkApi.Item notice = SendEmailActivityTest.created("年度考核结果公示");
		assertEquals(22, notice.sourceType);
		assertEquals(List.of(104, 106), notice.receivers);
		assertEquals(3, notice.labelId);
		assertTrue(texts(WorkFragmentTest.openList("通知公示")).contains("年度考核结果公示"));
	}

	@Test
	public void aNoticeWithoutTitleOrReceiverIsRefused() throws Exception {
		login();
		SendPublicityActivity send = SendEmailActivityTest.openSend("通知公示", SendPublicityActivity.class);
		int before = WorkApi.items().size();
		send.tv_right.performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		send.et_Title.setText("没有收件人的公示");
		send.tv_right.performClick();
		assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());
		assertEquals(before, WorkApi.items().size());
	}
}
