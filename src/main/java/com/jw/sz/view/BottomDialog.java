/*
 * Builds and immediately shows a full-width dialog at the bottom of the screen, with two action
 * buttons and a cancel button from dialog_bottom_choose. The constructor runs setDialogView, which
 * inflates the layout, tints its backdrop from the stored night-style setting, sizes and places
 * the window, then calls show(). Callers attach handlers afterwards through the getters or the
 * btn_*_Listener methods.
 */
package com.jw.sz.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jw.sz.R;
import com.jw.sz.dao.SettingDao;

/**
 * 底部两个按钮加取消按钮的对话框
 */
public class BottomDialog extends Dialog {
	/**
	 * Held as an Activity because setDialogView needs getWindowManager() to read the display
	 * height.
	 */
	private Activity context;
	private Button button1;
	private Button button2;
	private Button buttonCancel;
	private LinearLayout mLinearLayout;

	public BottomDialog(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		setDialogView();
	}

	private void setDialogView() {

		View view = getLayoutInflater().inflate(
				R.layout.dialog_bottom_choose, null);

		button1 = (Button) view.findViewById(R.id.btn_1);
		button2 = (Button) view.findViewById(R.id.btn_2);
		buttonCancel = (Button) view.findViewById(R.id.btn_cancel);

		try {

			// Record 1 from SettingDao picks the backdrop: isNightStyle 0 gives fully transparent,
			// any other value translucent black (alpha 0x99). If the lookup throws, the catch only
			// logs it and the layout keeps its own background.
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
		// A y offset equal to the full display height pushes the window toward the bottom edge.
		lp.y = context.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标

		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		super.onWindowAttributesChanged(lp);
		super.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

		// The dialog is already visible when the constructor returns.
		super.show();
	}

	public View getButton1() {
		return button1;
	}

	public View getButton2() {
		return button2;
	}

	public View getButtonCancel() {
		return buttonCancel;
	}

	/**
	 * Each btn_*_Listener replaces any earlier click listener on that button, since a View keeps
	 * only one.
	 */
	public void btn_1_Listener(View.OnClickListener listener) {
		button1.setOnClickListener(listener);
	}

	public void btn_2_Listener(View.OnClickListener listener) {
		button2.setOnClickListener(listener);
	}

	public void btn_cancel_Listener(View.OnClickListener listener) {
		buttonCancel.setOnClickListener(listener);
	}
}
