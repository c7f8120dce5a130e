/*
 * Shows the comments of the news item passed in as "newscontent", pages through them from the
 * server and lets the user praise a single comment. getDataComments and doPraise both build their
 * requests through params, which adds the app id and the stored user's session and token. Both use
 * the CallBack base, so network errors show a toast and the list's refresh and load-more
 * indicators stop when a request ends. mListComment is the one list shared by the adapter, the
 * paging logic and the praise handler, which updates an entry in place and redraws. The bottom
 * comment bar gets the same news item and receives forwarded activity results and back-key
 * presses.
 */
package com.jw.sz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.adapter.CommonAdapter;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.DoPraiseDataClass;
import com.jw.sz.dataclass.GetCommentsDataClass;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.view.CircleImageView;
import com.jw.sz.view.CommentBottomView;
import com.jw.sz.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论列表：一条新闻（随手拍）的全部评论，可给评论点赞；底部评论栏写评论、收藏、分享。
 * 返回时 RESULT_OK，详情页据此刷新评论数。
 */
public class NewCommentActivity extends BaseActivity {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	@ID("xlvcomments")
	private XListView xlvcomments;
	@ID("commentbottomview")
	private CommentBottomView commentbottomview;

	private NewListItemDataClass.NewListInfo mNewListInfo;
	private List<GetCommentsDataClass.CommentsInfo> mListComment = new ArrayList<GetCommentsDataClass.CommentsInfo>();
	private CommonAdapter mCommonAdapter;
	private String replayColor = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newcomment);
		// getColor returns an int, so the quotes turn it into a quoted decimal value that can be
		// placed in the font tag's color attribute when a reply line is built in the row binder.
		replayColor = "'" + getResources().getColor(R.color.app_theme_color) + "'";
		// The item is read once and supplies sourceId and sourceType to every comment and praise
		// request, as well as the data for the bottom bar.
		mNewListInfo = (NewListItemDataClass.NewListInfo) getIntent().getSerializableExtra("newscontent");
		tv_top_title.setText("评论");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting RESULT_OK before finishing lets the caller react when the user leaves
				// through the top back button.
				setResult(RESULT_OK);
				finish();
			}
		});
		// The adapter binds rows through mHandleCallBack and works on the same mListComment list
		// that the requests fill.
		mCommonAdapter = new CommonAdapter(this, mListComment, R.layout.item_deliciouscomment, ViewHolderComment.class, mHandleCallBack);
		xlvcomments.setPullRefreshEnable(true);
		xlvcomments.setPullLoadEnable(true);
		xlvcomments.setAdapter(mCommonAdapter);
		xlvcomments.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				getDataComments("");
			}

			@Override
			public void onLoadMore() {
				// Load-more passes the replyId of the last loaded comment as the paging cursor;
				// with nothing loaded yet it asks for the first page instead.
				if (mListComment.size() > 0) {
					getDataComments(mListComment.get(mListComment.size() - 1).replyId);
				} else {
					getDataComments("");
				}
			}
		});
		commentbottomview.setData(mNewListInfo);
		getDataComments("");
	}

	/**
	 * Builds the common body for portal requests from the user row with id 1; a missing user, or a
	 * null session or token, is sent as an empty string rather than left out.
	 */
	private RequestParams params(String url) {
		UserClass uc = new UserDao(getApplicationContext()).queryForId(1);
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("appId", Configs.appId);
		params.addBodyParameter("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
		params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
		return params;
	}

	/**
	 * 评论列表，lastReplyId 为空取第一页
	 */
	private void getDataComments(final String lastReplyId) {
		RequestParams params = params("https://api.portal.example/comments.html");
		params.addBodyParameter("sourceId", mNewListInfo.id);
		params.addBodyParameter("sourceType", mNewListInfo.sourceType);
		params.addBodyParameter("lastReplyId", lastReplyId);
		x.http().post(params, new CallBack() {
			@Override
			public void onSuccess(String result) {
				GetCommentsDataClass gcdc = new GetCommentsDataClass();
				gcdc.getDataClassFromStr(result);
				// A page is taken only when code is "0" and a list is present; anything else
				// leaves the current comments untouched.
				if ("0".equals(gcdc.code) && gcdc.data != null && gcdc.data.dataList != null) {
					// Clearing only for a first-page request makes pull-to-refresh replace the
					// list while load-more appends to it.
					if (TextUtils.isEmpty(lastReplyId)) {
						mListComment.clear();
					}
					if (gcdc.data.dataList.size() == 0) {
						// An empty first page reports that there is no data at all; an empty later
						// page reports that there is no more.
						showToast(TextUtils.isEmpty(lastReplyId) ? Configs.noDataInterface : Configs.noMoreDataInterface);
					}
					mListComment.addAll(gcdc.data.dataList);
					mCommonAdapter.notifyDataSetChanged();
				} else if (!TextUtils.isEmpty(gcdc.msg)) {
					showToast(gcdc.msg);
				}
			}
		});
	}

	/**
	 * 给评论点赞
	 */
	private void doPraise(final GetCommentsDataClass.CommentsInfo info) {
		RequestParams params = params("https://api.portal.example/doPraise.html");
		params.addBodyParameter("userId", info.userId);
		params.addBodyParameter("title", info.content);
		// Type "1" with the comment's replyId as sourceId marks this as praise for a comment
		// rather than for the news item itself.
		params.addBodyParameter("type", "1");
		params.addBodyParameter("sourceId", info.replyId);
		params.addBodyParameter("sourceType", mNewListInfo.sourceType);
		x.http().post(params, new CallBack() {
			@Override
			public void onSuccess(String result) {
				DoPraiseDataClass dpdc = new DoPraiseDataClass();
				dpdc.getDataClassFromStr(result);
				if ("0".equals(dpdc.code)) {
					showToast("点赞成功");
					// After a successful praise the entry is updated locally instead of the page
					// being reloaded.
					info.isPraised = "1";
					try {
						// For example, praiseCount "5" becomes "6"; a null or non-numeric count
						// makes parseInt throw, and the count is set to "1".
						info.praiseCount = "" + (Integer.parseInt(info.praiseCount) + 1);
					} catch (NumberFormatException e) {
						info.praiseCount = "1";
					}
					mCommonAdapter.notifyDataSetChanged();
				} else if (String.valueOf(Configs.WANT_LOGIN_CODE).equals(dpdc.code)) {
					Configs.gotoLogin(mContext);
				} else if (!TextUtils.isEmpty(dpdc.msg)) {
					showToast(dpdc.msg);
				}
			}
		});
	}

	/**
	 * Views of one comment row, filled by mHandleCallBack.
	 */
	public static class ViewHolderComment {
		CircleImageView ivheaderImg;
		TextView tvuserName;
		TextView tvcommentTime;
		TextView tvcontent;
		TextView tvpraise;
		ImageView ivdoPraise;
		TextView tvreplyCount;
		TextView tvpassiveReplyContent;
		TextView tvcommentlocation;
		LinearLayout llcommentlocation;
		LinearLayout llpassiveReplyview;
		LinearLayout llclickzan;
	}

	private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {
		@Override
		public void handle(int position, View convertView, ViewGroup parent, Object holder, Object data) {
			final ViewHolderComment viewHolder = (ViewHolderComment) holder;
			final GetCommentsDataClass.CommentsInfo info = (GetCommentsDataClass.CommentsInfo) data;
			// Without a header image URL the default head drawable is set, which also replaces an
			// image left over from a reused row.
			if (!TextUtils.isEmpty(info.headerImg)) {
				ImageLoader.getInstance().displayImage(info.headerImg, viewHolder.ivheaderImg);
			} else {
				viewHolder.ivheaderImg.setImageResource(R.drawable.default_head);
			}
			viewHolder.tvuserName.setText(info.userName);
			viewHolder.tvcommentTime.setText(info.commentTime);
			viewHolder.tvcontent.setText(info.content);
			viewHolder.tvpraise.setText(info.praiseCount);
			viewHolder.tvreplyCount.setText(info.replyCount);
			// The quoted block is shown only for replies to another comment; otherwise it is
			// hidden so a reused row does not keep old reply text.
			if (TextUtils.isEmpty(info.passiveReplyName)) {
				viewHolder.llpassiveReplyview.setVisibility(View.GONE);
			} else {
				viewHolder.llpassiveReplyview.setVisibility(View.VISIBLE);
				// For a reply to user A that said "hi", this renders 回复 A 的评论：hi, with A's name in
				// the theme color from replayColor.
				viewHolder.tvpassiveReplyContent.setText(Html
						.fromHtml("回复  <font color=" + replayColor + ">" + info.passiveReplyName + "</font>  的评论：" + info.passiveReplyContent));
			}
			if (TextUtils.isEmpty(info.place)) {
				viewHolder.llcommentlocation.setVisibility(View.GONE);
			} else {
				viewHolder.llcommentlocation.setVisibility(View.VISIBLE);
				viewHolder.tvcommentlocation.setText(info.place);
			}
			// The praise icon uses its selected state to show whether this comment is already
			// marked as praised.
			viewHolder.ivdoPraise.setSelected("1".equals(info.isPraised));
			// The listener is set on every bind so that a reused row praises the comment it
			// currently shows.
			viewHolder.llclickzan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doPraise(info);
				}
			});
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded so that screens opened from the bottom bar can report back to it.
		commentbottomview.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 评论框打开时先关闭评论框，否则返回详情（RESULT_OK）
			return commentbottomview.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared callback for both requests: network errors show a toast and cancellation is ignored.
	 * When any request ends, both the refresh and the load-more indicators are stopped, whichever
	 * one started it.
	 */
	private abstract class CallBack implements Callback.CommonCallback<String> {
		@Override
		public void onError(Throwable ex, boolean isOnCallback) {
			showToast(Configs.INTENT_ERROR);
		}

		@Override
		public void onCancelled(CancelledException cex) {
		}

		@Override
		public void onFinished() {
			xlvcomments.stopRefresh();
			xlvcomments.stopLoadMore();
		}
	}
}
