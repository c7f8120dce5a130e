/*
 * Drives the contact card screen under Robolectric against the test back end. One test opens a
 * seeded person from the contacts tab, checks the shown fields and the call and mail actions.
 * Another opens the own card of a user with no phone or email. A third changes the own head image
 * by picking from the album. The card's data arrives asynchronously, so each check waits on
 * visible text first.
 */
package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.fragement.AddressBookFragmentTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactInfoActivityTest extends AppTestBase {

	@Test
	public void contactCardShowsTheSeededDataAndStartsItsActions() throws Exception {
		login();
		MainActicityBottomMenu main = AddressBookFragmentTest.openContactsTab();
		ListView people = (ListView) main.findViewById(R.id.listView);
		// Only rows already laid out are scanned, so the wanted person must be among them;
		// clicking ll_item is what starts the card.
		for (int i = 0; i < people.getChildCount(); i++) {
			View row = people.getChildAt(i);
			if ("王建国".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
				row.findViewById(R.id.ll_item).performClick();
			}
		}
		// The card is built from the intent the list started, so the test sees exactly the extras
		// the row passed.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("101", intent.getStringExtra("id"));
		ContactInfoActivity card = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
		waitUntil(() -> texts(card).contains("王建国"));
		assertTrue(texts(card).containsAll(Arrays.asList("市政府办公厅", "主任", "13900000101",
				"wangjianguo@mail.example", "0571-88000101", "未填写", "发送邮件")));

		card.findViewById(R.id.tv_phone).performClick();
		// The phone click opens an ACTION_VIEW intent on a tel: URI instead of placing the call.
		Intent call = shadowOf(card).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:13900000101", call.getDataString());

		card.findViewById(R.id.tv_sendEmail).performClick();
		SendEmailActivity mail = Robolectric.buildActivity(SendEmailActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
		assertEquals("王建国", mail.tv_People.getText().toString());
		// The sent mail's receivers must be only the card person's id 101, the same as the id
		// extra above.
		assertEquals(List.of(101), WorkSteps.send(mail, "请核对通讯录", "请核对本人信息。", "发送邮件成功").receivers);
	}

	@Test
	public void ownCardWithoutAPhoneNumberRefusesTheCall() {
		// A back-end user with only login name, password and nickname, so phone and email are
		// empty on the card.
		Store.User user = new Store.User();
		user.loginName = "13800000910";
		user.pwd = "e10adc3949ba59abbe56e057f20f883e";
		user.nickName = "吴芳";
		Store.add(user);
		login("13800000910", "123456");

		// With no id extra the card loads the logged-in user, whose nickname the test waits for.
		ContactInfoActivity card = Robolectric.buildActivity(ContactInfoActivity.class).setup().get();
		waitUntil(() -> texts(card).contains("吴芳"));
		assertEquals(View.GONE, card.findViewById(R.id.rl_sendEmail).getVisibility());
		assertEquals("未填写", ((TextView) card.findViewById(R.id.tv_email)).getText().toString());

		// Earlier starts are cleared, so the null check below sees only what the phone click
		// started.
		shadowOf(card).clearNextStartedActivities();
		card.findViewById(R.id.tv_phone).performClick();
		assertEquals("无效的电话号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(card).getNextStartedActivity());
	}

	@Test
	public void changingOwnHeadImageUploadsItAndSavesItOnTheServer() throws Exception {
		login();
		// a picture in the device's image store: its row, and its file where the row says
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "head.jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting the row lets the media store choose the file path; the test reads that DATA
		// column and writes a real 40x40 JPEG there for the app to read.
		Uri picked = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		row.moveToFirst();
		File photo = new File(row.getString(0));
		row.close();
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		ContactInfoActivity card = Robolectric.buildActivity(ContactInfoActivity.class).setup().get();
		waitUntil(() -> texts(card).contains("张三"));
		card.findViewById(R.id.linear_head).performClick();
		// btn_2 in the head dialog starts the ACTION_PICK request checked below.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		waitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Success means the server stored a URL under its files base and the local user row holds
		// the same URL.
		assertTrue(Store.userById(1).imgUrl.startsWith(backend.BackendServer.FILES_URL));
		assertEquals(Store.userById(1).imgUrl, user().getImg_url());

		// a picture gone from the image store by the time it is picked leaves the head image as it is
		card.findViewById(R.id.linear_head).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
		pick = shadowOf(card).getNextStartedActivityForResult();
		String head = Store.userById(1).imgUrl;
		// The row is deleted between the pick request and its result, so the returned URI points
		// at nothing; settle lets any request finish before the URL is checked as unchanged.
		RuntimeEnvironment.getApplication().getContentResolver().delete(picked, null, null);
		shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		settle();
		assertEquals(head, Store.userById(1).imgUrl);
	}
}
