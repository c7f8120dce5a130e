/*
 * Checks the favourites screen. A news item is favourited from its comment list and a work
 * document from its detail screen. Each then appears under its own tab of the favourites screen
 * and is removed from the back end by the delete button.
 */
package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.MyCommentActivityTest.commentsOn;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.click;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.loginNewUser;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.open;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.NewCommentActivity;
import com.jw.sz.activity.WorkDetailActivity;

import backend.CommentApi;
import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyCollectionActivityDeleteTest extends AppTestBase {

	@Test
	public void newsAndWorkFavouritesAreListedAndRemovedOnTheServer() throws Exception {
		Store.User me = loginNewUser("13900000061", "冯十二");
		NewCommentActivity news = commentsOn("1002", "市政府常务会议研究部署安全生产工作");
		// Waits until the comment list has loaded before the favourite tap.
		waitUntil(() -> ((TextView) news.findViewById(R.id.tvreplyCount)).getText().length() > 0);
		click(news, R.id.rlmycollect);
		// The favourite icon turns selected once the back end accepts the favourite.
		waitUntil(() -> news.findViewById(R.id.ivcollect).isSelected());
		// The extras use the key names the detail screen reads. The same type and id pair is
		// checked with `isCollected` further down.
		Intent work = new Intent(RuntimeEnvironment.getApplication(), WorkDetailActivity.class).putExtra("title", "重要文件")
				.putExtra("soureType", 21).putExtra("soureId", 1);
		WorkDetailActivity detail = Robolectric.buildActivity(WorkDetailActivity.class, work).setup().get();
		waitUntil(() -> texts(detail).contains("关于做好年度安全生产工作的通知"));
		click(detail, R.id.ivcollect_top);
		waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		Activity favourites = open(R.id.linear_soucang);
		waitUntil(() -> texts(favourites).contains("市政府常务会议研究部署安全生产工作"));
		settle();
		// The assertions below expect the news favourite to be the one removed.
		click(favourites, R.id.btnDelete);
		waitUntil(() -> "删除收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// The removal is checked on the back end directly, not only on screen.
		assertFalse(CommentApi.isCollected(me, "1", "1002"));
		waitUntil(() -> !texts(favourites).contains("市政府常务会议研究部署安全生产工作"));

		((ViewGroup) favourites.findViewById(R.id.ll_tabs)).getChildAt(1).performClick();
		waitUntil(() -> texts(favourites).contains("关于做好年度安全生产工作的通知"));
		assertTrue(CommentApi.isCollected(me, "21", "1"));
		click(favourites, R.id.btnDelete);
		// Deleting a work favourite reports with a different toast than deleting a news favourite.
		waitUntil(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(CommentApi.isCollected(me, "21", "1"));
	}
}
