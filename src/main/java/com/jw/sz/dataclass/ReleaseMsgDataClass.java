/*
 * The server's reply to posting a photo report.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

/**
 * 发布随手拍的返回：data 表示是否保存成功
 */
public class ReleaseMsgDataClass extends DataClass {
	/**
	 * Defaults to false when the key is absent.
	 */
	@Expose
	public boolean data;
}
