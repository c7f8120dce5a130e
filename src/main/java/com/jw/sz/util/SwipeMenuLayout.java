package com.jw.sz.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单行：第一个子View是内容，其余子View是菜单，依次排在内容右边；
 * 向左滑露出菜单，向右滑或点内容收起。默认不能滑，由 setSwipeEnable(true) 开启
 */
public class SwipeMenuLayout extends ViewGroup {
	private static final int SCROLL_DURATION = 250;

	private int mTouchSlop;
	private Scroller mScroller;
	private boolean mSwipeEnable = false;
	private int mMenuWidth; // 菜单总宽度，即最多能滑开的距离
	private float mDownX, mDownY, mLastX;
	private boolean mDragging;
	private boolean mTapToClose; // 菜单打开时按在内容上，抬手即收起

	public SwipeMenuLayout(Context context) {
		this(context, null);
	}

	public SwipeMenuLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	public void setSwipeEnable(boolean swipeEnable) {
		mSwipeEnable = swipeEnable;
	}

	/** 不带动画立即收起菜单 */
	public void quickClose() {
		if (!mScroller.isFinished()) {
			mScroller.abortAnimation();
		}
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		View content = getChildAt(0);
		measureChild(content, widthMeasureSpec, heightMeasureSpec);
		int height = content.getMeasuredHeight();
		mMenuWidth = 0;
		for (int i = 1; i < getChildCount(); i++) {
			View menu = getChildAt(i);
			if (menu.getVisibility() == GONE) {
				continue;
			}
			// 菜单按自身宽度，与内容同高
			int menuWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
					menu.getLayoutParams().width);
			menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			mMenuWidth += menu.getMeasuredWidth();
		}
		setMeasuredDimension(
				resolveSize(content.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0) {
			return;
		}
		int left = getPaddingLeft();
		int top = getPaddingTop();
		View content = getChildAt(0);
		content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
		int menuLeft = left + content.getMeasuredWidth();
		for (int i = 1; i < getChildCount(); i++) {
			View menu = getChildAt(i);
			if (menu.getVisibility() == GONE) {
				continue;
			}
			menu.layout(menuLeft, top, menuLeft + menu.getMeasuredWidth(), top + menu.getMeasuredHeight());
			menuLeft += menu.getMeasuredWidth();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSwipeEnable) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				mDownY = ev.getY();
				mDragging = false;
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				// 菜单已打开时按在内容上：拦下来，不让内容响应点击
				mTapToClose = getScrollX() > 0 && ev.getX() < getWidth() - getScrollX();
				return mTapToClose;
			case MotionEvent.ACTION_MOVE:
				return startDragIfNeeded(ev);
			default:
				return false;
		}
	}

	/** 横向移动超过阈值且大于纵向时开始拖动 */
	private boolean startDragIfNeeded(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
			mLastX = ev.getX();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSwipeEnable) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastX = ev.getX();
				mDownY = ev.getY();
				mDragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mDragging) {
					startDragIfNeeded(ev);
				} else {
					int scrollX = getScrollX() + (int) (mLastX - ev.getX());
					scrollTo(Math.max(0, Math.min(scrollX, mMenuWidth)), 0);
					mLastX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					// 滑开超过一半则完全打开，否则收起
					smoothScrollTo(getScrollX() > mMenuWidth / 2 ? mMenuWidth : 0);
				} else if (mTapToClose) {
					smoothScrollTo(0);
				}
				mDragging = false;
				mTapToClose = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
				break;
		}
		return true;
	}

	private void smoothScrollTo(int x) {
		mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
