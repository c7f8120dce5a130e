/*
 * Shows the same web page as the answer screen and only retitles the top bar as 地图 once the
 * parent's onCreate has run.
 */
package com.jw.sz.activity.welcome;

import android.os.Bundle;

import com.jw.sz.activity.AnswerActivity;

/**
 * 地图页：加载网页地图（与问答页同一网页页面），网页可通过 AppJsObj.openLocationService 取得当前位置
 */
public class MapActivity extends AnswerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_top_title.setText("地图");
	}
}
