package com.jw.sz.activity;

import static com.jw.sz.AppTestBase.texts;
import static com.jw.sz.AppTestBase.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.firstpage.InfoColumns;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.view.BottomListDialog;

import backend.WorkApi;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ways through the work tab from the app's start, as a user takes them. */
public class WorkSteps {

	/** The work tab, then the row of the kind: the list screen it opens, loaded. */
	public static WorkListPublicActivity openList(String kind) {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu3).performClick();
		waitUntil(() -> texts(main).contains(kind));
		tap(main.getWindow().getDecorView(), kind);
		Intent intent = shadowOf(main).getNextStartedActivity();
		WorkListPublicActivity list = Robolectric.buildActivity(WorkListPublicActivity.class, intent).setup().get();
		waitUntil(() -> ((ViewGroup) list.findViewById(R.id.xlvinformationitem)).getChildCount() > 2);
		return list;
	}

	/** The list of the kind, then the item with the title. */
	public static WorkDetailActivity openDetail(String kind, String title) {
		WorkListPublicActivity list = openList(kind);
		tap(list.getWindow().getDecorView(), title);
		WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		waitUntil(() -> texts(detail).contains(title));
		return detail;
	}

	/** The list of the kind, then its create button. */
	public static <T extends Activity> T openSend(String kind, Class<T> screen) {
		WorkListPublicActivity list = openList(kind);
		list.tv_right.performClick();
		return Robolectric.buildActivity(screen, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** Taps the button that opens the people chooser, picks the people by name and hands the choice back. */
	public static void choosePeople(Activity caller, View button, String... names) {
		button.performClick();
		Intent request = shadowOf(caller).getNextStartedActivity();
		ChoosePeopleCallBackActivity chooser = Robolectric.buildActivity(ChoosePeopleCallBackActivity.class, request).setup().get();
		ListView people = (ListView) chooser.findViewById(R.id.lv_people);
		waitUntil(() -> people.getChildCount() > 0);
		for (String name : names) {
			for (int i = 0; i < people.getChildCount(); i++) {
				if (((TextView) people.getChildAt(i)).getText().toString().startsWith(name + " ")) {
					people.performItemClick(people.getChildAt(i), i, i);
				}
			}
		}
		if (request.getBooleanExtra("isChooseMore", false)) {
			chooser.findViewById(R.id.tv_right).performClick();
		}
		assertTrue(chooser.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	/** Taps the opener until its bottom list comes up (its choices may still be on their way), then the choice. */
	public static void pick(View opener, String choice) {
		waitUntil(() -> {
			opener.performClick();
			return ShadowDialog.getLatestDialog() instanceof BottomListDialog;
		});
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
	}

	/** Taps the shown text, once what is pending on the screen has been drawn. */
	public static void tap(View root, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		InfoColumns.tap(root, text);
	}

	/** Fills in the title and details, taps send and waits for the screen to close with the toast: the item the server made. */
	public static WorkApi.Item send(Activity screen, String title, String details, String toast) throws Exception {
		((TextView) screen.findViewById(R.id.et_Title)).setText(title);
		((TextView) screen.findViewById(R.id.et_Detail)).setText(details);
		screen.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> screen.isFinishing());
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		return created(title);
	}

	/** The work item the server keeps under the title. */
	public static WorkApi.Item created(String title) throws Exception {
		for (WorkApi.Item item : WorkApi.items()) {
			if (item.title.equals(title)) {
				return item;
			}
		}
		return null;
	}

	/** A finger drawn up the list from its middle row (a list scrolled to its end asks for the next page). */
	public static void swipeUp(ViewGroup list) {
		long t = SystemClock.uptimeMillis();
		View row = list.getChildAt(list.getChildCount() / 2);
		float x = list.getWidth() / 2f;
		float y = (row.getTop() + row.getBottom()) / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 640, 0));
	}
}
