/*
 * Builds the news tab. It reads the stored menu to find the parent column and title, then loads
 * that parent's selected child columns from the ORMLite database. It shows one tab label and one
 * ViewPager page per column. Clicks and swipes stay in step: a click sets the pager item, and each
 * page change recolors the labels through selectTab. mColumns is the shared list that the tabs,
 * listeners and adapter all index by position, and each page's fragment type comes from the
 * column's template code.
 */
package com.jw.sz.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.NewspaperActvity;
import com.jw.sz.dao.MenuDao;
import com.jw.sz.dataclass.GetColumnRequestDataClass;
import com.jw.sz.dataclass.MenuClass;
import com.jw.sz.db.DatabaseHelper;
import com.jw.sz.fragement.ActivityFragement;
import com.jw.sz.fragement.BusinessInfoFragment;
import com.jw.sz.fragement.ConvenienceFragment;
import com.jw.sz.fragement.HomePagerReadilyShootFragement;
import com.jw.sz.fragement.NewListFragement;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部第二个选项卡（资讯）：第二个菜单对应栏目下的子栏目，每个子栏目一页（按栏目模板）
 */
public class F1_firstf extends BaseFragement {
	private ViewPager vpColumns;
	private LinearLayout llColumnTabs;
	/**
	 * Starts empty so that, if the query fails, the tab loop and adapter see zero columns instead
	 * of a null list.
	 */
	private List<GetColumnRequestDataClass.ColumnsInfo> mColumns = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f1_firstf, container, false);
		view.findViewById(R.id.iv_back).setVisibility(View.GONE);
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_top_title);
		llColumnTabs = (LinearLayout) view.findViewById(R.id.llColumnTabs);
		vpColumns = (ViewPager) view.findViewById(R.id.vpColumns);

		// 菜单第二项是资讯，它的 parentId 是子栏目的上级栏目
		ArrayList<MenuClass> menu = (ArrayList<MenuClass>) new MenuDao(getActivity().getApplicationContext()).queryForAll();
		// Default parent code and title, kept when the menu has fewer than two items or its second
		// item is null.
		String parentCode = "2223";
		tvTitle.setText("资讯");
		if (menu != null && menu.size() > 1 && menu.get(1) != null) {
			parentCode = menu.get(1).parentId;
			tvTitle.setText(menu.get(1).name);
		}
		try {
			Dao<GetColumnRequestDataClass.ColumnsInfo, String> dao = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class);
			// Keeps only rows whose parentCode matches and whose isSelected is 1, in ascending id
			// order; that order fixes both the tab order and the page positions.
			mColumns = dao.queryBuilder().orderBy("id", true).where().eq("parentCode", new SelectArg(parentCode))
					.and().eq("isSelected", new SelectArg(1)).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < mColumns.size(); i++) {
			// Tab i and page i refer to the same mColumns entry, so the index is captured as final
			// for this tab's click listener.
			final int index = i;
			TextView tab = (TextView) inflater.inflate(R.layout.item_column_tab, llColumnTabs, false);
			tab.setText(mColumns.get(i).name);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 报纸栏目打开报纸
					if ("NEWSPAPER_PLF".equals(mColumns.get(index).templetCode)) {
						// A newspaper column also opens the newspaper reader with its name and id;
						// the pager still moves to that column's page afterwards.
						startActivity(new Intent(getActivity(), NewspaperActvity.class).putExtra("newsTitle", mColumns.get(index).name)
								.putExtra("newsid", mColumns.get(index).id));
					}
					vpColumns.setCurrentItem(index);
				}
			});
			llColumnTabs.addView(tab);
		}
		vpColumns.setAdapter(new ColumnPagerAdapter());
		vpColumns.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Highlights the first label at start, because setting the adapter does not fire
		// onPageSelected for position 0; with no columns the loop does nothing.
		selectTab(0);
		return view;
	}

	/** 选中的栏目名用主题色 */
	private void selectTab(int position) {
		// Exactly one label, the one at position, is marked selected and drawn in the theme color;
		// all others get the plain color.
		for (int i = 0; i < llColumnTabs.getChildCount(); i++) {
			TextView tab = (TextView) llColumnTabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(getResources().getColor(i == position ? R.color.app_theme_color : R.color.all_c3));
		}
	}

	private class ColumnPagerAdapter extends FragmentPagerAdapter {
		ColumnPagerAdapter() {
			// Uses the child fragment manager because the pages live inside this fragment rather
			// than directly in the activity.
			super(getChildFragmentManager());
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for a position that has no fragment yet. For
			// example, the codes FORUM_PLF, any unlisted code and BUSINESS_PLF give a shoot page,
			// a news list and a business page.
			GetColumnRequestDataClass.ColumnsInfo column = mColumns.get(position);
			// 栏目模板决定页面：随手拍、活动、便民服务、商情，其余为新闻列表
			if ("FORUM_PLF".equals(column.templetCode)) {
				return new HomePagerReadilyShootFragement();
			} else if ("ACTIVITY_PLF".equals(column.templetCode)) {
				return new ActivityFragement();
			} else if ("CONVENIENCE_PLF".equals(column.templetCode)) {
				return new ConvenienceFragment();
			} else if ("BUSINESS_PLF".equals(column.templetCode)) {
				return new BusinessInfoFragment(column);
			}
			return NewListFragement.newInstance(column.id, column.name, column.templetCode);
		}

		@Override
		public int getCount() {
			return mColumns.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mColumns.get(position).name;
		}
	}
}
