/*
 * The server's reply to a batch image upload.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

/**
 * 批量上传图片的返回：每张图片一项（url 为图片地址），原样回传给网页
 */
public class UploadImgBatchDataClass extends DataClass {
	/**
	 * The maps are untyped, so Gson turns JSON numbers in them into Double values.
	 */
	@Expose
	public List<Map<String, Object>> data;

	public List<Map<String, Object>> getData() {
		return data;
	}
}
