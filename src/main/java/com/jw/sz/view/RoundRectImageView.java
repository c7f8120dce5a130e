/*
 * Clips the image to a rounded rectangle. ImageView draws into an offscreen layer first, then a
 * CLEAR-mode paint fills the area outside a rounded-rect path, erasing the corners. The path is
 * rebuilt on each size change, and addOutline chooses what area is kept.
 */
package com.jw.sz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角矩形图片：图片四角裁成圆角
 */
public class RoundRectImageView extends ImageView {
	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mOutsidePath = new Path();
	private float mRadius; // 圆角半径

	public RoundRectImageView(Context context) {
		super(context);
		init();
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The radius is 5dp in pixels: at density 2 it is 10px.
		mRadius = 5 * getResources().getDisplayMetrics().density;
		// 清掉圆角以外的部分
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		// Inverse fill makes the path cover everything outside the rounded rect, so drawing it
		// clears only the corners.
		mOutsidePath.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mOutsidePath.reset();
		addOutline(mOutsidePath, w, h);
	}

	/** 图片保留的区域 */
	protected void addOutline(Path path, int w, int h) {
		path.addRoundRect(new RectF(0, 0, w, h), mRadius, mRadius, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no drawable or a zero size there is nothing to clip, so the image is drawn
		// normally.
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		// The clear must act on a separate layer; without it the corners would erase whatever was
		// already drawn beneath the view.
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		canvas.drawPath(mOutsidePath, mMaskPaint);
		canvas.restoreToCount(saveCount);
	}
}
