/*
 * Public fields for one received praise. Getters exist only for id, nickName, sourceUserImage,
 * content and praiseTime; sourceType is read directly.
 */
package com.jw.sz.response;

/**
 * 赞：id、点赞人昵称和头像、被赞内容的类型和内容、时间
 */
public class PraisesItem {
	public String id;
	public String nickName;
	public String sourceUserImage;
	public String sourceType;
	public String content;
	public String praiseTime;

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getSourceUserImage() {
		return sourceUserImage;
	}

	public String getContent() {
		return content;
	}

	public String getPraiseTime() {
		return praiseTime;
	}
}
