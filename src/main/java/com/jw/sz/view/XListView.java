/*
 * A ListView with a pull-down refresh header and a load-more footer. dispatchTouchEvent records
 * the finger's direction, and onTouchEvent grows the header by the finger distance divided by 1.8.
 * On release, a pull past the content height starts a refresh. The Scroller then brings the header
 * back in computeScroll. An inner scroll listener starts load-more when an upward scroll reaches
 * the end, then forwards to the caller's listener. Load-more never starts while refreshing, and
 * callers end each state with stopRefresh or stopLoadMore.
 */
package com.jw.sz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 带下拉刷新头部和加载更多底部的ListView
 * 头部下拉超过其高度后松手触发 onRefresh；滑到列表末尾或点击底部触发 onLoadMore
 */
public class XListView extends ListView {
	private final static int SCROLL_DURATION = 400; // 头部回弹时间
	private final static float OFFSET_RADIO = 1.8f; // 下拉阻尼

	/**
	 * -1 means no gesture is being tracked; it is reset on up and cancel.
	 */
	private float mLastY = -1;
	private float mMoveY = -1; // 上次分发的手指位置
	private boolean mMovingUp = false; // 最近一次手指滑动方向是否向上
	private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private Scroller mScroller;
	private OnScrollListener mScrollListener; // 调用方设置的滚动监听
	private IXListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	public XListViewFooter mFooterView;
	private boolean mIsFooterReady = false;

	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// super is called directly because the override below only stores the caller's listener.
		super.setOnScrollListener(mInnerScrollListener);

		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView, null, false);

		mFooterView = new XListViewFooter(context);
		mFooterView.hide();
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// The flag keeps repeated setAdapter calls from adding the footer again.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 是否启用下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderView.setContentVisible(enable);
	}

	/** 是否启用加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling again drops any unfinished load, so startLoadMore can run.
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			mFooterView.show();
		} else {
			mFooterView.hide();
		}
	}

	/** 刷新结束，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** 头部显示的刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderView.setRefreshTime(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) mScrollListener).onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// The int cast truncates, so a damped delta of 18.7 grows the header by 18px.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		// While refreshing, the header keeps its refreshing state whatever the height.
		if (!mPullRefreshing) {
			if (mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		setSelection(0); // 下拉时保持在顶部
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// 刷新中且头部未完全露出时不动
		if (mPullRefreshing && height <= mHeaderView.getContentHeight()) {
			return;
		}
		// The target is 0, or the content height while refreshing. For example, with height 150,
		// content 100 and refreshing, the header scrolls by -50 over 400ms.
		int finalHeight = 0;
		if (mPullRefreshing) {
			finalHeight = mHeaderView.getContentHeight();
		}
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	/** 开始加载更多：显示底部并回调 onLoadMore */
	protected void startLoadMore() {
		// Guards against a load that is disabled, already running, or started during a refresh.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
			return;
		}
		mPullLoading = true;
		mFooterView.show();
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	/** 列表里有数据行（不算头部、底部） */
	protected boolean hasItems() {
		// getCount includes header and footer, so a list with only those two (count 2) has no
		// items.
		return getCount() > getHeaderViewsCount() + getFooterViewsCount();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 方向在分发时记下：从行上开始的拖动先由 onInterceptTouchEvent 接管，onTouchEvent 还没看到这次移动
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getRawY() != mMoveY) {
			mMovingUp = ev.getRawY() < mMoveY;
		}
		mMoveY = ev.getRawY();
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a gesture whose DOWN never reached here, such as one taken by
		// onInterceptTouchEvent.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// This applies at the top when the header is already out or the finger moves down.
				// A 90px move grows the header by 50px.
				if (mEnablePullRefresh && getFirstVisiblePosition() == 0
						&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
					// 在顶部下拉，拉出头部
					updateHeaderHeight(deltaY / OFFSET_RADIO);
					invokeOnScrolling();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				// The header is settled only when the list is at its top.
				if (getFirstVisiblePosition() == 0) {
					// 拉过头部高度松手则刷新
					if (mEnablePullRefresh && !mPullRefreshing
							&& mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
						mPullRefreshing = true;
						mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
						if (mListViewListener != null) {
							mListViewListener.onRefresh();
						}
					}
					resetHeaderHeight();
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the animation runs, the header follows its current value and another frame is
		// requested.
		if (mScroller.computeScrollOffset()) {
			mHeaderView.setVisibleHeight(mScroller.getCurrY());
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	private OnScrollListener mInnerScrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			mScrollState = scrollState;
			// 向上滑到末尾时加载更多
			if (scrollState != SCROLL_STATE_IDLE && mMovingUp && hasItems()
					&& getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			if (mScrollListener != null) {
				mScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mScrollState != SCROLL_STATE_IDLE && mMovingUp && hasItems()
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				startLoadMore();
			}
			if (mScrollListener != null) {
				mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	};

	/** 调用方的滚动监听，头部高度变化时另外回调 onXScrolling */
	public interface OnXScrollListener extends OnScrollListener {
		/**
		 * Called when the header height changes from a drag or the return animation.
		 */
		void onXScrolling(View view);
	}

	/** 下拉刷新、加载更多回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
