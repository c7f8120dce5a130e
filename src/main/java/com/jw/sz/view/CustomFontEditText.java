/*
 * EditText that applies the fonts/font_founder.ttf asset as its typeface in each of its three
 * constructors.
 */
package com.jw.sz.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomFontEditText extends EditText {

	public CustomFontEditText(Context context) {
		super(context);
		initFont(context);
	}

	public CustomFontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFont(context);
	}

	public CustomFontEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFont(context);
	}

	/**
	 * Loads the font from assets on every construction; if loading throws, the exception is
	 * printed and the default typeface stays.
	 */
	private void initFont(Context context) {

		try {
			// 根据路径得到Typeface并赋给控件对象
			setTypeface(Typeface.createFromAsset(context.getAssets(),
					"fonts/font_founder.ttf"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
