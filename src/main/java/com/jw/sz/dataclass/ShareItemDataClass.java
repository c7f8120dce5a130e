/*
 * A name and an int image value for one entry of the share dialog.
 */
package com.jw.sz.dataclass;

/**
 * 分享对话框中的一项（赞、举报、删除、无图模式、夜间模式、字体设置）：名称和图标
 */
public class ShareItemDataClass {
	private String shareName;
	private int sharePicture;

	public String getShareName() {
		return shareName;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public int getSharePicture() {
		return sharePicture;
	}

	public void setSharePicture(int sharePicture) {
		this.sharePicture = sharePicture;
	}
}
