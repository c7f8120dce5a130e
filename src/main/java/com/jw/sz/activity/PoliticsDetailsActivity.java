/*
 * Shows one politics post, passed under the key "politcsdetail", as read-only text. Type, region
 * and creation time share one line separated by two spaces, and the view and reply counts follow
 * on a second line, such as 阅读 12  评论 3.
 */
package com.jw.sz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.dataclass.PoliticsHomeVo;

/**
 * 问政详情：显示列表传来的一项（"politcsdetail"）的标题、状态、分类、区域、时间、阅读和评论数、内容
 */
public class PoliticsDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.politics_details_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("问政详情");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		PoliticsHomeVo politics = (PoliticsHomeVo) getIntent().getSerializableExtra("politcsdetail");
		// Without the item there is nothing to show, so the screen closes before any view is
		// filled.
		if (politics == null) {
			finish();
			return;
		}
		((TextView) findViewById(R.id.tv_politics_title)).setText(politics.getTitle());
		((TextView) findViewById(R.id.tv_politics_status)).setText(politics.getStatus());
		((TextView) findViewById(R.id.tv_politics_info)).setText(politics.getTypeStr() + "  " + politics.getRegionName() + "  "
				+ politics.getCreateTime() + "\n阅读 " + politics.getViewCount() + "  评论 " + politics.getReplyCount());
		((TextView) findViewById(R.id.tv_politics_content)).setText(politics.getContent());
	}
}
