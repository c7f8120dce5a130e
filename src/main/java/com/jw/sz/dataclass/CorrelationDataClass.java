/*
 * Gson model for a list of related entries that also serve as ORMLite rows in the tb_newlist
 * table. Unlike most sibling models, dataList sits directly on the response rather than under
 * data. Each entry extends BaseDaoEnabled, so once its DAO is set it can create or update itself.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

public class CorrelationDataClass extends DataClass {

	@Expose
	public String sessionId;

	@Expose
	public List<NewListCorrelationInfo> dataList;

	// 相关信息：
	@DatabaseTable(tableName = "tb_newlist")
	public static class NewListCorrelationInfo extends BaseDaoEnabled<NewListCorrelationInfo, Integer> implements
			Serializable {

		private static final long serialVersionUID = 1L;

		@DatabaseField(generatedId = true)
		private int index;

		// 标题:
		@Expose
		@DatabaseField
		public String title;

		// 时间 xxxx-xx-xx
		@Expose
		@DatabaseField
		public String onlineDate;

		// onlineTime xx:xx:xx
		@Expose
		@DatabaseField
		public String onlineTime;

		// 浏览数
		@Expose
		@DatabaseField
		public String viewCount;

		// 信息来源
		@Expose
		@DatabaseField
		public String infoSource;

		// 评论类型 型是接口接收过来的json字段。
		@Expose
		@DatabaseField
		public String commentType;

		// 数据 时间
		@Expose
		@DatabaseField
		public String indexname;

		// 评论数
		@Expose
		@DatabaseField
		public String replyCount;

		@Expose
		@DatabaseField
		public String type;

		@Expose
		@DatabaseField
		public String contentUrl;

		@Expose
		@DatabaseField
		public String infoLabel;

		// 资讯ID
		@Expose
		@DatabaseField
		public String informationId;

		@Expose
		@DatabaseField
		public String images;

		@Expose
		@DatabaseField
		public String listViewType;

		@Expose
		public String detailViewType;

		@Expose
		public String sourceType;

		@Expose
		@DatabaseField
		public String titlename;

		@Expose
		@DatabaseField
		public String id;

		@Expose
		@DatabaseField
		public String listorbanner;

		@Expose
		@DatabaseField
		public String sortNo;

		@Expose
		@DatabaseField
		public String contextType;
	}
}
