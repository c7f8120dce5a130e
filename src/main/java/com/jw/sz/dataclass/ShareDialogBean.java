/*
 * Carries what the share dialog needs, both to share and to act on the item (praise, report,
 * delete). It is Serializable so it can be passed to the dialog.
 */
package com.jw.sz.dataclass;

import java.io.Serializable;

/**
 * 分享对话框的内容：分享的标题、摘要、链接、图片，以及赞、举报、删除所需的新闻ID和来源类型
 */
public class ShareDialogBean implements Serializable {
	/**
	 * A fixed serial id keeps serialized beans readable after fields change.
	 */
	private static final long serialVersionUID = 1L;

	public String shareUrl;
	public String shareImageUrl;
	public String shareTitle;
	public String shareContext;
	// 资讯ID
	public String newsId;
	// 信息ID
	public String informationId;
	// 来源类型
	public String sourceType;
	// 网页发起的分享：分享成功、失败后回调网页的方法名
	public String successFun;
	/**
	 * These two are set only for shares that a web page starts; both stay null otherwise.
	 */
	public String errorFun;
	// 是否已赞
	private boolean isPraised;

	/**
	 * Bean-style accessors over the private flag; it defaults to false.
	 */
	public boolean isPraised() {
		return isPraised;
	}

	public void setPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
}
