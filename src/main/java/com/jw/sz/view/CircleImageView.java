package com.jw.sz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片只画在控件内切圆中
 */
public class CircleImageView extends ImageView {
	private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mOutsidePath = new Path();

	public CircleImageView(Context context) {
		super(context);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 清掉圆以外的部分
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mOutsidePath.setFillType(Path.FillType.INVERSE_WINDING);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mOutsidePath.reset();
		mOutsidePath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
			super.onDraw(canvas);
			return;
		}
		int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
		super.onDraw(canvas);
		canvas.drawPath(mOutsidePath, mMaskPaint);
		canvas.restoreToCount(saveCount);
	}
}
