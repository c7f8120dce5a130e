/*
 * Drives the release screen for a shoot post from start to finish. Pictures come from an in-memory
 * image provider, the location comes from system properties, and each post is checked both in the
 * shown list and on the back end. Each test that needs pictures registers Images before calling
 * putImage, because putImage inserts through the content resolver. grantAndLoginAtThePlace then
 * sets the location and logs in before any screen opens. Each hop between activities is taken by
 * hand: started builds the next screen from the intent its caller started, and answer hands the
 * result back.
 */
package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.view.BottomDiaogThreeButton;

import backend.ShootApi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static com.jw.sz.fragement.HomePagerReadilyShootFragementTest.adapter;
import static com.jw.sz.fragement.HomePagerReadilyShootFragementTest.openShoot;
import static com.jw.sz.fragement.HomePagerReadilyShootFragementTest.waitForPost;

/**
 * NATIVE mode makes Bitmap encoding and decoding real, so the PNGs written here and the pictures
 * read back from the server keep their pixel sizes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseMessageActivityTest extends AppTestBase {

	/** The device's image store: rows put in with their file paths. */
	public static class Images extends ContentProvider {
		/**
		 * Paths in insertion order. It lives as long as the registered provider instance, so each
		 * test that calls setupContentProvider starts with an empty store.
		 */
		private final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.Images.Media.DATA));
			// The returned URI ends in the new count: the first image put gets 1, the second 2.
			return Uri.withAppendedPath(uri, String.valueOf(paths.size()));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			// Projection, selection and sort are ignored, and rows come newest first. After red
			// then blue are put, row 0 is blue and row 1 is red.
			for (int i = paths.size() - 1; i >= 0; i--) {
				cursor.addRow(new Object[]{paths.get(i)});
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@After
	public void noLocation() {
		// Without this, a later test in the same JVM would still see this test's location.
		System.clearProperty("location.lat");
		System.clearProperty("location.lng");
		System.clearProperty("location.addr");
		System.clearProperty("location.poi");
	}

	/** A picture of this size and colour put into the device's image store. */
	private static void putImage(String name, int width, int height, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The colour fills every pixel. PNG is lossless, so the quality argument of 100 has no
		// effect.
		bitmap.eraseColor(color);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		// EXTERNAL_CONTENT_URI sits under the media authority. This insert reaches Images only
		// after setupContentProvider has registered it under that name.
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private static <T extends Activity> T started(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each started screen can be taken only
		// once. The class check fails early if the click opened some other screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the caller's intent passes its extras on to the new activity.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the activity that from started (the last one) its result. */
	private static void answer(Activity from, Activity started) {
		// Delivers the started screen's result code and data to the caller as if it had just
		// finished, which runs the caller's onActivityResult.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent,
				shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
	}

	/** Grants the album and location permissions, and logs in at the located place. */
	private static void grantAndLoginAtThePlace() {
		// Granting both up front lets the album and the location lookup proceed without a
		// permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.ACCESS_COARSE_LOCATION");
		// location.poi is not set here; each caller decides whether to set it.
		System.setProperty("location.lat", "30.27");
		System.setProperty("location.lng", "120.15");
		System.setProperty("location.addr", "城东区人民路12号");
		login();
	}

	@Test
	public void releasedPostComesFirstWithItsPicturesAndPlace() throws Exception {
		// Must come before putImage, or the inserts would find no provider.
		Robolectric.setupContentProvider(Images.class, "media");
		putImage("red.png", 64, 48, Color.RED);
		putImage("blue.png", 30, 40, Color.BLUE);
		System.setProperty("location.poi", "人民广场,市图书馆");
		grantAndLoginAtThePlace();
		MainActicityBottomMenu main = openShoot();
		main.findViewById(R.id.ivwrite_shoot).performClick();
		// Peeked before started() takes it, and kept so that at the end the main screen can be
		// handed RESULT_OK for this very request.
		Intent releaseIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
		ReleaseMessageActivity release = started(main, ReleaseMessageActivity.class);
		((EditText) release.findViewById(R.id.etshootContent)).setText("雨后的彩虹挂在江面上");

		GridView grid = (GridView) release.findViewById(R.id.gvaddpicture);
		// Cell 0 of the picture grid opens the bottom dialog; its second button leads to the
		// album.
		grid.getAdapter().getView(0, null, grid).performClick();
		((BottomDiaogThreeButton) ShadowDialog.getLatestDialog()).getButton2().performClick();
		ReadLocalImageActivity pick = started(release, ReadLocalImageActivity.class);
		GridView images = (GridView) pick.findViewById(R.id.gvlocalimage);
		// Images lists newest first, so position 1 is red and position 0 is blue. Picking 1 then 0
		// makes red the first picture and blue the second, the order the size check at the end
		// relies on.
		images.performItemClick(null, 1, 1);
		images.performItemClick(null, 0, 0);
		pick.findViewById(R.id.tv_right).performClick();
		answer(release, pick);
		// Two picked pictures plus one further cell.
		assertEquals(3, grid.getAdapter().getCount());

		release.findViewById(R.id.rldescribe).performClick();
		// Each page of the pager takes its own description. Page 0 is red, and after
		// setCurrentItem(1) the text goes to blue. The second text contains an ASCII comma.
		DescribeBigPicActivity describe = started(release, DescribeBigPicActivity.class);
		((EditText) describe.findViewById(R.id.etdescribe)).setText("红色的那张");
		((ViewPager) describe.findViewById(R.id.vpdescribe)).setCurrentItem(1);
		((EditText) describe.findViewById(R.id.etdescribe)).setText("蓝色的, 竖着拍");
		describe.findViewById(R.id.tv_right).performClick();
		answer(release, describe);

		release.findViewById(R.id.llplaceposition).performClick();
		// The place screen starts only once the location lookup has finished, so the click alone
		// is not enough.
		waitUntil(() -> shadowOf(release).peekNextStartedActivity() != null);
		MyLocationActivity place = started(release, MyLocationActivity.class);
		android.widget.ListView places = (android.widget.ListView) place.findViewById(R.id.lvlocation);
		// Row 1 is the first name from location.poi.
		assertEquals("人民广场", places.getItemAtPosition(1));
		places.performItemClick(null, 1, 1);
		answer(release, place);
		assertTrue(texts(release).contains("人民广场"));

		release.findViewById(R.id.tv_right).performClick();
		waitUntil(release::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// RESULT_OK for the original request is what the shoot list is expected to react to before
		// the new post shows.
		shadowOf(main).receiveResult(releaseIntent, Activity.RESULT_OK, null);
		// Index 0: the new post is listed first.
		assertEquals(0, waitForPost(main, R.id.xlvreadilyShoot, "雨后的彩虹挂在江面上"));

		NewListItemDataClass.NewListInfo post = (NewListItemDataClass.NewListInfo) adapter(main, R.id.xlvreadilyShoot).getItem(0);
		// The back end keeps the located street address from location.addr as the place, not the
		// POI shown on the release screen.
		assertEquals("城东区人民路12号", ShootApi.post(post.id).place);
		// Descriptions are joined with an ASCII comma in picture order. The ASCII comma typed
		// inside the second one is expected back as a full-width comma, so splitting on "," still
		// yields one part per picture.
		assertEquals("红色的那张,蓝色的， 竖着拍", post.descs);
		String[] pictures = post.imgs.split(",");
		assertEquals(2, pictures.length);
		// Widths and heights of red and blue, in pick order. Opening each served URL and decoding
		// it shows both uploads arrived intact and in that order.
		int[][] sizes = {{64, 48}, {30, 40}};
		for (int i = 0; i < 2; i++) {
			try (InputStream in = new URL(pictures[i]).openStream()) {
				Bitmap served = BitmapFactory.decodeStream(in);
				assertEquals(sizes[i][0], served.getWidth());
				assertEquals(sizes[i][1], served.getHeight());
			}
		}
	}

	@Test
	public void aPlaceClearedBeforeReleaseIsNotSent() throws Exception {
		Robolectric.setupContentProvider(Images.class, "media");
		putImage("green.png", 20, 20, Color.GREEN);
		grantAndLoginAtThePlace();
		// Built without an intent, since no caller needs a result in this test.
		ReleaseMessageActivity release = Robolectric.buildActivity(ReleaseMessageActivity.class).setup().get();
		((EditText) release.findViewById(R.id.etshootContent)).setText("不想写地点");
		GridView grid = (GridView) release.findViewById(R.id.gvaddpicture);
		grid.getAdapter().getView(0, null, grid).performClick();
		((BottomDiaogThreeButton) ShadowDialog.getLatestDialog()).getButton2().performClick();
		ReadLocalImageActivity pick = started(release, ReadLocalImageActivity.class);
		((GridView) pick.findViewById(R.id.gvlocalimage)).performItemClick(null, 0, 0);
		pick.findViewById(R.id.tv_right).performClick();
		answer(release, pick);

		release.findViewById(R.id.llplaceposition).performClick();
		waitUntil(() -> shadowOf(release).peekNextStartedActivity() != null);
		MyLocationActivity place = started(release, MyLocationActivity.class);
		((android.widget.ListView) place.findViewById(R.id.lvlocation)).performItemClick(null, 1, 1);
		answer(release, place);
		// Clearing the place after picking one must win over the pick.
		release.findViewById(R.id.lldellocation).performClick();

		release.findViewById(R.id.tv_right).performClick();
		waitUntil(release::isFinishing);
		MainActicityBottomMenu main = openShoot();
		// The post's index is looked up rather than assumed, because this test opens the list only
		// after releasing.
		int shown = waitForPost(main, R.id.xlvreadilyShoot, "不想写地点");
		String id = ((NewListItemDataClass.NewListInfo) adapter(main, R.id.xlvreadilyShoot).getItem(shown)).id;
		// An empty place, rather than the picked one, is sent.
		assertEquals("", ShootApi.post(id).place);
	}

	@Test
	public void releaseWantsALoginTextAndAPicture() {
		ReleaseMessageActivity release = Robolectric.buildActivity(ReleaseMessageActivity.class).setup().get();
		((EditText) release.findViewById(R.id.etshootContent)).setText("没登录");
		// No login yet, so sending opens LoginActivity instead.
		release.findViewById(R.id.tv_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());

		login();
		release = Robolectric.buildActivity(ReleaseMessageActivity.class).setup().get();
		((EditText) release.findViewById(R.id.etshootContent)).setText("   ");
		release.findViewById(R.id.tv_right).performClick();
		// Text of spaces only counts as empty. It is refused with a toast and the field is
		// emptied.
		assertEquals("请输入要发送的内容", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) release.findViewById(R.id.etshootContent)).getText().toString());

		((EditText) release.findViewById(R.id.etshootContent)).setText("只有文字");
		release.findViewById(R.id.tv_right).performClick();
		// Text without a picture is refused too, and the screen stays open.
		assertEquals("请选择上传图片", ShadowToast.getTextOfLatestToast());
		assertFalse(release.isFinishing());
	}
}
