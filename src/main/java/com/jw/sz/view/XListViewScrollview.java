/*
 * A list meant to sit inside an outer scroll view. It measures itself tall enough to lay out every
 * row. A scroll listener on the view tree starts loading more once the list's bottom edge is on
 * screen and the list has items. The listener is added on attach and removed on detach.
 */
package com.jw.sz.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

/**
 * 放在ScrollView里的XListView：高度撑开显示全部条目，
 * 外层滚动到列表底部露出时加载更多
 */
public class XListViewScrollview extends XListView {
	private final Rect mVisibleRect = new Rect();

	private ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
		@Override
		public void onScrollChanged() {
			if (isShown() && hasItems() && getLocalVisibleRect(mVisibleRect) && mVisibleRect.bottom >= getHeight()) {
				startLoadMore();
			}
		}
	};

	public XListViewScrollview(Context context) {
		super(context);
	}

	public XListViewScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListViewScrollview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits the bits a MeasureSpec keeps for
		// size; with AT_MOST the list grows to the full height of its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(mOnScrollChangedListener);
		super.onDetachedFromWindow();
	}
}
