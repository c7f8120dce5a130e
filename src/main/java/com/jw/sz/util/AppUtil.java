/*
 * Shows or hides the soft keyboard for a view through InputMethodManager. A null view does
 * nothing, and any status other than "open" hides it.
 */
package com.jw.sz.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘：status 为 "open" 时打开，其余关闭
 */
public class AppUtil {

	public static void KeyBoard(View view, String status) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if ("open".equals(status)) {
			// The view takes focus first so the keyboard opens for it.
			view.requestFocus();
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
