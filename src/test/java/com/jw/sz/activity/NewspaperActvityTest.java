/*
 * Checks the newspaper screen opened from the 九龙群团 column. It lists the editions and their
 * articles, and an article opens in the news detail screen, whose related news are the column's
 * other articles. With the server unreachable it shows articles kept in the app's database, one
 * copy of each even after two visits. openNewspaper follows the user's path and waits for the last
 * article title before returning.
 */
package com.jw.sz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.InfoColumns;
import com.jw.sz.dataclass.NewListItemDataClass;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class NewspaperActvityTest extends AppTestBase {

	@Test
	public void newspaperColumnShowsTheEditionsAndOpensAnArticle() {
		NewspaperActvity paper = openNewspaper();
		assertTrue(texts(paper).containsAll(Arrays.asList("九龙群团", "团市委启动青年志愿服务季", "第1版", "市妇联举办家庭教育公益课堂", "第2版")));

		InfoColumns.tap(paper.findViewById(R.id.xlvJiuLongQunTuan), "市妇联举办家庭教育公益课堂");
		Intent article = shadowOf(paper).getNextStartedActivity();
		assertEquals(NewDetailActivity.class.getName(), article.getComponent().getClassName());
		// show checks the intent's title and completes the page load, so related news can load.
		NewDetailActivity detail = NewDetailActivityTest.show(article, "市妇联举办家庭教育公益课堂");
		// the column's other articles are its related news, and open in their own detail
		waitUntil(() -> texts(detail).contains("团市委启动青年志愿服务季"));
		NewDetailActivityTest.click(detail.getWindow().getDecorView(), "市总工会为一线职工送清凉");
		Intent related = shadowOf(detail).getNextStartedActivity();
		assertEquals("市总工会为一线职工送清凉", ((NewListItemDataClass.NewListInfo) related.getSerializableExtra("newscontent")).title);
	}

	@Test
	public void withoutTheServerTheCachedEditionsAreShown() throws Exception {
		// An online visit comes first, and its intent then opens a new screen inside offline.
		Intent opened = openNewspaper().getIntent();
		offline(() -> {
			NewspaperActvity offline = Robolectric.buildActivity(NewspaperActvity.class, opened).setup().get();
			ListView list = (ListView) offline.findViewById(R.id.xlvJiuLongQunTuan);
			waitUntil(() -> texts(offline).contains("市总工会为一线职工送清凉"));
			// rows read back from the app's database carry their row number; the server's carry none
			assertTrue(((NewListItemDataClass.NewListInfo) list.getItemAtPosition(1)).getIndex() > 0);
		});
	}

	@Test
	public void aSecondVisitKeepsOneCopyOfEachArticleForOfflineUse() throws Exception {
		openNewspaper();
		Intent opened = openNewspaper().getIntent();
		offline(() -> {
			NewspaperActvity offline = Robolectric.buildActivity(NewspaperActvity.class, opened).setup().get();
			ListView list = (ListView) offline.findViewById(R.id.xlvJiuLongQunTuan);
			waitUntil(() -> texts(offline).contains("市总工会为一线职工送清凉"));
			// After two online visits the offline list still counts three article rows, headers
			// and footers left out, so the second visit added no copies.
			assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		});
	}

	/** From the app's start: the 资讯 tab, then the 九龙群团 column, which opens the newspaper. */
	private static NewspaperActvity openNewspaper() {
		// openColumn returns the activity that started the newspaper; its recorded intent must
		// name NewspaperActvity.
		Intent opened = shadowOf(InfoColumns.openColumn("九龙群团")).getNextStartedActivity();
		assertEquals(NewspaperActvity.class.getName(), opened.getComponent().getClassName());
		NewspaperActvity paper = Robolectric.buildActivity(NewspaperActvity.class, opened).setup().get();
		waitUntil(() -> texts(paper).contains("市总工会为一线职工送清凉"));
		return paper;
	}
}
