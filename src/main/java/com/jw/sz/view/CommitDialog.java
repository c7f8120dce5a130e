/*
 * Shows a bottom-anchored form dialog from dialog_work_commit with name and phone fields, a text
 * line, a send label and several images. setDialogView, run by the constructor, looks up every
 * widget into public fields, fills tv_commitText from the first CodeValue, applies the night-style
 * backdrop and shows the window. No listeners are set here; the caller reads and wires the public
 * widget fields once the constructor returns.
 */
package com.jw.sz.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dataclass.CodeValue;

import java.util.ArrayList;

/**
 * Widgets are public fields so the creating screen can read input and attach handlers directly.
 */
public class CommitDialog extends Dialog {
	public Activity context;
	public  EditText et_name;
	public  RelativeLayout rl_tongxunlu;
	public  EditText et_phone;
	public  TextView tv_commitText;
	public  ImageView iv_tongxunlu;
	public  TextView tv_send;
	public  LinearLayout linear_context;
	public  ImageView iv_select;
	/**
	 * Only the first entry's value is read, for tv_commitText.
	 */
	private ArrayList<CodeValue> dataReceipts;

	public CommitDialog(Activity context, ArrayList<CodeValue> dataReceipts) {
		super(context, R.style.transparentFrameWindowStyle);
		this.context = context;
		this.dataReceipts = dataReceipts;
		setDialogView();
	}

	private void setDialogView() {
		View view = getLayoutInflater().inflate(
				R.layout.dialog_work_commit, null);
		et_name = (EditText) view.findViewById(R.id.et_name);
		rl_tongxunlu = (RelativeLayout) view.findViewById(R.id.rl_tongxunlu);
		et_phone = (EditText) view.findViewById(R.id.et_phone);
		tv_commitText = (TextView) view.findViewById(R.id.tv_commitText);
		// The first entry's value is shown only when the list is non-null, non-empty and that
		// value is non-empty; otherwise the text is cleared. For example, an empty list yields "".
		if (dataReceipts != null && dataReceipts.size() > 0 && !TextUtils.isEmpty(dataReceipts.get(0).value)) {
			tv_commitText.setText(dataReceipts.get(0).value);
		}else{
			tv_commitText.setText("");
		}
		tv_send = (TextView) view.findViewById(R.id.tv_send);
		iv_tongxunlu = (ImageView) view.findViewById(R.id.iv_tongxunlu);
		linear_context = (LinearLayout) view.findViewById(R.id.linear_context);

		try {
			// isNightStyle 0 from settings record 1 keeps the backdrop transparent; other values
			// give translucent black. Exceptions are only printed, so the dialog still appears.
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

		// FILL_PARENT is the older alias of MATCH_PARENT, so the content spans the full width.
		super.setContentView(view, new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		Window dialogWindow = super.getWindow();
		dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0; // 新位置X坐标
		// Offsetting y by the display height places the window at the bottom edge.
		lp.y = context.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标

		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		super.onWindowAttributesChanged(lp);
		super.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog

		// The dialog is on screen as soon as construction finishes, before any caller wiring.
		super.show();
	}

}
