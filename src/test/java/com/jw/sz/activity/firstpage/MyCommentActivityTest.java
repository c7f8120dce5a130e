/*
 * Checks the my-comments screen. It has a sent tab and a received tab; replies are made from the
 * received tab; deletes reach the back end; and further pages load on demand. The helpers either
 * drive the app's own comment bar (`commentsOn`, `send`) or write straight into the back end
 * (`saved`) to set up comments from other users.
 */
package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.click;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.loginNewUser;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.open;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.type;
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
		// The news item carries only what the comment list needs: id, source type "1" and title.
		NewListItemDataClass.NewListInfo news = new NewListItemDataClass.NewListInfo();
		news.id = newsId;
		news.sourceType = "1";
		news.title = title;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCommentActivity.class).putExtra("newscontent", news);
		return Robolectric.buildActivity(NewCommentActivity.class, intent).setup().get();
	}

	/** A comment on a news item kept by the back end, as the comment bar saves it. */
	static CommentApi.Comment saved(int userId, String newsId, String content, int parentId) {
		// Skips the app entirely. `parentId` links the new comment to the comment it answers, and
		// 0 is passed for a top-level comment.
		CommentApi.Comment comment = new CommentApi.Comment();
		comment.sourceId = newsId;
		comment.sourceType = "1";
		comment.userId = userId;
		comment.content = content;
		comment.parentId = parentId;
		return CommentApi.addComment(comment);
	}

	static void send(android.app.Activity screen, String text) {
		// Clears any earlier toast so that an old "评论成功" cannot satisfy the wait below.
		ShadowToast.reset();
		type(screen, R.id.etinputcommont, text);
		click(screen, R.id.btsendcomment);
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sentAndReceivedCommentsAreListedRepliedToAndRemovedOnTheServer() {
		Store.User me = loginNewUser("13900000041", "孙八");
		NewCommentActivity bar = commentsOn("1002", "市政府常务会议研究部署安全生产工作");
		click(bar, R.id.llwritecomment);
		send(bar, "安全生产常抓不懈");
		// User 2 answers my only comment so far, which gives the received tab an entry.
		saved(2, "1002", "说得对", CommentApi.commentsBy(me.id).get(0).replyId);

		MyCommentActivity my = (MyCommentActivity) open(R.id.tv_wenzheng);
		waitUntil(() -> texts(my).contains("安全生产常抓不懈"));
		// The row right after a sent comment names the news item it was made on, in quotes.
		assertEquals("评论\"市政府常务会议研究部署安全生产工作\"", texts(my).get(texts(my).indexOf("安全生产常抓不懈") + 1));
		click(my, R.id.tv_title2);
		waitUntil(() -> texts(my).contains("说得对"));
		click(my, R.id.btn_reply);
		send(my, "谢谢支持");
		// The reply typed in the app reaches the back end.
		assertEquals("谢谢支持", CommentApi.repliesTo(2).get(0).content);

		click(my, R.id.tv_title1);
		waitUntil(() -> texts(my).contains("谢谢支持"));
		// The assertions expect the reply to be deleted. My comment count drops from 2 to 1 and
		// the reply leaves the screen.
		click(my, R.id.btn_delete);
		waitUntil(() -> "评论已删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, CommentApi.commentsBy(me.id).size());
		assertFalse(texts(my).contains("谢谢支持"));
	}

	@Test
	public void moreCommentsComeInPagesUntilNoneAreLeft() {
		Store.User me = loginNewUser("13900000042", "褚十三");
		// Eleven comments is one more than the ten the first page is expected to show.
		for (int i = 1; i <= 11; i++) {
			saved(me.id, "1001", "第" + i + "条", 0);
		}
		XListView sent = (XListView) Robolectric.buildActivity(MyCommentActivity.class).setup().get().findViewById(R.id.xlistview1);
		// The adapter also counts header and footer views, so the expected count adds them to the
		// ten comments.
		int rows = 10 + sent.getHeaderViewsCount() + sent.getFooterViewsCount();
		waitUntil(() -> sent.getAdapter().getCount() == rows);
		// Tapping the footer loads the next page, which holds the single remaining comment.
		sent.mFooterView.performClick();
		waitUntil(() -> sent.getAdapter().getCount() == rows + 1);
		// With one footer, position `rows - 1` is the eleventh comment. It is "第1条", so the list
		// runs newest first.
		assertEquals("第1条", ((CommentItem) sent.getAdapter().getItem(rows - 1)).content);
		sent.mFooterView.performClick();
		// A third load finds nothing and says so with a toast.
		waitUntil(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
