/*
 * Shows the user's collections as a row of equal-width text tabs over one container: index 0 is
 * news, and indexes 1 to 4 map to WORK_TYPES. showTab creates each page's fragment on first use,
 * keeps it in fragments, recolors the tabs and swaps the page into fl_collection.
 */
package com.jw.sz.activity.firstpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;
import com.jw.sz.config.Configs;
import com.jw.sz.fragement.MyWorkSouCangFragement;

/**
 * 我的收藏：第一页为收藏的新闻（MyCollectionFragmentNews），其后每类工作（21 重要文件，22 通知公示，23 工作会议，24 邮件）
 * 一页（MyWorkSouCangFragement）；列表项左滑删除
 */
public class MyCollectionActivityDelete extends BaseActivity {
	private static final int[] WORK_TYPES = { 21, 22, 23, 24 };

	@ID("ll_tabs")
	private LinearLayout ll_tabs;

	/**
	 * One slot more than WORK_TYPES, for the news page at index 0; tabs has the same length so the
	 * indexes match.
	 */
	private final Fragment[] fragments = new Fragment[WORK_TYPES.length + 1];
	private final TextView[] tabs = new TextView[WORK_TYPES.length + 1];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("我的收藏");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i] = new TextView(this);
			tabs[i].setGravity(Gravity.CENTER);
			// Tab i for i >= 1 is labeled by work type WORK_TYPES[i - 1], so tab 2 gets type 22.
			tabs[i].setText(i == 0 ? "新闻" : Configs.getWorkName(WORK_TYPES[i - 1]));
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
			// Zero width with weight 1 gives all five tabs an equal share of the row.
			ll_tabs.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		showTab(0);
	}

	private void showTab(int index) {
		if (fragments[index] == null) {
			if (index == 0) {
				fragments[index] = new MyCollectionFragmentNews();
			} else {
				Bundle bundle = new Bundle();
				// The work type reaches the page under the key "soureType"; for example, index 4
				// passes 24.
				bundle.putInt("soureType", WORK_TYPES[index - 1]);
				fragments[index] = new MyWorkSouCangFragement();
				fragments[index].setArguments(bundle);
			}
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.app_theme_color : R.color.all_c6));
		}
		// Replace removes the previous page's fragment from the container; the cached instance is
		// reused when its tab is chosen again.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_collection, fragments[index]).commit();
	}
}
