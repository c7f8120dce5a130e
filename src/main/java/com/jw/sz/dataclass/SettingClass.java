/*
 * Local user preferences kept in the "setting" table as int flags plus a version string. Field
 * names are the column names.
 */
package com.jw.sz.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户设置（id 为 1 的一行）：字号、夜间模式、无图模式、推送
 */
@DatabaseTable(tableName = "setting")
public class SettingClass {
	/**
	 * A manual key, not generated: it must be set, to 1, before saving.
	 */
	@DatabaseField(id = true)
	public int id;
	/** 字号：1 小，2 中，3 大，4 特大 */
	@DatabaseField
	public int fontsize;
	/** 0 日间，1 夜间 */
	@DatabaseField
	public int isNightStyle;
	/** 1 为无图模式 */
	@DatabaseField
	public int isNoPic;
	/**
	 * isPush and vesionNo are stored as ints; viewVersion is stored as text.
	 */
	@DatabaseField
	public int isPush;
	@DatabaseField
	public int vesionNo;
	@DatabaseField
	public String viewVersion;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public int getFontsize() { return fontsize; }
	public void setFontsize(int fontsize) { this.fontsize = fontsize; }
	public int getIsNightStyle() { return isNightStyle; }
	public void setIsNightStyle(int isNightStyle) { this.isNightStyle = isNightStyle; }
	public int getIsNoPic() { return isNoPic; }
	public void setIsNoPic(int isNoPic) { this.isNoPic = isNoPic; }
	public int getIsPush() { return isPush; }
	public void setIsPush(int isPush) { this.isPush = isPush; }
	public int getVesionNo() { return vesionNo; }
	public void setVesionNo(int vesionNo) { this.vesionNo = vesionNo; }
	public String getViewVersion() { return viewVersion; }
	public void setViewVersion(String viewVersion) { this.viewVersion = viewVersion; }
}
