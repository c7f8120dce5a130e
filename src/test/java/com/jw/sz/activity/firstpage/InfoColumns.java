package com.jw.sz.activity.firstpage;

import static com.jw.sz.AppTestBase.texts;
import static com.jw.sz.AppTestBase.waitUntil;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.main.MainActicityBottomMenu;

import org.robolectric.Robolectric;

import java.util.function.Predicate;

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
		View view = find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** The first shown view under view (view too) that is which. */
	public static View find(View view, Predicate<View> which) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (which.test(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), which);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
