package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.MyCommentActivityTest.commentsOn;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.loginNewUser;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.logout;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.newUser;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.next;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.personalCentre;
import static org.junit.Assert.assertEquals;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.NewCommentActivity;

import backend.CommentApi;
import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class MyPraisedActivityTest extends AppTestBase {

	@Test
	public void praiseOfMyCommentElsewhereIsListed() {
		Store.User me = newUser("13900000051", "吴十");
		CommentApi.Comment mine = new CommentApi.Comment();
		mine.sourceId = "1003";
		mine.sourceType = "1";
		mine.userId = me.id;
		mine.content = "城市更新好";
		CommentApi.addComment(mine);

		loginNewUser("13900000052", "郑十一");
		NewCommentActivity list = commentsOn("1003", "我市启动新一轮城市更新行动");
		waitUntil(() -> texts(list).contains("城市更新好"));
		list.findViewById(R.id.llclickzan).performClick();
		waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		logout();

		login("13900000051", "pw");
		PersonalCenterActivity centre = personalCentre();
		centre.findViewById(R.id.tv_paike).performClick();
		MyPraisedActivity praised = (MyPraisedActivity) next(centre);
		waitUntil(() -> texts(praised).contains("郑十一"));
		assertEquals(Arrays.asList("郑十一", "赞了我的评论"), texts(praised).subList(2, 4));
		assertEquals("我的评论: 城市更新好", texts(praised).get(5));
	}
}
