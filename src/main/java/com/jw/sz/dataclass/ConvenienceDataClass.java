/*
 * Gson model for a list response: sessionId plus data, whose dataList holds ConvenienceInfo
 * entries with min and max icon URLs, a name, a link URL, and a type name and type sort number.
 * Both nested classes fix serialVersionUID at 1.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class ConvenienceDataClass extends DataClass {
	@Expose
	public String sessionId;
	@Expose
	public ConvenienceDataInfo data;

	public static class ConvenienceDataInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		@Expose
		public List<ConvenienceInfo> dataList;
	}

	public static class ConvenienceInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		@Expose
		public String iconMinUrl;
		@Expose
		public String name;
		@Expose
		public String typeSortNo;
		@Expose
		public String iconMaxUrl;
		@Expose
		public String typeName;
		@Expose
		public String linkUrl;
	}
}
