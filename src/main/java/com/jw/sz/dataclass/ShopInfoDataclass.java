/*
 * Holds one page of merchants returned by the server.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商家列表（shopInfo 接口）
 */
public class ShopInfoDataclass extends DataClass {
	@Expose
	public ShopInfoData data;

	/**
	 * dataList is null when the key is missing.
	 */
	public static class ShopInfoData {
		@Expose
		public ArrayList<ShopInfoDataInfo> dataList;
	}

	/**
	 * Serializable so a merchant can be passed to a detail screen.
	 */
	public static class ShopInfoDataInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		// 商家ID
		@Expose
		public String id;
		@Expose
		public String shopName;
		// 商家图片
		@Expose
		public String shopImg;
		@Expose
		public String address;
		@Expose
		public String phone;
		// 种类、区域名称
		@Expose
		public String categoryName;
		@Expose
		public String regionName;
		// 离我的距离（米）
		@Expose
		public String distance;
		// 收藏数（人气）
		@Expose
		public String collectCount;
		// 评论数
		@Expose
		public String replyCount;
		// 详情地址、分享地址、简介
		@Expose
		public String url;
		@Expose
		public String shareUrl;
		@Expose
		public String synopsis;
		// 来源类型
		@Expose
		public String sourceType;
	}
}
