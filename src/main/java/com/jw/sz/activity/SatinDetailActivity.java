/*
 * Shows one joke item passed as "SatinInfo": its content, publish time, praise count and reply
 * count. Without the extra, the views keep their layout defaults and only the title is set.
 */
package com.jw.sz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.dataclass.SatinDataClass;

/**
 * 段子详情：内容、发布时间、赞数和评论数
 */
public class SatinDetailActivity extends BaseActivity {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	@ID("tvSatinContent")
	private TextView tvSatinContent;
	@ID("tvSatinTime")
	private TextView tvSatinTime;
	@ID("tvSatinPraiseCount")
	private TextView tvSatinPraiseCount;
	@ID("tvSatinReplyCount")
	private TextView tvSatinReplyCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_satin_detail);
		tv_top_title.setText("段子");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SatinDataClass.SatinInfo satinInfo = (SatinDataClass.SatinInfo) getIntent().getSerializableExtra("SatinInfo");
		if (satinInfo != null) {
			tvSatinContent.setText(satinInfo.content);
			tvSatinTime.setText(satinInfo.onlineTime);
			// A missing count is shown as 0, giving 赞 0; the reply count on the next line works
			// the same way.
			tvSatinPraiseCount.setText("赞 " + (satinInfo.praiseCount == null ? "0" : satinInfo.praiseCount));
			tvSatinReplyCount.setText("评论 " + (satinInfo.replyCount == null ? "0" : satinInfo.replyCount));
		}
	}
}
