package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

/**
 * 网页通知 app 跳转时传来的参数（redirectUrl）
 * detailViewType：1 图片新闻，2 普通新闻，3 专题，8 问答，9 地图
 * title、synopsis 为 Base64 编码
 */
public class Html5ReturnParam extends DataClass {
	@Expose
	public String id;
	// 文章ID
	@Expose
	public String sourceId;
	@Expose
	public String sourceType;
	@Expose
	public String contextType;
	@Expose
	public String detailViewType;
	@Expose
	public String commentType;
	@Expose
	public String url;
	@Expose
	public String shareUrl;
	@Expose
	public String shareImgUrl;
	@Expose
	public String title;
	@Expose
	public String synopsis;

	public String getDetailViewType() {
		return detailViewType;
	}
}
