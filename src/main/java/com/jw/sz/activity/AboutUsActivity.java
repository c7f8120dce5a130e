/*
 * Shows the about page: sets the title, wires the back arrow to close with a slide-out animation,
 * and fills the version line from the settings row with id 1.
 */
package com.jw.sz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.dao.SettingDao;
import com.jw.sz.dataclass.SettingClass;

/**
 * 关于我们：应用名称和当前版本（设置表中记录的版本）
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("关于我们");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		// The version shown is the one stored in settings, which BaseActivity.UpDataAppMethod
		// keeps in step with the installed package.
		SettingClass sc = new SettingDao(this).queryForId(1);
		((TextView) findViewById(R.id.tv_version)).setText("当前版本：" + sc.getViewVersion());
	}
}
