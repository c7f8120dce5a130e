/*
 * Pull-to-refresh header whose shown height is set by the caller. The inner container starts at
 * height zero, setVisibleHeight grows or shrinks it, and bottom gravity keeps the content pinned
 * to the lower edge so it is revealed from the bottom up. setState swaps the spinner and hint text
 * for three states and remembers the current one. getContentHeight gives the content's height for
 * comparing against the pulled distance.
 */
package com.jw.sz.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jw.sz.R;

/**
 * XListView 的下拉刷新头部：可见高度随下拉变化，内容固定高度并贴底显示
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0; // 下拉刷新
	public final static int STATE_READY = 1; // 松开刷新数据
	public final static int STATE_REFRESHING = 2; // 正在加载...

	private LinearLayout mContainer;
	private View mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeTextView;
	private int mState = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		// 初始可见高度为0
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);

		mContentView = mContainer.findViewById(R.id.xlistview_header_content);
		mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
		mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
		mTimeTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);
	}

	public void setState(int state) {
		// A call with the current state does nothing, so text and visibility are touched only on a
		// real change.
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintTextView.setText("正在加载...");
		} else if (state == STATE_READY) {
			mProgressBar.setVisibility(View.GONE);
			mHintTextView.setText("松开刷新数据");
		} else {
			mProgressBar.setVisibility(View.GONE);
			mHintTextView.setText("下拉刷新");
		}
		mState = state;
	}

	/** 头部内容的完整高度，超过它松手即刷新 */
	public int getContentHeight() {
		// Reads the height from the layout params, not the measured size, so it is a pixel count
		// only if the layout resource fixes one.
		return mContentView.getLayoutParams().height;
	}

	public void setVisibleHeight(int height) {
		// Clamping also keeps a negative pull from being read as MATCH_PARENT (-1) or WRAP_CONTENT
		// (-2).
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisibleHeight() {
		return mContainer.getLayoutParams().height;
	}

	/** 关闭下拉刷新时隐藏头部内容 */
	public void setContentVisible(boolean visible) {
		mContentView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
	}

	public void setRefreshTime(String time) {
		mTimeTextView.setText(time);
	}
}
