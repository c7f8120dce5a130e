package com.jw.sz.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jw.sz.R;

/**
 * 以调用方传入的View为内容的对话框（如举报页），调用方自行 show()/dismiss()
 */
public class DialogView extends Dialog {

	public DialogView(Context context, View view) {
		super(context, R.style.transparentFrameWindowStyle);
		setContentView(view);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setCanceledOnTouchOutside(true); // 点击外部关闭
	}
}
