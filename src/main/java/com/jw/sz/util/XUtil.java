package com.jw.sz.util;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * xUtils 上传：Map 中的 File 作为文件上传，其余作为表单字段
 */
public class XUtil {

	public static <T> Callback.Cancelable UpLoadFile(String url, Map<String, Object> map, MyCallBack<T> callback) {
		RequestParams params = new RequestParams(url);
		if (map != null) {
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (entry.getValue() instanceof File) {
					params.addBodyParameter(entry.getKey(), (File) entry.getValue());
				} else {
					params.addBodyParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue().toString());
				}
			}
		}
		params.setMultipart(true);
		return x.http().post(params, callback);
	}

	/** 回调的默认实现，按需覆盖；结束时关闭进度框 */
	public static class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {
		@Override
		public void onSuccess(ResultType result) {
		}

		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
			BaseTools.getInstance().closeProgressDialog();
		}
	}
}
