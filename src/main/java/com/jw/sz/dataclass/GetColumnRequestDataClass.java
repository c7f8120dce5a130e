/*
 * Holds the column list returned by the server. Each column can also be stored as a row of the
 * "columns" table.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;

/**
 * 栏目
 */
public class GetColumnRequestDataClass extends DataClass {
	@Expose
	public ArrayList<ColumnsInfo> data;

	/**
	 * id is the primary key, so saving a column with an existing id targets that row. Field names
	 * become column names, so renaming a field changes the schema.
	 */
	@DatabaseTable(tableName = "columns")
	public static class ColumnsInfo {
		@Expose
		@DatabaseField(id = true)
		public String id;
		@Expose
		@DatabaseField
		public String code;
		@Expose
		@DatabaseField
		public String parentCode;
		@Expose
		@DatabaseField
		public String name;
		@Expose
		@DatabaseField
		public String imageUrl;
		@Expose
		@DatabaseField
		public int isSelected;
		@Expose
		@DatabaseField
		public String columnsUrl;
		@Expose
		@DatabaseField
		public String templetCode;
		@Expose
		@DatabaseField
		public int viewCountType;
	}
}
