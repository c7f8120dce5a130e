/*
 * Holds one entry of the user's question list. Gson fills the private fields directly by name; the
 * setters are for local use.
 */
package com.jw.sz.dataclass;

import java.io.Serializable;

/**
 * 我的问政列表的一项（wz/myList.html 的 data.dataList）
 */
public class PoliticsHomeVo implements Serializable {
	/**
	 * The id is a long, so the JSON value must be numeric.
	 */
	private long id;
	private String title;
	private String content;
	/** 待审核、已受理、已转交、已回复、已拒绝、删除 */
	private String status;
	private String regionName;
	private String typeStr;
	/**
	 * viewCount and replyCount are ints, unlike the string counts elsewhere, and default to 0 when
	 * the key is absent.
	 */
	private int viewCount;
	private int replyCount;
	/**
	 * createTime is kept as text, exactly as received.
	 */
	private String createTime;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
