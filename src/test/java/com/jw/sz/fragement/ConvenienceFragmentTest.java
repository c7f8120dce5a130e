/*
 * Opens the 便民服务 column and checks the services listed in order under their types. It then follows
 * one service into WebUrlActivity, whose title and loaded address come from the tapped item.
 */
package com.jw.sz.fragement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.InfoColumns;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.activity.webview.WebUrlActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A tall screen, so that every type of service is shown. */
@Config(qualifiers = "h1600dp")
public class ConvenienceFragmentTest extends AppTestBase {

	@Test
	public void convenienceListShowsTheServicesByTypeAndOpensOne() {
		MainActicityBottomMenu main = InfoColumns.openColumn("便民服务");
		View list = main.findViewById(R.id.lv_convenience);
		waitUntil(() -> texts(list).contains("社保查询"));
		// a type named with its logo's address shows the name alone
		assertEquals(Arrays.asList("出行服务", "公交查询", "违章查询", "生活缴费", "水费", "电费", "办事指南", "社保查询"), texts(list));

		InfoColumns.tap(list, "违章查询");
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(WebUrlActivity.class.getName(), opened.getComponent().getClassName());
		// The started intent is used to build WebUrlActivity, so the page shows exactly what the
		// list passed on.
		WebUrlActivity page = Robolectric.buildActivity(WebUrlActivity.class, opened).setup().get();
		assertEquals("违章查询", ((TextView) page.findViewById(R.id.tv_top_title)).getText().toString());
		// The WebView is the first child of the wvWebUrl container, and its last loaded URL must
		// be the service's page.
		WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.wvWebUrl)).getChildAt(0);
		assertEquals("http://api.jiaowei.example/views/convenience/2.html", shadowOf(web).getLastLoadedUrl());
	}
}
