package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.loginNewUser;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.next;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.personalCentre;
import static com.jw.sz.activity.firstpage.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.NewCommentActivity;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.response.CommentItem;
import com.jw.sz.view.XListView;

import backend.CommentApi;
import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyCommentActivityTest extends AppTestBase {

	/** A news item's comment list, opened as the news detail's comment bar opens it. */
	static NewCommentActivity commentsOn(String newsId, String title) {
		NewListItemDataClass.NewListInfo news = new NewListItemDataClass.NewListInfo();
		news.id = newsId;
		news.sourceType = "1";
		news.title = title;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCommentActivity.class).putExtra("newscontent", news);
		return Robolectric.buildActivity(NewCommentActivity.class, intent).setup().get();
	}

	/** Writes a comment in the comment bar. */
	static void comment(NewCommentActivity list, String text) {
		list.findViewById(R.id.llwritecomment).performClick();
		type(list, R.id.etinputcommont, text);
		list.findViewById(R.id.btsendcomment).performClick();
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sentAndReceivedCommentsAreListedRepliedToAndRemovedOnTheServer() {
		Store.User me = loginNewUser("13900000041", "孙八");
		comment(commentsOn("1002", "市政府常务会议研究部署安全生产工作"), "安全生产常抓不懈");
		CommentApi.Comment mine = CommentApi.commentsBy(me.id).get(0);
		CommentApi.Comment answer = new CommentApi.Comment();
		answer.sourceId = "1002";
		answer.sourceType = "1";
		answer.userId = 2;
		answer.content = "说得对";
		answer.parentId = mine.replyId;
		answer.passiveReplyName = "孙八";
		answer.passiveReplyContent = mine.content;
		CommentApi.addComment(answer);

		PersonalCenterActivity centre = personalCentre();
		centre.findViewById(R.id.tv_wenzheng).performClick();
		MyCommentActivity my = (MyCommentActivity) next(centre);
		waitUntil(() -> texts(my).contains("安全生产常抓不懈"));
		assertEquals("评论\"市政府常务会议研究部署安全生产工作\"", texts(my).get(texts(my).indexOf("安全生产常抓不懈") + 1));

		my.findViewById(R.id.tv_title2).performClick();
		waitUntil(() -> texts(my).contains("说得对"));
		my.findViewById(R.id.btn_reply).performClick();
		type(my, R.id.etinputcommont, "谢谢支持");
		my.findViewById(R.id.btsendcomment).performClick();
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("谢谢支持", CommentApi.repliesTo(2).get(0).content);

		my.findViewById(R.id.tv_title1).performClick();
		waitUntil(() -> texts(my).contains("谢谢支持"));
		my.findViewById(R.id.btn_delete).performClick();
		waitUntil(() -> "评论已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, CommentApi.commentsBy(me.id).size());
		assertFalse(texts(my).contains("谢谢支持"));
	}

	@Test
	public void moreCommentsComeInPagesUntilNoneAreLeft() {
		Store.User me = loginNewUser("13900000042", "褚十三");
		for (int i = 1; i <= 11; i++) {
			CommentApi.Comment c = new CommentApi.Comment();
			c.sourceId = "1001";
			c.sourceType = "1";
			c.userId = me.id;
			c.content = "第" + i + "条";
			CommentApi.addComment(c);
		}
		MyCommentActivity my = Robolectric.buildActivity(MyCommentActivity.class).setup().get();
		XListView sent = (XListView) my.findViewById(R.id.xlistview1);
		waitUntil(() -> sent.getAdapter().getCount() == 10 + sent.getHeaderViewsCount() + sent.getFooterViewsCount());
		sent.mFooterView.performClick();
		waitUntil(() -> sent.getAdapter().getCount() == 11 + sent.getHeaderViewsCount() + sent.getFooterViewsCount());
		assertEquals("第1条", ((CommentItem) sent.getAdapter().getItem(sent.getHeaderViewsCount() + 10)).content);
		sent.mFooterView.performClick();
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
