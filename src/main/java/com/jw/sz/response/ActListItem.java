/*
 * Public fields filled from the activity list response. Getters exist only for id, title, the two
 * images, start and end times and the display type label; the other fields are read directly.
 */
package com.jw.sz.response;

/**
 * 活动列表的一项：时间、类型、是否过期、推荐角标、详情地址
 */
public class ActListItem {
	public int id;
	public String title;
	public String synopsis;
	public String imageUrl;
	/** 推荐角标，空为不推荐 */
	public String recommendImageUrl;
	public String startTime;
	public String endTime;
	/** 是否已过期 */
	public boolean overdue;
	public String showType;
	public String showTypeStr;
	public int sortNo;
	public String url;
	public String shareUrl;
	public int sourceType;
	public int detailViewType;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getRecommendImageUrl() {
		return recommendImageUrl;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getShowTypeStr() {
		return showTypeStr;
	}
}
