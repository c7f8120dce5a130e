/*
 * Feeds an expandable list from a list of OrgItem entries: each entry is a group and its
 * contantsList entries are the children. A group row shows the name, the child count and an
 * indicator icon that follows the expanded flag. A child row shows a nickname and, on click,
 * starts ContactInfoActivity with the child's id as the "id" extra, then runs the right-in
 * animation. Positions serve as ids, and hasStableIds returns false.
 */
package com.jw.sz.zuzhi;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.ContactInfoActivity;
import com.jw.sz.dataclass.ContactsItem;
import com.jw.sz.dataclass.OrgItem;
import com.jw.sz.util.BaseTools;

import java.util.ArrayList;

/**
 * 组织通讯录的两级列表：组为组织，子项为组织的人员，点人员进入名片
 */
public class VisitPollcyTwoAdapter extends BaseExpandableListAdapter {
	private Activity activity;
	/**
	 * Read on every call, so each entry needs a non-null contantsList, since the count and row
	 * methods call size and get on it.
	 */
	private ArrayList<OrgItem> data;

	public VisitPollcyTwoAdapter(Activity activity, ArrayList<OrgItem> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.get(groupPosition).contantsList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).contantsList.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is; every field is rewritten below, so no text or
			// icon from its previous group stays.
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_expan_group, parent, false);
		}
		OrgItem item = data.get(groupPosition);
		((TextView) convertView.findViewById(R.id.label_expand_group)).setText(item.name);
		((TextView) convertView.findViewById(R.id.tv_count)).setText(String.valueOf(item.contantsList.size()));
		((ImageView) convertView.findViewById(R.id.iv_indicator))
				.setImageResource(isExpanded ? R.drawable.icon_down_gray : R.drawable.icon_down_right);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_expand_child, parent, false);
		}
		final ContactsItem item = data.get(groupPosition).contantsList.get(childPosition);
		((TextView) convertView.findViewById(R.id.tvTitle)).setText(item.nickname);
		// A new listener is set on each bind and replaces the one from the row's earlier use, so a
		// recycled row opens the contact it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ContactInfoActivity.class);
				intent.putExtra("id", item.id);
				activity.startActivity(intent);
				BaseTools.openActivityAnimation_RightIn(activity);
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
