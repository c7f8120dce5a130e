package com.jw.sz.conversation.activity;

import static com.jw.sz.activity.PoliticsSteps.pictureInMediaStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.PoliticsSteps;
import com.jw.sz.conversation.customview.XCFlowLayout;

import backend.PoliticsApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Started with the extras the home page passes (typeIds, typeIdContent with a leading 全部), until its entry lands. */
public class SubjectIssueActivityTest extends AppTestBase {

	private SubjectIssueActivity openSubjectIssue() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectIssueActivity.class);
		intent.putStringArrayListExtra("typeIds", new ArrayList<String>(Arrays.asList("7", "8")));
		intent.putStringArrayListExtra("typeIdContent", new ArrayList<String>(Arrays.asList("全部", "城市建设", "文明出行")));
		return Robolectric.buildActivity(SubjectIssueActivity.class, intent).setup().get();
	}

	@Test
	public void topicWithATagAndAPictureIsSavedWithItsPicture() throws Exception {
		login();
		pictureInMediaStore("square.png");
		SubjectIssueActivity topic = openSubjectIssue();
		XCFlowLayout tags = (XCFlowLayout) topic.findViewById(R.id.xcflowlayout);
		assertEquals(2, tags.getChildCount());
		tags.getChildAt(1).performClick();
		((EditText) topic.findViewById(R.id.subject_issue_et_tg)).setText("共享单车乱停放");
		((EditText) topic.findViewById(R.id.subject_issue_et_describe)).setText("地铁口的共享单车堆满了人行道。");
		PoliticsSteps.pickFromAlbum(topic);
		topic.findViewById(R.id.subject_title_tv_issue).performClick();
		waitUntil(topic::isFinishing);

		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		PoliticsApi.Topic saved = PoliticsApi.topics().get(PoliticsApi.topics().size() - 1);
		assertEquals("共享单车乱停放", saved.name);
		assertEquals(Arrays.asList("8"), saved.typeIds);
		assertEquals(1, saved.imgs.size());
	}

	@Test
	public void emptyTitleOrTextIsRefused() {
		login();
		SubjectIssueActivity topic = openSubjectIssue();
		int saved = PoliticsApi.topics().size();
		topic.findViewById(R.id.subject_title_tv_issue).performClick();
		assertEquals("请您输入标题...", ShadowToast.getTextOfLatestToast());
		((EditText) topic.findViewById(R.id.subject_issue_et_tg)).setText("路灯");
		topic.findViewById(R.id.subject_title_tv_issue).performClick();
		assertEquals("请您输入话题描述...", ShadowToast.getTextOfLatestToast());
		((EditText) topic.findViewById(R.id.subject_issue_et_describe)).setText("路灯不亮");
		topic.findViewById(R.id.subject_title_tv_issue).performClick();
		assertEquals("请您添加照片...", ShadowToast.getTextOfLatestToast());
		assertEquals(saved, PoliticsApi.topics().size());
		assertTrue(topic.findViewById(R.id.subject_title_tv_issue).isClickable());
	}
}
