/*
 * Lists the choices of a drop-down on the activity page as centred text rows 44 dp tall. The
 * chosen row is drawn in the theme color and the others in all_c3. The chosen index lives in
 * checkItemPosition, and setCheckItem redraws the list when it changes.
 */
package com.jw.sz.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.response.NameCode;
import com.jw.sz.util.BaseTools;

import java.util.List;

/**
 * 活动页下拉菜单（时间、类型）的选项列表：选中的一项用主题色
 */
public class DropDownAdapter_huodong extends BaseAdapter {
	private Context context;
	private List<NameCode> list;
	/**
	 * Starts at 0, so the first choice is highlighted until setCheckItem is called.
	 */
	private int checkItemPosition = 0;

	public DropDownAdapter_huodong(Context context, List<NameCode> list) {
		this.context = context;
		this.list = list;
	}

	/** 记下选中的一项并刷新 */
	public void setCheckItem(int position) {
		checkItemPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are only ever created here as TextViews, so a recycled convertView is always one of
		// them.
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					BaseTools.getInstance().dip2px(context, 44)));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(14);
			textView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		textView.setText(list.get(position).getName());
		// The color is set on every bind because a recycled row may have been the chosen one.
		textView.setTextColor(context.getResources().getColor(
				position == checkItemPosition ? R.color.app_theme_color : R.color.all_c3));
		return textView;
	}
}
