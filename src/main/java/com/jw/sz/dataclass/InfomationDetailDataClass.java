/*
 * Holds the counts and the current user's flags for one news item. The counts stay as strings
 * exactly as the server sends them.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

/**
 * 新闻（资讯）的评论数、点赞数、是否已赞、是否已收藏（getBusinessDetail 接口）
 */
public class InfomationDetailDataClass extends DataClass {
	@Expose
	public InfomationDetailInfo data;

	/**
	 * A missing boolean key leaves the flag false.
	 */
	public static class InfomationDetailInfo {
		// 评论数
		@Expose
		public String replyCount;
		// 点赞数
		@Expose
		public String praiseCount;
		// 当前用户是否已赞
		@Expose
		public boolean isPraised;
		// 当前用户是否已收藏
		@Expose
		public boolean isCollected;
	}
}
