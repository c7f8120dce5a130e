package com.jw.sz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 放在ScrollView/ListView里的GridView：高度撑开显示全部格子；
 * 点在格子以外的空白处时交给 OnTouchInvalidPositionListener
 */
public class MyGridView extends GridView {
	private OnTouchInvalidPositionListener mTouchInvalidPosListener;

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
		mTouchInvalidPosListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mTouchInvalidPosListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP
				&& pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
			// 抬手处不在任何格子上
			super.onTouchEvent(ev);
			return mTouchInvalidPosListener.onTouchInvalidPosition(ev.getActionMasked());
		}
		return super.onTouchEvent(ev);
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * @param motionEvent 触摸动作（MotionEvent.ACTION_UP）
		 * @return 是否消费该事件
		 */
		boolean onTouchInvalidPosition(int motionEvent);
	}
}
