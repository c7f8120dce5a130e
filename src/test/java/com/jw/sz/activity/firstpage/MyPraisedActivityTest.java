/*
 * Checks the praised screen. One user's comment, saved directly on the back end, is praised by a
 * second user through the app. The author then logs in and sees who praised which comment.
 */
package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.MyCommentActivityTest.commentsOn;
import static com.jw.sz.activity.firstpage.MyCommentActivityTest.saved;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.click;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.loginNewUser;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.logout;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.newUser;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.NewCommentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MyPraisedActivityTest extends AppTestBase {

	@Test
	public void praiseOfMyCommentElsewhereIsListed() {
		// The comment's author is created without logging in, so the praise comes from another
		// account.
		saved(newUser("13900000051", "吴十").id, "1003", "城市更新好", 0);
		loginNewUser("13900000052", "郑十一");
		NewCommentActivity list = commentsOn("1003", "我市启动新一轮城市更新行动");
		waitUntil(() -> texts(list).contains("城市更新好"));
		click(list, R.id.llclickzan);
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		logout();

		// Logs in as the author, with the "pw" password `newUser` gives every test user.
		login("13900000051", "pw");
		Activity praised = open(R.id.tv_paike);
		waitUntil(() -> texts(praised).contains("郑十一"));
		// The third and fourth texts on screen are the praiser's name and the action. The sixth
		// quotes the praised comment.
		assertEquals(Arrays.asList("郑十一", "赞了我的评论"), texts(praised).subList(2, 4));
		assertEquals("我的评论: 城市更新好", texts(praised).get(5));
	}
}
