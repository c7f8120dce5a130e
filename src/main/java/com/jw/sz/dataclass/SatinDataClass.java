package com.jw.sz.dataclass;

import java.io.Serializable;

/**
 * 段子
 */
public class SatinDataClass {

	public static class SatinInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		// 段子ID
		public String id;
		// 内容
		public String content;
		// 评论数
		public String replyCount;
		// 点赞数
		public String praiseCount;
		// 发布时间
		public String onlineTime;
		// 是否已赞（1 已赞）
		public String isPraised;
		// 详情地址
		public String url;
		// 分享地址
		public String shareUrl;
		// 详情类型
		public String detailViewType;
		// 来源类型
		public String sourceType;
		// 标题
		public String title;
		// 摘要
		public String synopsis;
		// 评论类型
		public String commentType;
	}
}
