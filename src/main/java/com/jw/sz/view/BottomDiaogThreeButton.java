/*
 * Same bottom-anchored dialog pattern as the two-button version, but inflating
 * dialog_bottom_threebutton with three action buttons plus cancel. Building the object inflates
 * the layout, applies the night-style backdrop, stretches the window to full width at the bottom
 * and shows it in one pass. Buttons carry no handlers from this class; the caller wires each one
 * afterwards through btn_1/2/3/cancel_Listener or the View getters.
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
 * 底部三个按钮加取消按钮的对话框
 */
public class BottomDiaogThreeButton extends Dialog {
	/**
	 * Must be an Activity so the display height can be read when positioning the window.
	 */
	private Activity context;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button buttonCancel;

	public BottomDiaogThreeButton(Activity context) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		setDialogView();
	}

	private void setDialogView() {

		View view = getLayoutInflater().inflate(
				R.layout.dialog_bottom_threebutton, null);

		button1 = (Button) view.findViewById(R.id.btn_1);
		button2 = (Button) view.findViewById(R.id.btn_2);
		button3 = (Button) view.findViewById(R.id.btn_3);
		buttonCancel = (Button) view.findViewById(R.id.btn_cancel);

		try {
			// isNightStyle 0 from settings record 1 means a transparent backdrop; anything else
			// gets translucent black. A missing lldaynighmode view is skipped by the null checks,
			// and any exception from the lookup is only printed.
			if (new SettingDao(context).queryForId(1).isNightStyle == 0) {

				LinearLayout oll = (LinearLayout) findViewById(R.id.lldaynighmode);
				if (oll != null) {
					oll.setBackgroundColor(Color.parseColor("#00000000"));
				}

			} else {
				LinearLayout oll = (LinearLayout) view
						.findViewById(R.id.lldaynighmode);
				if (oll != null) {
					oll.setBackgroundColor(Color.parseColor("#99000000"));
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
		// Offsetting y by the display height moves the window down to the bottom of the screen.
		lp.y = context.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标

		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		super.onWindowAttributesChanged(lp);
		// Tapping outside the dialog cancels it.
		super.setCanceledOnTouchOutside(true);

		// Showing from the constructor means the dialog appears as soon as it is created.
		super.show();
	}

	public View getButton1() {
		return button1;
	}

	public View getButton2() {
		return button2;
	}

	public View getButton3() {
		return button3;
	}

	public View getButtonCancel() {
		return buttonCancel;
	}

	public void btn_1_Listener(View.OnClickListener listener) {
		button1.setOnClickListener(listener);
	}

	public void btn_2_Listener(View.OnClickListener listener) {
		button2.setOnClickListener(listener);
	}

	public void btn_3_Listener(View.OnClickListener listener) {
		button3.setOnClickListener(listener);
	}

	public void btn_cancel_Listener(View.OnClickListener listener) {
		buttonCancel.setOnClickListener(listener);
	}
}
