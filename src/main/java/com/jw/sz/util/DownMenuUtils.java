package com.jw.sz.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.fragement.ActivityFragement;

import java.util.List;

/**
 * 下拉筛选菜单
 */
public class DownMenuUtils {

	/**
	 * 活动页的下拉菜单：上面一排选项卡，点开一个在内容上方展开它的选项列表，再点或点遮罩收起。
	 * 放在活动页（ActivityFragement）里时，点选项卡先由活动页重新取选项（refreshList），
	 * 取完后活动页调用 switchMenuTemp 展开刚点的选项卡。
	 */
	public static class DropDownMenu_huodong extends LinearLayout {
		private LinearLayout tabMenuView;
		private FrameLayout containerView;
		private FrameLayout popupMenuViews;
		private View maskView;
		/** 展开的选项卡，-1 为都收起 */
		private int current_tab_position = -1;
		/** 等选项取回后要展开的选项卡 */
		private TextView tempTab;

		public DropDownMenu_huodong(Context context) {
			this(context, null);
		}

		public DropDownMenu_huodong(Context context, AttributeSet attrs) {
			super(context, attrs);
			setOrientation(VERTICAL);
			tabMenuView = new LinearLayout(context);
			tabMenuView.setOrientation(HORIZONTAL);
			tabMenuView.setBackgroundColor(getResources().getColor(R.color.white));
			addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, BaseTools.getInstance().dip2px(context, 40)));
			View underLine = new View(context);
			underLine.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
			addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
			containerView = new FrameLayout(context);
			addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		/**
		 * @param tabTexts    选项卡文字
		 * @param popupViews  每个选项卡展开的视图，与 tabTexts 一一对应
		 * @param contentView 菜单下面的内容
		 */
		public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
			for (int i = 0; i < tabTexts.size(); i++) {
				final TextView tab = new TextView(getContext());
				tab.setGravity(Gravity.CENTER);
				tab.setTextSize(15);
				tab.setTextColor(getResources().getColor(R.color.all_c3));
				tab.setText(tabTexts.get(i));
				tab.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityFragement owner = ActivityFragement.instance;
						if (owner != null && isInside(owner.getView())) {
							// 活动页先重新取选项，取完后调用 switchMenuTemp
							tab.setClickable(false);
							tempTab = tab;
							owner.refreshList(true, tab);
						} else {
							switchMenu(tab);
						}
					}
				});
				tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
			}
			containerView.addView(contentView, 0);

			maskView = new View(getContext());
			maskView.setBackgroundColor(Color.parseColor("#88888888"));
			maskView.setVisibility(GONE);
			maskView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					closeMenu();
				}
			});
			containerView.addView(maskView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			popupMenuViews = new FrameLayout(getContext());
			popupMenuViews.setVisibility(GONE);
			for (int i = 0; i < popupViews.size(); i++) {
				popupViews.get(i).setVisibility(GONE);
				popupMenuViews.addView(popupViews.get(i), i, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		/** 改展开的选项卡的文字 */
		public void setTabText(String text) {
			if (current_tab_position != -1) {
				((TextView) tabMenuView.getChildAt(current_tab_position)).setText(text);
			}
		}

		/** 收起菜单 */
		public void closeMenu() {
			if (current_tab_position != -1) {
				((TextView) tabMenuView.getChildAt(current_tab_position)).setTextColor(getResources().getColor(R.color.all_c3));
				popupMenuViews.setVisibility(GONE);
				maskView.setVisibility(GONE);
				current_tab_position = -1;
			}
		}

		/** 选项取回后展开（或收起）刚点的选项卡 */
		public void switchMenuTemp() {
			if (tempTab != null) {
				switchMenu(tempTab);
				tempTab = null;
			}
		}

		/** 点的选项卡已展开则收起，否则展开它（选项列表的数据可能已换过，先刷新）、收起别的 */
		private void switchMenu(View target) {
			for (int i = 0; i < tabMenuView.getChildCount(); i++) {
				TextView tab = (TextView) tabMenuView.getChildAt(i);
				if (target == tab) {
					if (current_tab_position == i) {
						closeMenu();
					} else {
						current_tab_position = i;
						View popup = popupMenuViews.getChildAt(i);
						if (popup instanceof AdapterView && ((AdapterView<?>) popup).getAdapter() instanceof BaseAdapter) {
							((BaseAdapter) ((AdapterView<?>) popup).getAdapter()).notifyDataSetChanged();
						}
						popupMenuViews.setVisibility(VISIBLE);
						maskView.setVisibility(VISIBLE);
						popup.setVisibility(VISIBLE);
						tab.setTextColor(getResources().getColor(R.color.app_theme_color));
					}
				} else {
					tab.setTextColor(getResources().getColor(R.color.all_c3));
					popupMenuViews.getChildAt(i).setVisibility(GONE);
				}
			}
		}

		/** 这个菜单在 view 里面 */
		private boolean isInside(View view) {
			for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
				if (parent == view) {
					return true;
				}
			}
			return false;
		}
	}
}
