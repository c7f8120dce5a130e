/*
 * Shows a bottom-anchored dialog listing IdName entries in a ListView, with a cancel button under
 * the list. The constructor stores the list and the ListOnclick callback, then setDialogView
 * inflates bottom_list_dialog, binds MyAdapter to the list, wires cancel to dismiss, applies the
 * night-style backdrop and shows the window. Tapping a row hands its IdName to the callback and
 * closes the dialog; MyAdapter reads dataList directly, so the list passed in is what the rows
 * display.
 */
package com.jw.sz.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dataclass.IdName;

import java.util.ArrayList;

/**
 * 底部List Dialog
 * 
 */
public class BottomListDialog extends Dialog {
	private Activity context;
	private Button buttonCancel;
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Replaced by the constructor argument; the adapter reads this field on every getCount and
	 * getView.
	 */
	private ArrayList<IdName> dataList = new ArrayList<IdName>();
	/**
	 * Raw ListOnclick, so onclick receives the IdName items held in dataList.
	 */
	private ListOnclick listener = null;
	private LinearLayout mLinearLayout;

	public BottomListDialog(Activity context, ArrayList<IdName> dataList,
			ListOnclick listener) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.dataList = dataList;
		this.listener = listener;
		setDialogView();
	}

	private void setDialogView() {

		View view = getLayoutInflater().inflate(R.layout.bottom_list_dialog,
				null);

		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new MyAdapter(context);
		listView.setAdapter(adapter);

		buttonCancel = (Button) view.findViewById(R.id.btn_cancel);
		// Default cancel action; btn_cancel_Listener replaces it, after which cancel no longer
		// dismisses unless the new listener does.
		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		try {

			// isNightStyle 0 in settings record 1 leaves the backdrop transparent, otherwise
			// translucent black; an exception here is printed and the dialog still shows.
			if (new SettingDao(context).queryForId(1).isNightStyle == 0) {

				if (mLinearLayout != null) {
					mLinearLayout.setBackgroundColor(Color
							.parseColor("#00000000"));
				} else {
					mLinearLayout = (LinearLayout) view
							.findViewById(R.id.lldaynighmode);
					mLinearLayout.setBackgroundColor(Color
							.parseColor("#00000000"));
				}

			} else {

				if (mLinearLayout != null) {
					mLinearLayout.setBackgroundColor(Color
							.parseColor("#99000000"));
				} else {
					mLinearLayout = (LinearLayout) view
							.findViewById(R.id.lldaynighmode);
					mLinearLayout.setBackgroundColor(Color
							.parseColor("#99000000"));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		super.setContentView(view, new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window dialogWindow = super.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		// y set to the display height keeps the window at the bottom of the screen.
		lp.y = context.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标

		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		super.onWindowAttributesChanged(lp);
		super.setCanceledOnTouchOutside(true);

		super.show();
	}

	/**
	 * Callback for a row tap, given the tapped item.
	 */
	public interface ListOnclick<T extends IdName> {
		void onclick(T item);
	}

	/**
	 * Adapter over the outer dataList; item ids are simply row positions.
	 */
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			ViewHolder viewHolder;

			// Rows are recycled: a new row is inflated and its ViewHolder stored as the tag only
			// when no old view is offered, otherwise the tag is reused.
			if (view == null) {
				viewHolder = new ViewHolder();
				view = layoutInflater.inflate(R.layout.bottom_listview_item,
						null);

				viewHolder.linear_item = (LinearLayout) view
						.findViewById(R.id.linear_item);
				viewHolder.name = (TextView) view.findViewById(R.id.name);
				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Background depends on where the row sits: a lone item gets photo_cancel_selector,
			// the first of several photo_gallery_selector, the last photo_camera_selector, and
			// rows between them the center selector. With three items: 0 gallery, 1 center, 2
			// camera.
			if (dataList.size() == 1) {
				viewHolder.linear_item
						.setBackgroundResource(R.drawable.photo_cancel_selector);
			} else if (position == 0) {
				viewHolder.linear_item
						.setBackgroundResource(R.drawable.photo_gallery_selector);
			} else if (position == dataList.size() - 1) {
				viewHolder.linear_item
						.setBackgroundResource(R.drawable.photo_camera_selector);
			} else {
				viewHolder.linear_item
						.setBackgroundResource(R.drawable.bottom_threebutton_center_selector);
			}
			final IdName item = dataList.get(position);
			viewHolder.name.setText(item.name);

			// The listener is set on every bind so a recycled row reports the item it now shows,
			// not the one it was built for.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no callback, tapping a row does nothing and the dialog stays open.
					if (null != listener) {
						listener.onclick(item);
						dismiss();
					}
				}
			});

			return view;
		}

		public class ViewHolder {
			private TextView name;
			private LinearLayout linear_item;

		}
	}

	public View getButtonCancel() {
		return buttonCancel;
	}

	public void btn_cancel_Listener(View.OnClickListener listener) {
		buttonCancel.setOnClickListener(listener);
	}
}
