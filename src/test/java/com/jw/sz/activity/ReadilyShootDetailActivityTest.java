/*
 * Checks the post detail screen reached from the shoot list on the main screen. openPost logs in,
 * puts a post on the server through postShoot, opens it from the list and waits until the screen's
 * loads are in. The tests then check that the post and new comments are shown, that the more menu
 * deletes one's own post, and that praise and favourite reach the server. Each result is read from
 * toasts, the comment adapter, ShootApi or CommentApi.
 */
package com.jw.sz.activity;

import static com.jw.sz.fragement.HomePagerReadilyShootFragementTest.openShoot;
import static com.jw.sz.fragement.HomePagerReadilyShootFragementTest.postShoot;
import static com.jw.sz.fragement.HomePagerReadilyShootFragementTest.row;
import static com.jw.sz.fragement.HomePagerReadilyShootFragementTest.waitForPost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.dataclass.GetCommentsDataClass;
import com.jw.sz.view.BottomDiaogThreeButton;
import com.jw.sz.view.XListViewScrollview;

import backend.CommentApi;
import backend.ShootApi;
import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReadilyShootDetailActivityTest extends AppTestBase {

	/** Logs in, puts a post of 张三's on the server and opens it from the list; the detail has loaded its comments. */
	private static ReadilyShootDetailActivity openPost(String content) throws Exception {
		// The token from login() is the one postShoot posts with, so the post belongs to the
		// logged-in user, which lets the delete test remove it.
		postShoot(login(), content);
		MainActicityBottomMenu main = openShoot();
		row(main, R.id.xlvreadilyShoot, waitForPost(main, R.id.xlvreadilyShoot, content)).performClick();
		ReadilyShootDetailActivity detail = Robolectric.buildActivity(ReadilyShootDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The praise button turns enabled once the post has loaded, and settle then waits for the
		// rest.
		waitUntil(() -> detail.findViewById(R.id.ivnewszan).isEnabled());
		settle(); // onResume asks for the post and its comments: both answers are in
		return detail;
	}

	@Test
	public void detailShowsThePostAndTheCommentsWrittenOnIt() throws Exception {
		ReadilyShootDetailActivity detail = openPost("夜市新开了几家小吃摊");
		assertTrue(texts(detail).contains("夜市新开了几家小吃摊"));
		assertTrue(texts(detail).contains("张三"));

		detail.findViewById(R.id.llwritecomment).performClick();
		detail.findViewById(R.id.btsendcomment).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.etinputcommont)).setText("臭豆腐很地道");
		detail.findViewById(R.id.btsendcomment).performClick();
		ListView comments = (ListView) detail.findViewById(R.id.xlvnewsdetailcomments);
		// The list wraps its adapter with header and footer views, so the wrapped adapter's count
		// and items are the comments alone.
		ListAdapter shown = ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter();
		waitUntil(() -> shown.getCount() > 0);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// Item 0 is the comment just sent, and its row view shows its text.
		assertEquals("臭豆腐很地道", ((GetCommentsDataClass.CommentsInfo) shown.getItem(0)).content);
		assertTrue(texts(shown.getView(0, null, comments)).contains("臭豆腐很地道"));

		// the end of the list asks for more (none), then a praise reloads the comments: still one
		((XListViewScrollview) comments).mFooterView.performClick();
		settle();
		detail.findViewById(R.id.ivnewszan).performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		// Neither the empty next page nor the reload after the praise may add or drop a copy of
		// the one comment.
		assertEquals(1, shown.getCount());
	}

	@Test
	public void deleteInTheMoreMenuRemovesOnesOwnPost() throws Exception {
		ReadilyShootDetailActivity detail = openPost("桥下的积水已经排干");
		String id = detail.getIntent().getStringExtra("id");
		// The more menu is a three-button bottom dialog whose third button deletes; the screen
		// finishes once that is done.
		detail.findViewById(R.id.llmoreone).performClick();
		((BottomDiaogThreeButton) ShadowDialog.getLatestDialog()).getButton3().performClick();
		waitUntil(detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// The server no longer holds a post under the id the screen was opened with.
		assertNull(ShootApi.post(id));
	}

	@Test
	public void praiseAndFavouriteFromTheDetailReachTheServer() throws Exception {
		ReadilyShootDetailActivity detail = openPost("江边步道的路灯修好了");
		String id = detail.getIntent().getStringExtra("id");
		detail.findViewById(R.id.ivnewszan).performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// The praise is recorded for user 1 under source type "2" and the post's id.
		assertTrue(CommentApi.isPraised(Store.userById(1), "2", id));
		assertTrue(detail.findViewById(R.id.ivnewszan).isSelected());

		// the first commit hides this button (ivcollect GONE); what it does when pressed:
		detail.findViewById(R.id.ivcollect).performClick();
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first tap sets the favourite on the server and the second clears it.
		assertTrue(CommentApi.isCollected(Store.userById(1), "2", id));
		detail.findViewById(R.id.ivcollect).performClick();
		waitUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(CommentApi.isCollected(Store.userById(1), "2", id));
	}
}
