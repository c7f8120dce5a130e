package com.jw.sz.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.jw.sz.util.BaseTools;

/**
 * 所有 Fragment 的基类：上下文、提示、进度框
 */
public class BaseFragement extends Fragment {
	protected Context mContext;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	public void showToast(String msg) {
		BaseTools.getInstance().showToast(getActivity(), msg);
	}

	public void showProgressDialog() {
		BaseTools.getInstance().openProgressDialog(getActivity(), null, "正在获取数据，请稍后...");
	}

	public void dismissProgressDialog() {
		BaseTools.getInstance().closeProgressDialog();
	}
}
