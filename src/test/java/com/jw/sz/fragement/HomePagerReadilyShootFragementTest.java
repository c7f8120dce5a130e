/*
 * Robolectric tests of the 随手拍 column in the news tab. They drive MainActicityBottomMenu through
 * two lists: xlvreadilyShoot, the square, and xlvmyreadilyShoot, the user's own posts. Posts are
 * found by their text in the ReadilyShootAdapter that each ListView wraps. Rows are built with
 * that adapter's getView, and clicks go to views inside those rows. Several tests first put a post
 * into the back end over HTTP under the token login() returns, then open the column so the list's
 * load includes it. Results are checked on screen, through Robolectric's dialog and toast shadows,
 * and in CommentApi and ShootApi.
 */
package com.jw.sz.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.InfoColumns;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.adapter.ReadilyShootAdapter;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.umeng.socialize.ShareAction;

import backend.CommentApi;
import backend.ShootApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import org.xutils.http.app.DefaultParamsBuilder;
import javax.net.ssl.HttpsURLConnection;

public class HomePagerReadilyShootFragementTest extends AppTestBase {

	/** From the app's start: the 资讯 tab, then its column 随手拍. */
	public static MainActicityBottomMenu openShoot() {
		// Returns only once the write button is in the view tree, so later findViewById calls on
		// this column's views do not meet a page still being built.
		MainActicityBottomMenu main = InfoColumns.openColumn("随手拍");
		waitUntil(() -> main.findViewById(R.id.ivwrite_shoot) != null);
		return main;
	}

	/** The position of the post with this text in the list (xlvreadilyShoot or xlvmyreadilyShoot), once it is there. */
	public static int waitForPost(MainActicityBottomMenu main, int listId, String content) {
		// The lambda can only capture effectively final locals, so this one-element array carries
		// the found index out of waitUntil.
		int[] found = {-1};
		// Each pass rescans the adapter from the start, since its items change as the list's loads
		// come in.
		waitUntil(() -> {
			ReadilyShootAdapter adapter = adapter(main, listId);
			for (int i = 0; i < adapter.getCount(); i++) {
				if (content.equals(((NewListItemDataClass.NewListInfo) adapter.getItem(i)).content)) {
					// There is no break, so when several posts share the text the last position
					// wins; position() below takes the first.
					found[0] = i;
				}
			}
			return found[0] >= 0;
		});
		return found[0];
	}

	public static ReadilyShootAdapter adapter(MainActicityBottomMenu main, int listId) {
		ListView list = (ListView) main.findViewById(listId);
		// The cast works because the ListView wraps its adapter in a HeaderViewListAdapter; every
		// position in these tests is one of the wrapped ReadilyShootAdapter, not of the ListView.
		return (ReadilyShootAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The row the list shows for the post at this position. */
	public static View row(MainActicityBottomMenu main, int listId, int position) {
		// A null convertView makes the adapter build a fresh row that is not one of the list's
		// children, so each call gives a new row.
		return adapter(main, listId).getView(position, null, (ListView) main.findViewById(listId));
	}

	/** Puts a post (text only) straight into the back end as the user of this token. */
	public static void postShoot(String token, String content) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("https://api.app.example/shootInfoSave.html").openConnection();
		((HttpsURLConnection) http).setSSLSocketFactory(DefaultParamsBuilder.getTrustAllSSLSocketFactory());
		// setDoOutput(true) turns the request into a POST that carries the form body written
		// below.
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			// Only the content is URL-encoded; the token goes into the form as it is.
			out.write(("token=" + token + "&content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
		}
		// getResponseCode sends the request and waits for the answer; any status but 200 fails the
		// calling test.
		assertEquals(200, http.getResponseCode());
		http.getInputStream().close();
	}

	@Test
	public void listShowsTheSeededPosts() {
		MainActicityBottomMenu main = openShoot();
		// Waiting for the first seeded post, then the second, makes sure the list holds both
		// before the checks.
		waitForPost(main, R.id.xlvreadilyShoot, "老街改造完工，石板路和老字号都回来了");
		int mine = waitForPost(main, R.id.xlvreadilyShoot, "社区志愿者在公园清理落叶");
		assertTrue(texts(row(main, R.id.xlvreadilyShoot, mine)).contains("张三"));
		// a post waiting for review is not in the square
		assertEquals(-1, position(main, "路口的信号灯坏了，请尽快维修"));
	}

	@Test
	public void aRowTheListReusesForAPostWithoutPicturesShowsNoPicture() throws Exception {
		// The text-only post is saved before the column opens, so the list's first load can
		// include it.
		postShoot(login(), "河边新装了护栏");
		MainActicityBottomMenu main = openShoot();
		int text = waitForPost(main, R.id.xlvreadilyShoot, "河边新装了护栏");
		settle(); // the list's loads are all in, so no later one binds the row to another post
		// This fresh row is bound to a seeded post that has a picture; the same row is handed back
		// below for the text-only post.
		View row = row(main, R.id.xlvreadilyShoot, waitForPost(main, R.id.xlvreadilyShoot, "老街改造完工，石板路和老字号都回来了"));
		ImageView picture = (ImageView) row.findViewById(R.id.ivonpicture);
		// The picture loads asynchronously. Waiting until it is set means the final null check
		// shows the adapter cleared it, not that it never loaded.
		waitUntil(() -> picture.getDrawable() != null);
		// the list hands the row back for another post, as when the user scrolls
		adapter(main, R.id.xlvreadilyShoot).getView(text, row, (ListView) main.findViewById(R.id.xlvreadilyShoot));
		// Lets every image load started by either binding finish, so a late load for the earlier
		// post would leave a drawable and fail the last check.
		settle();
		assertTrue(texts(row).contains("河边新装了护栏"));
		assertNull(picture.getDrawable());
	}

	/**
	 * Single pass with no waiting: returns the first match, or -1 when the text is not in the
	 * square's adapter.
	 */
	private static int position(MainActicityBottomMenu main, String content) {
		ReadilyShootAdapter adapter = adapter(main, R.id.xlvreadilyShoot);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (content.equals(((NewListItemDataClass.NewListInfo) adapter.getItem(i)).content)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void releasingWithoutALoginOpensTheLoginScreen() {
		MainActicityBottomMenu main = openShoot();
		// With no login this click starts LoginActivity. getNextStartedActivity takes that intent
		// off the shadow's queue, so the second check sees only the later start.
		main.findViewById(R.id.ivwrite_shoot).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// my own posts: the server wants a login, the list offers to release, which wants the login too
		main.findViewById(R.id.tvmyshoot).performClick();
		// The empty-list prompt appears only after the server's answer, hence the wait.
		waitUntil(() -> texts(main).contains("还没有随手拍，点击发布"));
		main.findViewById(R.id.llclick_send_my_shoot).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void praiseAndReportFromTheListReachTheServer() throws Exception {
		postShoot(login(), "桥下的流浪猫");
		MainActicityBottomMenu main = openShoot();
		int at = waitForPost(main, R.id.xlvreadilyShoot, "桥下的流浪猫");
		// post is the adapter's own item object, so the isPraised check below shows the praise
		// updated it in place.
		NewListItemDataClass.NewListInfo post = (NewListItemDataClass.NewListInfo) adapter(main, R.id.xlvreadilyShoot).getItem(at);

		row(main, R.id.xlvreadilyShoot, at).findViewById(R.id.llclickzan).performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// The back end's store must now hold user 1's praise for this post's id.
		assertTrue(CommentApi.isPraised(backend.Store.userById(1), "2", post.id));
		assertEquals("1", post.isPraised);

		row(main, R.id.xlvreadilyShoot, at).findViewById(R.id.llmoreone).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		// In the square the more menu hides llcollect; in the own-posts test that entry deletes.
		assertEquals(View.GONE, more.findViewById(R.id.llcollect).getVisibility());
		more.findViewById(R.id.llrepoetnewsdetail).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		report.findViewById(R.id.btreportsubmit).performClick();
		// With no type checked, this toast is already there with no wait.
		assertEquals("至少选择一个举报类型才可以提交", ShadowToast.getTextOfLatestToast());
		// Two types are checked; they arrive as the codes "1,3,", each followed by a comma.
		report.findViewById(R.id.rladvertisement).performClick();
		report.findViewById(R.id.rlrepeat).performClick();
		report.findViewById(R.id.btreportsubmit).performClick();
		waitUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		// The newest entry of CommentApi.reports is the one this submit added.
		CommentApi.Report last = CommentApi.reports.get(CommentApi.reports.size() - 1);
		assertEquals(post.id, last.sourceId);
		assertEquals("1,3,", last.reportCodes);
	}

	@Test
	public void shareReachesTheShareStandInWithThePostsTitleAndLink() {
		MainActicityBottomMenu main = openShoot();
		int at = waitForPost(main, R.id.xlvreadilyShoot, "老街改造完工，石板路和老字号都回来了");
		NewListItemDataClass.NewListInfo post = (NewListItemDataClass.NewListInfo) adapter(main, R.id.xlvreadilyShoot).getItem(at);
		row(main, R.id.xlvreadilyShoot, at).findViewById(R.id.llmoreone).performClick();
		// The click fills ShareAction.lastShare before it returns; only the success toast needs a
		// wait.
		ShadowDialog.getLatestDialog().findViewById(R.id.llshare_wxfriend).performClick();
		assertEquals("老街改造完工，石板路和老字号都回来了", ShareAction.lastShare.title);
		assertEquals("http://api.app.example/views/shoot/" + post.id + ".html", ShareAction.lastShare.targetUrl);
		waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void removingOnesOwnPostTakesItOffTheServer() throws Exception {
		postShoot(login(), "张三要删除的随手拍");
		MainActicityBottomMenu main = openShoot();
		main.findViewById(R.id.tvmyshoot).performClick();
		int at = waitForPost(main, R.id.xlvmyreadilyShoot, "张三要删除的随手拍");
		// The id is kept before deleting, since a row position means nothing once the list
		// changes.
		String id = ((NewListItemDataClass.NewListInfo) adapter(main, R.id.xlvmyreadilyShoot).getItem(at)).id;

		row(main, R.id.xlvmyreadilyShoot, at).findViewById(R.id.llmoreone).performClick();
		Dialog more = ShadowDialog.getLatestDialog();
		// In the own-posts list the more menu hides the praise entry, and llcollect deletes the
		// post.
		assertEquals(View.GONE, more.findViewById(R.id.llpopclickzan).getVisibility());
		more.findViewById(R.id.llcollect).performClick();
		waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// ShootApi.post gives null once the back end has removed the post.
		assertNull(ShootApi.post(id));
		// Waits until the list has entries, so the loop below has items to check.
		waitUntil(() -> adapter(main, R.id.xlvmyreadilyShoot).getCount() > 0);
		for (int i = 0; i < adapter(main, R.id.xlvmyreadilyShoot).getCount(); i++) {
			assertFalse(id.equals(((NewListItemDataClass.NewListInfo) adapter(main, R.id.xlvmyreadilyShoot).getItem(i)).id));
		}
	}
}
