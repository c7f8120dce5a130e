package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jw.sz.AppTestBase;

import com.jw.sz.R;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.conversation.activity.MultiImageSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import backend.PoliticsApi;
import org.xutils.http.app.DefaultParamsBuilder;
import javax.net.ssl.HttpsURLConnection;

/** Steps the politics tests share: follow the screen the app started, pick from a list screen, put a picture in the media store. */
public class PoliticsSteps {

	/** The personal centre, opened from the home page of the app's main screen. */
	public static PersonalCenterActivity personalCentre() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the login screen's start of the main screen
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.iv_main_personcenter).performClick();
		return next(main, PersonalCenterActivity.class);
	}

	/** Adds the newest picture of the album through the screen's add tile (the first in scrollview_linnear). */
	public static void pickFromAlbum(Activity screen) {
		((LinearLayout) screen.findViewById(R.id.scrollview_linnear)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		MultiImageSelectorActivity album = next(screen, MultiImageSelectorActivity.class);
		((ListView) album.findViewById(R.id.lv_choose)).performItemClick(null, 0, 0);
		album.findViewById(R.id.tv_right).performClick();
		returnResult(screen, album);
	}

	/** Builds the activity that the screen started last, checking it is the expected one. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Clicks the row of a list screen (politics_choose_list) and hands its result back to the screen that asked. */
	public static void choose(Activity from, Activity list, int position) {
		ListView listView = (ListView) list.findViewById(R.id.lv_choose);
		listView.performItemClick(listView.getChildAt(position), position, position);
		returnResult(from, list);
	}

	/** Hands what the finished screen set as its result back to the screen that started it. */
	public static void returnResult(Activity from, Activity finished) {
		shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** The row of the list that shows the text. */
	public static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppTestBase.texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text + " in " + AppTestBase.texts(list));
	}

	/** Asks a question of the user with the token straight at the server, as another device of theirs would; returns its id. */
	public static long askOnServer(String token, String title) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("https://api.service.example/wz/save.html").openConnection();
		((HttpsURLConnection) http).setSSLSocketFactory(DefaultParamsBuilder.getTrustAllSSLSocketFactory());
		http.setDoOutput(true);
		String form = "type=3&regionCode=100001&regionName=" + URLEncoder.encode("城东区", "UTF-8") + "&photos=&token=" + token
				+ "&title=" + URLEncoder.encode(title, "UTF-8") + "&content=" + URLEncoder.encode(title + "，请尽快处理。", "UTF-8");
		http.getOutputStream().write(form.getBytes("UTF-8"));
		http.getInputStream().close();
		for (PoliticsApi.Question question : PoliticsApi.questions()) {
			if (question.title.equals(title)) {
				return question.id;
			}
		}
		throw new AssertionError("not saved: " + title);
	}

	/** A picture as the camera leaves it: a row of the media store and its file, and the app may read them. */
	public static void pictureInMediaStore(String name) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		Cursor row = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		row.moveToFirst();
		File file = new File(row.getString(0));
		row.close();
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
