/*
 * Base for the app's fragments: keeps the context from onAttach, fills @BaseActivity.ID fields
 * once the view exists, and offers toast, progress-dialog, version-check and blocking request
 * helpers through the shared tools.
 */
package com.jw.sz.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jw.sz.dataclass.DataClass;
import com.jw.sz.util.BaseTools;
import com.jw.sz.util.RequestBuilder;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 所有 Fragment 的基类：上下文、提示、进度框、版本检查、同步请求
 */
public class BaseFragement extends Fragment {
	protected Context mContext;
	/** 版本更新：允许安装未知应用后继续 */
	protected UpdataAPP updataAPP;

	public interface UpdataAPP {
		void update();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	/** 视图建好后注入带 @BaseActivity.ID 的字段 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Same reflection as for activities, walking from the fragment's class up to, but not
		// including, BaseFragement.
		BaseActivity.injectViews(this, BaseFragement.class, view);
	}

	/** 检查版本（见 BaseActivity.UpDataAppMethod） */
	protected void UpDataAppMethod() {
		// Runs only when the host is a BaseActivity; otherwise nothing happens.
		if (getActivity() instanceof BaseActivity) {
			((BaseActivity) getActivity()).UpDataAppMethod();
		}
	}

	/** 同步请求：把返回的数据填入 dc，成功返回 null，否则返回错误信息 */
	protected String requestDataAndGetErrorMsg(RequestBuilder.RequestObject paramRequestObject, DataClass dc) {
		try {
			// getSync blocks the calling thread until the response arrives, so this has to be
			// called off the main thread.
			String result = x.http().getSync(new RequestParams(RequestBuilder.build(paramRequestObject)), String.class);
			dc.getDataClassFromStr(result);
			// Code "0" means success and returns null; any other code returns the server message,
			// and any thrown error returns the generic network message.
			return "0".equals(dc.code) ? null : dc.msg;
		} catch (Throwable e) {
			e.printStackTrace();
			return com.jw.sz.config.Configs.INTENT_ERROR;
		}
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
