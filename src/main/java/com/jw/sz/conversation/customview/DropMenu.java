/*
 * TextView that acts as a drop-down title. A tap opens a popup below the parent row holding a list
 * of mData with a dimmed shadow strip under it. A second tap, a tap on the shadow, or choosing an
 * item closes it. The highlighted entry is mIndex, drawn in mChoiceFrontColor, and the title uses
 * mPressedTitleTextColor while the popup is open. Choosing an item reports its position and this
 * view's id to DropMenuClickInterface; it changes neither mIndex nor the title, which is left to
 * setIndex.
 */
package com.jw.sz.conversation.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单：标题（布局中的 text）点击后在下方弹出选项列表，选中一项回调 DropMenuClickInterface
 */
public class DropMenu extends TextView implements View.OnClickListener {
	private List<String> mData = new ArrayList<String>();
	/**
	 * -1 means no entry is highlighted.
	 */
	private int mIndex = -1;
	private int mBackgroundColor = Color.WHITE;
	private int mPressedTitleTextColor;
	private int mChoiceFrontColor;
	private int mShadowHeight;
	private int mTitleTextColor;
	private DropMenuClickInterface mDropMenuClickInterface;
	private PopupWindow mPopupWindow;

	public DropMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// All three colors start as the layout's text color, so a color left unset changes
		// nothing.
		mTitleTextColor = getCurrentTextColor();
		mPressedTitleTextColor = mTitleTextColor;
		mChoiceFrontColor = mTitleTextColor;
		setOnClickListener(this);
	}

	/** 选项列表的背景色（颜色资源） */
	public void setBackgroud(int colorRes) {
		mBackgroundColor = getResources().getColor(colorRes);
	}

	/** 列表展开时标题的颜色（颜色资源） */
	public void setMenuPressedTitleTextColor(int colorRes) {
		mPressedTitleTextColor = getResources().getColor(colorRes);
	}

	/** 选中项的文字颜色（颜色资源） */
	public void setChoiceFrontColor(int colorRes) {
		mChoiceFrontColor = getResources().getColor(colorRes);
	}

	/** 列表下方阴影区的高度（像素），点击阴影收起列表 */
	public void setShadowHeight(int height) {
		mShadowHeight = height;
	}

	public void setDropMenuClickInterface(DropMenuClickInterface dropMenuClickInterface) {
		mDropMenuClickInterface = dropMenuClickInterface;
	}

	/** 选项 */
	public void setDataSource(List<String> data) {
		mData = data;
	}

	/** 选中第 index 项，标题显示该项 */
	public void setIndex(int index) {
		mIndex = index;
		// An out-of-range index still moves the highlight but leaves the title text as it was.
		if (index >= 0 && index < mData.size()) {
			setText(mData.get(index));
		}
	}

	public void setTitleText(String title) {
		setText(title);
	}

	@Override
	public void onClick(View v) {
		// Tapping the title while the popup is open closes it instead of building a new one.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			return;
		}
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		ListView listView = new ListView(getContext());
		listView.setBackgroundColor(mBackgroundColor);
		// The list is rebuilt on every open, so data passed to setDataSource shows the next time
		// the popup opens.
		listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, mData) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = (TextView) super.getView(position, convertView, parent);
				item.setTextColor(position == mIndex ? mChoiceFrontColor : mTitleTextColor);
				return item;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mPopupWindow.dismiss();
				if (mDropMenuClickInterface != null) {
					// Passing getId lets one listener tell several menus apart.
					mDropMenuClickInterface.dropMenuItemClick(position, getId());
				}
			}
		});
		content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		View shadow = new View(getContext());
		shadow.setBackgroundColor(Color.parseColor("#66000000"));
		shadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		// A mShadowHeight of 0 leaves no shadow to tap.
		content.addView(shadow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mShadowHeight));

		// The popup is screen-wide and focusable; the transparent background lets outside touches
		// and Back dismiss it.
		mPopupWindow = new PopupWindow(content, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the normal title color however the popup closes.
				setTextColor(mTitleTextColor);
			}
		});
		setTextColor(mPressedTitleTextColor);
		// 列表在整行菜单下方展开
		mPopupWindow.showAsDropDown((View) getParent());
	}
}
