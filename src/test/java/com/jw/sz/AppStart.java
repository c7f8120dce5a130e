package com.jw.sz;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jw.sz.activity.main.MainActicityBottomMenu;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

/**
 * Starts the app as a user would: the back end, then the launcher activity under Robolectric; prints what the screen shows.
 * The README's start command runs this class.
 */
public class AppStart extends AppTestBase {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.jw.sz", MainActicityBottomMenu.class.getName());
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class, launch).setup().get();
		waitUntil(() -> texts(main).size() > 4);
		List<String> shown = texts(main);
		System.out.println("== the app's first screen shows:");
		for (String text : shown) {
			System.out.println(text);
		}
		assertTrue(shown.containsAll(java.util.Arrays.asList("首页", "资讯", "工作", "通讯录")));
	}
}
