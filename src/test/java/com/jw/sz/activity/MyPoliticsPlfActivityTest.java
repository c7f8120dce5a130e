package com.jw.sz.activity;

import static com.jw.sz.activity.PoliticsSteps.choose;
import static com.jw.sz.activity.PoliticsSteps.next;
import static com.jw.sz.activity.PoliticsSteps.pictureInMediaStore;
import static com.jw.sz.activity.PoliticsSteps.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.conversation.activity.MultiImageSelectorActivity;

import backend.PoliticsApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyPoliticsPlfActivityTest extends AppTestBase {

	/** From the home page's personal centre to my questions. */
	private MyPoliticsPlfActivity openMyPolitics() {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.iv_main_personcenter).performClick();
		// only created: once resumed, its pre-draw listener sets layout params on every frame, and Robolectric's looper never idles
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class, shadowOf(main).getNextStartedActivity()).create().get();
		centre.findViewById(R.id.linear_pinglun).performClick();
		return next(centre, MyPoliticsPlfActivity.class);
	}

	@Test
	public void askedQuestionWithAreaAndPictureAppearsInMyQuestions() throws Exception {
		login();
		pictureInMediaStore("crossing.png");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MyPoliticsPlfActivity mine = openMyPolitics();
		mine.findViewById(R.id.tv_right).performClick();
		PoliticsIssueActivity ask = next(mine, PoliticsIssueActivity.class);

		ask.findViewById(R.id.politics_event_kind).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_advice).performClick();
		ask.findViewById(R.id.politics_area).performClick();
		PoliticsAreaActivity areas = next(ask, PoliticsAreaActivity.class);
		waitUntil(() -> texts(areas).contains("城西区"));
		choose(ask, areas, 2);
		((EditText) ask.findViewById(R.id.politics_issue_et_tg)).setText("十字路口缺少红绿灯");
		((EditText) ask.findViewById(R.id.politics_issue_et_describe)).setText("城西区学校门口的十字路口没有红绿灯，孩子过马路很危险。");
		((LinearLayout) ask.findViewById(R.id.scrollview_linnear)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		MultiImageSelectorActivity album = next(ask, MultiImageSelectorActivity.class);
		((ListView) album.findViewById(R.id.lv_choose)).performItemClick(null, 0, 0);
		album.findViewById(R.id.tv_right).performClick();
		returnResult(ask, album);
		ask.findViewById(R.id.politics_tv_issue).performClick();
		waitUntil(ask::isFinishing);

		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
		PoliticsApi.Question asked = PoliticsApi.questions().get(PoliticsApi.questions().size() - 1);
		assertEquals("十字路口缺少红绿灯", asked.title);
		assertEquals("城西区", asked.regionName);
		assertEquals("建言献策", asked.typeStr);
		assertEquals(1, asked.images.size());
		returnResult(mine, ask);
		waitUntil(() -> texts(mine).contains("十字路口缺少红绿灯"));
		assertTrue(texts(mine).contains("待审核"));
	}
}
