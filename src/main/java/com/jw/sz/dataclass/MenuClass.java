/*
 * One bottom-menu entry stored in the "menu" table.
 */
package com.jw.sz.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 底部菜单
 */
@DatabaseTable(tableName = "menu")
public class MenuClass {
	/**
	 * The database assigns the id on insert; a new object keeps 0 until it is created.
	 */
	@DatabaseField(generatedId = true)
	public int id;
	@DatabaseField
	public String parentId;
	@DatabaseField
	public String name;
	@DatabaseField
	public String imageUrl;

	public String getParentCode() {
		return parentId;
	}
}
