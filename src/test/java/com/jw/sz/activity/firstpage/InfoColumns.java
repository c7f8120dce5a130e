package com.jw.sz.activity.firstpage;

import static com.jw.sz.AppTestBase.texts;
import static com.jw.sz.AppTestBase.waitUntil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.main.MainActicityBottomMenu;

import org.robolectric.Robolectric;

/** The way to a column of the 资讯 tab from the app's start, and taps on what a screen shows. */
public class InfoColumns {

	/** Starts the app, opens the 资讯 tab and taps the column named name. */
	public static MainActicityBottomMenu openColumn(String name) {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu2).performClick();
		waitUntil(() -> texts(main.findViewById(R.id.llColumnTabs)).contains(name));
		tap(main.findViewById(R.id.llColumnTabs), name);
		return main;
	}

	/** Taps the text: the nearest view around it that listens for taps. */
	public static void tap(View root, String text) {
		View view = find(root, text);
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
}
