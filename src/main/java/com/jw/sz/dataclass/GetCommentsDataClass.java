/*
 * Gson model for a comment list: data wraps dataList, whose CommentsInfo entries each describe one
 * comment with its user name, id and header image, time, place, content, praise and reply counts,
 * and passiveReply name and content fields.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GetCommentsDataClass extends DataClass {

	@Expose
	public CommentsDataInfo data;

	public static class CommentsDataInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		@Expose
		public List<CommentsInfo> dataList;
	}

	public static class CommentsInfo implements Serializable {
		private static final long serialVersionUID = 1L;
		@Expose
		public String passiveReplyContent;
		/**
		 * Counts and the isPraised flag arrive as strings, so callers must parse them themselves.
		 */
		@Expose
		public String isPraised;
		@Expose
		public String commentTime;
		@Expose
		public String praiseCount;
		@Expose
		public String userId;
		@Expose
		public String replyCount;
		@Expose
		public String place;
		@Expose
		public String passiveReplyName;
		@Expose
		public String content;
		@Expose
		public String userName;
		@Expose
		public String praise;
		@Expose
		public String replyId;
		@Expose
		public String headerImg;
	}
}
