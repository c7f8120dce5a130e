/*
 * Holds a question's saved content so it can be edited and sent back. Images are kept as one
 * comma-separated string, and the asker's collected details as an org.json array.
 */
package com.jw.sz.dataclass;

import org.json.JSONArray;

/**
 * 修改问政时从服务器取回的原内容（wz/modify/{id}.html 的 data）
 */
public class PoliticsIssueUpdateVo {
	/**
	 * questionId identifies the question being modified, so it must be carried through to the
	 * update.
	 */
	private long questionId;
	private String title;
	private String content;
	/** 图片地址，以逗号分隔 */
	private String images;
	/**
	 * type is a numeric code and typeStr a separate string; both are held side by side.
	 */
	private int type;
	private String typeStr;
	/**
	 * regionCode and regionName are the same pair of values that PoliticsAreaVo carries.
	 */
	private String regionCode;
	private String regionName;
	/** 收集的提问人信息：[{id, name, value}] */
	private JSONArray collectInfo;

	public long getQuestionId() {
		return questionId;
	}

	public void setQuestionId(long questionId) {
		this.questionId = questionId;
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

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeStr() {
		return typeStr;
	}

	public void setTypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public JSONArray getCollectInfo() {
		return collectInfo;
	}

	public void setCollectInfo(JSONArray collectInfo) {
		this.collectInfo = collectInfo;
	}
}
