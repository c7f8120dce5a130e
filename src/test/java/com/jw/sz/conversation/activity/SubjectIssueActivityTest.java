/*
 * Tests posting a topic from SubjectIssueActivity against the backend's PoliticsApi.
 * subjectIssue() starts the screen with two type ids and three labels, the first label 全部 having
 * no id, and the flow layout then shows two tags. A test fills in the tag, title, description and
 * a picture from the media store, then taps 发布. sendFails covers failed sends: the dialog must
 * close and the button must work again so the user can retry. The last test covers the camera: its
 * permission request, and a recreated screen that gets a photo result.
 */
package com.jw.sz.conversation.activity;

import static com.jw.sz.activity.PoliticsSteps.pictureInMediaStore;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.PoliticsSteps;
import com.jw.sz.config.Configs;
import com.jw.sz.conversation.customview.XCFlowLayout;

import backend.PoliticsApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Started with the extras the home page passes (typeIds, typeIdContent with a leading 全部), until its entry lands. */
public class SubjectIssueActivityTest extends AppTestBase {

	/**
	 * Returns the activity alone. Tests that need recreate use subjectIssue() to keep the
	 * controller.
	 */
	private SubjectIssueActivity openSubjectIssue() {
		return subjectIssue().get();
	}

	private ActivityController<SubjectIssueActivity> subjectIssue() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectIssueActivity.class);
		intent.putStringArrayListExtra("typeIds", new ArrayList<String>(Arrays.asList("7", "8")));
		intent.putStringArrayListExtra("typeIdContent", new ArrayList<String>(Arrays.asList("全部", "城市建设", "文明出行")));
		return Robolectric.buildActivity(SubjectIssueActivity.class, intent).setup();
	}

	/** Taps 发布 and waits for the toast; the progress dialog must be gone and 发布 tappable again. */
	private static void sendFails(SubjectIssueActivity topic, String toast) {
		// Resetting first means an earlier toast with the same text cannot end the wait.
		ShadowToast.reset();
		topic.findViewById(R.id.subject_title_tv_issue).performClick();
		waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(topic.findViewById(R.id.subject_title_tv_issue).isClickable());
	}

	@Test
	public void topicWithATagAndAPictureIsSavedWithItsPicture() throws Exception {
		login();
		// The picture is placed in the media store before the screen opens, so pickFromAlbum has
		// something to choose.
		pictureInMediaStore("square.png");
		SubjectIssueActivity topic = openSubjectIssue();
		XCFlowLayout tags = (XCFlowLayout) topic.findViewById(R.id.xcflowlayout);
		assertEquals(2, tags.getChildCount());
		// Tag 1 is 文明出行. With 全部 left out, it lines up with type id "8", the id the saved topic
		// must carry.
		tags.getChildAt(1).performClick();
		((EditText) topic.findViewById(R.id.subject_issue_et_tg)).setText("共享单车乱停放");
		((EditText) topic.findViewById(R.id.subject_issue_et_describe)).setText("地铁口的共享单车堆满了人行道。");
		PoliticsSteps.pickFromAlbum(topic);
		topic.findViewById(R.id.subject_title_tv_issue).performClick();
		waitUntil(topic::isFinishing);

		// The success toast is checked after the screen finishes, because the screen closes once
		// the topic is saved.
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The newest topic is the last in PoliticsApi's list. The three asserts tie it to this
		// form's title, chosen tag and single picture.
		PoliticsApi.Topic saved = PoliticsApi.topics().get(PoliticsApi.topics().size() - 1);
		assertEquals("共享单车乱停放", saved.name);
		assertEquals(Arrays.asList("8"), saved.typeIds);
		assertEquals(1, saved.imgs.size());
	}

	@Test
	public void emptyTitleOrTextIsRefused() {
		login();
		SubjectIssueActivity topic = openSubjectIssue();
		// The count is taken before any tap, so the final check proves that none of the three
		// refused taps saved a topic.
		int saved = PoliticsApi.topics().size();
		// The taps follow the screen's checking order: title, then description, then picture. Each
		// refusal toast appears at once, without waiting.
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

	@Test
	public void aSendThatFailsOrAPictureGoneSinceItWasPickedEndsTheWait() throws Exception {
		login();
		pictureInMediaStore("bench.png");
		SubjectIssueActivity topic = openSubjectIssue();
		((XCFlowLayout) topic.findViewById(R.id.xcflowlayout)).getChildAt(0).performClick();
		((EditText) topic.findViewById(R.id.subject_issue_et_tg)).setText("长椅坏了");
		((EditText) topic.findViewById(R.id.subject_issue_et_describe)).setText("公园东门的长椅断了一条腿。");
		PoliticsSteps.pickFromAlbum(topic);
		// With the network off, the send fails with Configs.INTENT_ERROR, and sendFails checks
		// that the wait ends cleanly.
		offline(() -> {
			sendFails(topic, Configs.INTENT_ERROR);
		});
		// The first child of the picture strip carries the picked file's path as its tag. Deleting
		// that file makes the next send fail while reading it.
		new File((String) ((LinearLayout) topic.findViewById(R.id.scrollview_linnear)).getChildAt(0).getTag()).delete();
		sendFails(topic, "图片读取失败，请重新选择");
	}

	@Test
	public void theCameraWaitsForItsGrantAndAPhotoLostWithTheScreenGivesBackTheAddTile() {
		login();
		// Earlier started intents are cleared, so the first one read below belongs to this screen.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ActivityController<SubjectIssueActivity> controller = subjectIssue();
		SubjectIssueActivity topic = controller.get();
		((LinearLayout) topic.findViewById(R.id.scrollview_linnear)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
		// Without the grant, the take-photo button only requests CAMERA. The request shows up as a
		// started ACTION_REQUEST_PERMISSIONS intent, and no camera intent follows it.
		assertEquals(Manifest.permission.CAMERA, shadowOf(topic).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(topic).getNextStartedActivity().getAction());
		assertNull(shadowOf(topic).getNextStartedActivity());
		// Once the permission is granted, the same button starts the image capture intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(topic).getNextStartedActivity().getAction());

		// the phone is turned while the camera runs: the screen is made again, without the photo's file name
		SubjectIssueActivity again = controller.recreate().get();
		// The recreated screen gets RESULT_OK with no data. The strip must still hold exactly one
		// child, the add tile, and no broken photo entry.
		shadowOf(again).callOnActivityResult(0x124, Activity.RESULT_OK, null);
		assertEquals(1, ((LinearLayout) again.findViewById(R.id.scrollview_linnear)).getChildCount());
	}
}
