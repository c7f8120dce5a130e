/*
 * Checks the my-info screen. Nickname and email are edited on sub-screens, gender and head image
 * through dialogs, and the results are saved on the back end and shown there and in the personal
 * centre. Blank or malformed input and an expired login are refused. The `change` helper runs one
 * sub-screen round trip, including handing its result back.
 */
package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.click;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.loginNewUser;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.next;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.open;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.personalCentre;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class MyInfoActivityTest extends AppTestBase {

	/** Submits the screen the entry opened and hands its result back, as the system does. */
	static void change(MyInfoActivity info, int entry, int field, String value) {
		click(info, entry);
		// Peeks rather than takes, because `next` below consumes the same intent to start the
		// sub-screen.
		Intent request = shadowOf(info).peekNextStartedActivityForResult().intent;
		Activity screen = next(info);
		type(screen, field, value);
		click(screen, R.id.tv_commit);
		waitUntil(screen::isFinishing);
		// The screen gets `RESULT_OK` with no data, as it would when the sub-screen finishes.
		shadowOf(info).receiveResult(request, Activity.RESULT_OK, null);
	}

	@Test
	public void nicknameEmailAndGenderAreSavedOnTheServerAndShown() {
		Store.User server = loginNewUser("13900000031", "赵六");
		MyInfoActivity info = (MyInfoActivity) open(R.id.linear_head);
		change(info, R.id.liner_name, R.id.et_nickName, "赵六六");
		change(info, R.id.liner_email, R.id.et_email, "zhaoliu@mail.example");
		click(info, R.id.liner_sex);
		// The dialog's second button picks the gender the server stores as 2 and the screen shows
		// as "女".
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
		waitUntil(() -> "性别修改成功".equals(ShadowToast.getTextOfLatestToast()));

		// Joins the three server fields so a single assertion covers them.
		assertEquals("赵六六 zhaoliu@mail.example 2", server.nickName + " " + server.email + " " + server.gender);
		assertTrue(texts(info).containsAll(Arrays.asList("赵六六", "女", "zhaoliu@mail.example")));
		// The personal centre's first text is the user's nickname.
		assertEquals("赵六六", texts(personalCentre()).get(0));
	}

	@Test
	public void aHeadImageFromTheDeviceIsUploadedAndShown() throws Exception {
		Store.User server = loginNewUser("13900000032", "钱七");
		// Inserting a media row gives an image URI, and the query reads the file path the row was
		// given.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "me.jpg");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri image = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Cursor cursor = resolver.query(image, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		File picture = new File(cursor.getString(0));
		cursor.close();
		picture.getParentFile().mkdirs();
		// A real 40×30 JPEG is written at that path so the picked image can be read.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		// Storage permission is granted so the image-picking path is not blocked.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

		MyInfoActivity info = (MyInfoActivity) open(R.id.linear_head);
		click(info, R.id.liner_head);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_2).performClick();
		// Answers the started picker as the system would, with the inserted image's URI as data.
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(image));
		waitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));

		// The back end records the uploaded image's URL, and the local user must carry the same
		// one.
		String url = server.imgUrl;
		assertEquals(url, user().getImg_url());
		ImageView head = (ImageView) personalCentre().findViewById(R.id.iv_headPic);
		// The head view must show the bitmap the image loader cached for that URL, proving it was
		// loaded from the uploaded image.
		waitUntil(() -> head.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) head.getDrawable()).getBitmap()));
	}

	@Test
	public void anEmptyNicknameAMalformedEmailAndAnExpiredLoginAreRefused() {
		loginNewUser("13900000033", "陈九");
		MyInfoActivity info = (MyInfoActivity) open(R.id.linear_head);
		click(info, R.id.liner_name);
		Activity name = next(info);
		// A single space counts as an empty nickname.
		type(name, R.id.et_nickName, " ");
		click(name, R.id.tv_commit);
		assertEquals("修改昵称不能为空", ShadowToast.getTextOfLatestToast());
		click(info, R.id.liner_email);
		Activity email = next(info);
		// An address with no dot after '@' is refused.
		type(email, R.id.et_email, "chen9@mail");
		click(email, R.id.tv_commit);
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());

		UserClass expired = user();
		expired.setToken("expired");
		// The nickname screen is still open. Its next commit is sent with the expired token saved
		// here.
		new UserDao(info).update(expired);
		type(name, R.id.et_nickName, "陈十");
		click(name, R.id.tv_commit);
		// The expired login sends the user to the login screen.
		waitUntil(() -> shadowOf(name).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), shadowOf(name).getNextStartedActivity().getComponent().getClassName());
		// The back end keeps the old nickname.
		assertEquals("陈九", Store.userByLoginName("13900000033").nickName);
	}
}
