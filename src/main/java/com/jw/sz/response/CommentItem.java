/*
 * Public fields for one comment. passiveReplyName and passiveReplyContent describe the comment
 * being answered. Getters exist only for replyId, userName, content, commentTime and sourceTitle.
 */
package com.jw.sz.response;

/**
 * 评论项：评论id、评论人、头像、内容、时间，被回复的评论和评论的来源（新闻等）
 */
public class CommentItem {
	public String replyId;
	public String userId;
	public String userName;
	public String headerImg;
	public String content;
	public String commentTime;
	public String passiveReplyName;
	public String passiveReplyContent;
	public String sourceId;
	public String sourceType;
	public String sourceTitle;

	public String getReplyId() {
		return replyId;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public String getSourceTitle() {
		return sourceTitle;
	}
}
