/*
 * Holds one page of news-style list data from the server. Each item can also be cached in the
 * "tb_news" table and passed between screens through Serializable. The response wrapper carries
 * three optional item lists. The item type combines server fields with local cache fields such as
 * indexname, threeindexname and type, all of which are stored as text columns.
 */
package com.jw.sz.dataclass;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新闻列表（也用于随手拍、活动等列表），列表项可缓存到数据库
 */
public class NewListItemDataClass extends DataClass {
	/**
	 * Null when the response has no data object.
	 */
	@Expose
	public NewListData data;

	/**
	 * Each list stays null when its key is missing from the JSON, so callers must check each one
	 * separately.
	 */
	public static class NewListData {
		@Expose
		public ArrayList<NewListInfo> dataList;
		/** 轮播 */
		@Expose
		public ArrayList<NewListInfo> carousels;
		@Expose
		public ArrayList<NewListInfo> news;
	}

	/**
	 * BaseDaoEnabled lets an item create, update or delete itself once its Dao has been set, which
	 * is how it is written into tb_news. Field names double as column names.
	 */
	@DatabaseTable(tableName = "tb_news")
	public static class NewListInfo extends BaseDaoEnabled<NewListInfo, Integer> implements Serializable {
		/**
		 * A fixed serial id keeps serialized items readable after fields are added.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * index is a local row key assigned on insert, separate from the server id. Because id is
		 * not unique here, the same article can be cached in several rows, for example under
		 * different indexname values.
		 */
		@DatabaseField(generatedId = true)
		public int index;

		// 标题
		@Expose
		@DatabaseField
		public String title;

		// 资讯ID
		@Expose
		@DatabaseField
		public String id;

		// 信息ID
		@Expose
		@DatabaseField
		public String informationId;

		// 来源类型
		@Expose
		@DatabaseField
		public String sourceType;

		// 内容类型
		@Expose
		@DatabaseField
		public String contextType;

		// 详情类型（3 为专题）
		@Expose
		@DatabaseField
		public String detailViewType;

		// 列表样式
		@Expose
		@DatabaseField
		public String listViewType;

		// 详情地址
		@Expose
		@DatabaseField
		public String url;

		// 内容地址
		@Expose
		@DatabaseField
		public String contentUrl;

		// 分享地址
		@Expose
		@DatabaseField
		public String shareUrl;

		// 摘要
		@Expose
		@DatabaseField
		public String synopsis;

		// 内容
		@Expose
		@DatabaseField
		public String content;

		// 图片（逗号分隔）
		@Expose
		@DatabaseField
		public String images;

		// 随手拍图片（逗号分隔）
		@Expose
		@DatabaseField
		public String imgs;

		// 图片数
		@Expose
		@DatabaseField
		public String multipleImgCount;

		// 浏览数
		@Expose
		@DatabaseField
		public String viewCount;

		// 评论数
		@Expose
		@DatabaseField
		public String replyCount;

		// 点赞数
		@Expose
		@DatabaseField
		public String priseCount;

		// 是否已赞（1 已赞）
		@Expose
		@DatabaseField
		public String isPraised;

		// 收藏ID
		@Expose
		@DatabaseField
		public String favoriteId;

		// 标签
		@Expose
		@DatabaseField
		public String infoLabel;

		// 信息来源
		@Expose
		@DatabaseField
		public String infoSource;

		// 日期
		@Expose
		@DatabaseField
		public String onlineDate;

		// 时间
		@Expose
		@DatabaseField
		public String onlineTime;

		// 创建时间
		@Expose
		@DatabaseField
		public String createTime;

		// 图片描述
		@Expose
		@DatabaseField
		public String descs;

		// 发布人ID
		@Expose
		@DatabaseField
		public String userId;

		// 发布人昵称
		@Expose
		@DatabaseField
		public String nickname;

		// 发布人头像
		@Expose
		@DatabaseField
		public String userImg;

		// 地点
		@Expose
		@DatabaseField
		public String place;

		// 状态
		@Expose
		@DatabaseField
		public String status;

		// 随手拍类型
		@Expose
		@DatabaseField
		public String shootType;

		// 评论类型
		@Expose
		@DatabaseField
		public String commentType;

		// 排序号
		@Expose
		@DatabaseField
		public String sortNo;

		// 栏目名
		@Expose
		@DatabaseField
		public String titlename;

		// 缓存所属栏目
		@Expose
		@DatabaseField
		public String indexname;

		// 缓存所属三级栏目
		@Expose
		@DatabaseField
		public String threeindexname;

		// 缓存类型
		@Expose
		@DatabaseField
		public String type;

		// 数据类型
		@Expose
		@DatabaseField
		public String isDataType;

		// 选中状态
		@Expose
		@DatabaseField
		public String isCheckState;

		/**
		 * index has no setter; only the database assigns it.
		 */
		public int getIndex() {
			return index;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * id is the article id sent by the server and is distinct from the local index key.
		 */
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getInformationId() {
			return informationId;
		}

		public void setInformationId(String informationId) {
			this.informationId = informationId;
		}

		public String getSourceType() {
			return sourceType;
		}

		public void setSourceType(String sourceType) {
			this.sourceType = sourceType;
		}

		public String getContextType() {
			return contextType;
		}

		public void setContextType(String contextType) {
			this.contextType = contextType;
		}

		public String getDetailViewType() {
			return detailViewType;
		}

		public void setDetailViewType(String detailViewType) {
			this.detailViewType = detailViewType;
		}

		public String getListViewType() {
			return listViewType;
		}

		public void setListViewType(String listViewType) {
			this.listViewType = listViewType;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getContentUrl() {
			return contentUrl;
		}

		public void setContentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
		}

		public String getShareUrl() {
			return shareUrl;
		}

		public void setShareUrl(String shareUrl) {
			this.shareUrl = shareUrl;
		}

		public String getSynopsis() {
			return synopsis;
		}

		public void setSynopsis(String synopsis) {
			this.synopsis = synopsis;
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

		public String getImgs() {
			return imgs;
		}

		public void setImgs(String imgs) {
			this.imgs = imgs;
		}

		/**
		 * Counts such as multipleImgCount, viewCount and replyCount are kept as text, so callers
		 * parse them before doing arithmetic and must handle null or non-numeric values.
		 */
		public String getMultipleImgCount() {
			return multipleImgCount;
		}

		public void setMultipleImgCount(String multipleImgCount) {
			this.multipleImgCount = multipleImgCount;
		}

		public String getViewCount() {
			return viewCount;
		}

		public void setViewCount(String viewCount) {
			this.viewCount = viewCount;
		}

		public String getReplyCount() {
			return replyCount;
		}

		public void setReplyCount(String replyCount) {
			this.replyCount = replyCount;
		}

		/**
		 * Gson maps this field by its own name, so the JSON key must be "priseCount", not
		 * "praiseCount" as in InfomationDetailInfo.
		 */
		public String getPriseCount() {
			return priseCount;
		}

		public void setPriseCount(String priseCount) {
			this.priseCount = priseCount;
		}

		/**
		 * Here the flag is a string ("1" means praised), unlike the boolean isPraised in
		 * InfomationDetailInfo.
		 */
		public String getIsPraised() {
			return isPraised;
		}

		public void setIsPraised(String isPraised) {
			this.isPraised = isPraised;
		}

		public String getFavoriteId() {
			return favoriteId;
		}

		public void setFavoriteId(String favoriteId) {
			this.favoriteId = favoriteId;
		}

		public String getInfoLabel() {
			return infoLabel;
		}

		public void setInfoLabel(String infoLabel) {
			this.infoLabel = infoLabel;
		}

		public String getInfoSource() {
			return infoSource;
		}

		public void setInfoSource(String infoSource) {
			this.infoSource = infoSource;
		}

		public String getOnlineDate() {
			return onlineDate;
		}

		public void setOnlineDate(String onlineDate) {
			this.onlineDate = onlineDate;
		}

		public String getOnlineTime() {
			return onlineTime;
		}

		public void setOnlineTime(String onlineTime) {
			this.onlineTime = onlineTime;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getDescs() {
			return descs;
		}

		public void setDescs(String descs) {
			this.descs = descs;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getUserImg() {
			return userImg;
		}

		public void setUserImg(String userImg) {
			this.userImg = userImg;
		}

		public String getPlace() {
			return place;
		}

		public void setPlace(String place) {
			this.place = place;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getShootType() {
			return shootType;
		}

		public void setShootType(String shootType) {
			this.shootType = shootType;
		}

		public String getCommentType() {
			return commentType;
		}

		public void setCommentType(String commentType) {
			this.commentType = commentType;
		}

		public String getSortNo() {
			return sortNo;
		}

		public void setSortNo(String sortNo) {
			this.sortNo = sortNo;
		}

		public String getTitlename() {
			return titlename;
		}

		public void setTitlename(String titlename) {
			this.titlename = titlename;
		}

		/**
		 * indexname, threeindexname and type tag a cached row with the list it belongs to, so
		 * cache lookups and deletes filter on them.
		 */
		public String getIndexname() {
			return indexname;
		}

		public void setIndexname(String indexname) {
			this.indexname = indexname;
		}

		public String getThreeindexname() {
			return threeindexname;
		}

		public void setThreeindexname(String threeindexname) {
			this.threeindexname = threeindexname;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getIsDataType() {
			return isDataType;
		}

		public void setIsDataType(String isDataType) {
			this.isDataType = isDataType;
		}

		public String getIsCheckState() {
			return isCheckState;
		}

		/**
		 * isCheckState is a string like every other field here, so a selection flag must be stored
		 * as text.
		 */
		public void setIsCheckState(String isCheckState) {
			this.isCheckState = isCheckState;
		}
	}
}
