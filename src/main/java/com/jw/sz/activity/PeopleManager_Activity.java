/*
 * Shows an organisation screen: an expandable list of four fixed groups, each with a count label
 * and an arrow, whose children open a contact screen. MyExpanAdapter serves the group and child
 * strings from the arrays below, and while binding it keeps each group's arrow ImageView in a map
 * keyed by position. A group click is handled entirely by the activity's listener, which toggles
 * the group itself and then updates that group's arrow through the adapter.
 */
package com.jw.sz.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.util.BaseTools;

public class PeopleManager_Activity extends BaseActivity {

	private Activity activity;
	private ExpandableListView expanlist;
	private TextView tv_top_title;
	private MyExpanAdapter adapter;
	int[] icons = {R.drawable.gerenziliao, R.drawable.icon_setting,
			R.drawable.icon_email, R.drawable.icon_fankui};
	private String[] groupStrings = {"分组1", "分组2", "分组3", "分组4"};
	/**
	 * Count text shown beside each group, using the same index as groupStrings.
	 */
	private String[] groupCount = {"203/203", "23/40", "8/10", "4/7"};
	/**
	 * Child titles per group. The row index must match groupStrings, and getChildrenCount returns
	 * each row's length.
	 */
	private String[][] childStrings = {
			{ "分组1测试item1", "分组1测试item2", "分组1测试item3", "分组1测试item4"},
			{ "分组2测试item1", "分组2测试item2", "分组2测试item3", "分组2测试item4"},
			{ "分组3测试item1", "分组3测试item2", "分组3测试item3", "分组3测试item4"},
			{ "分组4测试item1", "分组4测试item2", "分组4测试item3", "分组4测试item4"}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.people_manager_act);
		initView();
	}
	private void initView(){
		findViewById(R.id.iv_back).setOnClickListener((new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Closes the screen and plays the right-out transition.
				PeopleManager_Activity.this.finish();
				BaseTools.closeActivityAnimation_RightOut(mContext);
			}
		}));
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("组织架构");
		expanlist = (ExpandableListView) findViewById(R.id.expand_list);
		adapter = new MyExpanAdapter();
		expanlist.setAdapter(adapter);
		
		expanlist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            	// This is the state before the toggle, and the same value is passed to
            	// setIndicatorState below.
            	boolean isExpand = parent.isGroupExpanded(groupPosition);
                if (isExpand) {
                    parent.collapseGroup(groupPosition);
                } else {
                    parent.expandGroup(groupPosition, true);
                }
                adapter.setIndicatorState(groupPosition, isExpand);
                // Returning true consumes the click, so the list does not expand or collapse the
                // group a second time.
                return true;
            }
        });
	}
	
	//组控件
	static class GroupViewHolder {
		TextView tvTitle;
		TextView tv_count;
		ImageView ivIndicator;
	}
	
	//子控件
	static class ChildViewHolder {
		TextView tvTitle;
	}
	
	/**
	 * 自定义适配器
	 */
	private class MyExpanAdapter implements ExpandableListAdapter{
		/**
		 * Arrow views keyed by group position and filled in getGroupView. setIndicatorState needs
		 * the group's view to have been bound first, or get returns null.
		 */
		private SparseArray<ImageView> mIndicators = new SparseArray<>();

		/**
		 * 设置箭头图标的方向
		 * @param groupPosition
		 * @param isExpand 属组是否展开.
		 */
		public void setIndicatorState(int groupPosition, boolean isExpand) {
			if (isExpand) {
				mIndicators.get(groupPosition).setImageResource(R.drawable.icon_down_gray);
			} else {
				mIndicators.get(groupPosition).setImageResource(R.drawable.icon_down_right);
			}
		}
		
		@Override
		public void onGroupCollapsed(int groupPosition) {
			
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			
		}

		@Override
		public int getGroupCount() {
			return groupStrings.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return childStrings[groupPosition].length;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groupStrings[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childStrings[groupPosition][childPosition];
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Ids are the positions themselves, which stay stable because the data is fixed.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder viewHolder;
			// A view is inflated only when the list has no recycled one. Otherwise the holder
			// cached in the tag avoids repeating the findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(PeopleManager_Activity.this).inflate(R.layout.item_expan_group, parent, false);
				viewHolder = new GroupViewHolder();
				viewHolder.ivIndicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.label_expand_group);
				viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (GroupViewHolder) convertView.getTag();
			}
			viewHolder.tvTitle.setText(groupStrings[groupPosition]);
			viewHolder.tv_count.setText(groupCount[groupPosition]);
			// A recycled view is registered again under its new position, so the map points at the
			// view most recently bound for that group.
			mIndicators.put(groupPosition, viewHolder.ivIndicator);
			setIndicatorState(groupPosition, isExpanded);
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(PeopleManager_Activity.this).inflate(R.layout.item_expand_child, parent, false);
				viewHolder = new ChildViewHolder();
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChildViewHolder) convertView.getTag();
			}
			viewHolder.tvTitle.setText(childStrings[groupPosition][childPosition]);
			// A fresh listener is set on every bind, so a recycled row uses its current positions
			// rather than the ones it was first built for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Shows the child's title as a toast, then opens ContactInfoActivity with the
					// right-in transition. No child data is put in the intent.
					BaseTools.getInstance().showToast(activity, childStrings[groupPosition][childPosition]);
					
					Intent intent = new Intent(activity, ContactInfoActivity.class);
					startActivity(intent);
					BaseTools.openActivityAnimation_RightIn(activity);
				}
			});
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEmpty() {
			// The list is reported as never empty, which matches the fixed arrays.
			return false;
		}

		private TextView getTextView(){
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 64);
			TextView textView = new TextView(activity);
			textView.setLayoutParams(lp);
			textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			textView.setPadding(36, 0, 0, 0);
			textView.setTextSize(20);
			return textView;
		}

		@Override
		public long getCombinedChildId(long groupId, long childId) {
			return 0;
		}

		@Override
		public long getCombinedGroupId(long groupId) {
			return 0;
		}
	}
}
