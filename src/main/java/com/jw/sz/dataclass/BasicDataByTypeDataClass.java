/*
 * Gson model whose data wraps a dataList of DataListUpdateProblem entries, each an id, name and
 * code tagged with a type name, type code and sortKey, all parsed as strings through DataClass's
 * Expose-only Gson.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class BasicDataByTypeDataClass extends DataClass {

	@Expose
	public DataUpdateProblem data;

	public static class DataUpdateProblem implements Serializable {
		@Expose
		public ArrayList<DataListUpdateProblem> dataList;
	}

	public static class DataListUpdateProblem implements Serializable {
		@Expose
		public String id;
		@Expose
		public String name;
		@Expose
		public String code;
		@Expose
		public String typeName;
		@Expose
		public String typeCode;
		@Expose
		public String sortKey;
	}
}
