/*
 * Builds the load-more row from an inflated layout and switches it between two looks: setState
 * shows the spinner and loading hint for STATE_LOADING and hides the spinner with the more hint
 * for any other value. hide and show toggle only the inner content view, so the outer LinearLayout
 * stays in the list.
 */
package com.jw.sz.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jw.sz.R;

/**
 * XListView 的加载更多底部
 */
public class XListViewFooter extends LinearLayout {
	public final static int STATE_NORMAL = 0; // 查看更多
	public final static int STATE_LOADING = 1; // 正在加载...

	private View mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		// Inflated with a null parent, so the layout root's own size params are dropped; the
		// explicit MATCH_PARENT by WRAP_CONTENT params below take their place.
		LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = root.findViewById(R.id.xlistview_footer_content);
		mProgressBar = (ProgressBar) root.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText("正在加载...");
		} else {
			mProgressBar.setVisibility(View.GONE);
			mHintView.setText("查看更多");
		}
	}

	/** 隐藏底部（列表中不占位置） */
	public void hide() {
		mContentView.setVisibility(View.GONE);
	}

	public void show() {
		mContentView.setVisibility(View.VISIBLE);
	}
}
