/*
 * Each saved search string is one row of "search_history".
 */
package com.jw.sz.dataclass;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 搜索记录
 */
@DatabaseTable(tableName = "search_history")
public class SearchSpDataClass {
	@DatabaseField(generatedId = true)
	public long id;
	/**
	 * content is not unique, so saving the same search twice makes two rows.
	 */
	@DatabaseField
	public String content;
}
