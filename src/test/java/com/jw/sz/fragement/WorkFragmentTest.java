package com.jw.sz.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.WorkListPublicActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

@Config(qualifiers = "h2000dp")
public class WorkFragmentTest extends AppTestBase {

	@Test
	public void workTabShowsTheNewestItemOfEachKindWithItsUnreadCount() {
		login();
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu3).performClick();
		waitUntil(() -> texts(main).contains("值班安排的通知"));
		List<String> texts = texts(main);
		int files = texts.indexOf("重要文件");
		assertEquals(List.of("重要文件", "4", "张三", "办公室", "值班安排的通知", "2024-03-18 11:00"), texts.subList(files, files + 6));
		assertTrue(texts.indexOf("通知公示") < texts.indexOf("工作会议") && texts.indexOf("工作会议") < texts.indexOf("邮件"));
		assertFalse(texts.contains("暂无数据"));
	}

	@Test
	public void withoutLoginTheRowsStayEmpty() {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu3).performClick();
		waitUntil(() -> texts(main).contains("邮件"));
		assertEquals(4, Collections.frequency(texts(main), "暂无数据"));
		assertFalse(texts(main).contains("值班安排的通知"));
	}

	/** From the app's start: the work tab, then the row of the kind; returns the list screen it opens, loaded. */
	public static WorkListPublicActivity openList(String kind) {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu3).performClick();
		waitUntil(() -> texts(main).contains(kind));
		click(main.getWindow().getDecorView(), kind);
		Intent intent = shadowOf(main).getNextStartedActivity();
		WorkListPublicActivity list = Robolectric.buildActivity(WorkListPublicActivity.class, intent).setup().get();
		waitUntil(() -> ((ViewGroup) list.findViewById(R.id.xlvinformationitem)).getChildCount() > 2);
		return list;
	}

	/** Taps the shown text: its nearest parent that listens for clicks, as a finger on that text would. */
	public static void click(View root, String text) {
		shadowOf(Looper.getMainLooper()).idle();
		View view = find(root, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	public static View find(View view, String text) {
		if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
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
