package com.jw.sz.view;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * 圆形图片（头像）：图片只画在控件内切圆中
 */
public class CircleImageView extends RoundRectImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void addOutline(Path path, int w, int h) {
		path.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}
}
