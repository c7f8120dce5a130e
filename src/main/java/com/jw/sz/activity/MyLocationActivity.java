/*
 * Place picker for a comment. Row 0 is a fixed "不显示位置" entry, followed by the non-blank places
 * from listlocation; tapping a row returns its text as location, except row 0, which returns the
 * "点击获取位置" label.
 */
package com.jw.sz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.R;

import java.util.ArrayList;

/**
 * 选择评论（发布）地点：列出定位得到的地点，选中的一项作为 "location" 返回；
 * “不显示位置”返回“点击获取位置”，调用方据此清除地点
 */
public class MyLocationActivity extends BaseActivity {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	@ID("lvlocation")
	private ListView lvlocation;

	private ArrayList<String> mListLocation = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylocation);
		tv_top_title.setText("所在位置");
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Added first so the real places start at position 1.
		mListLocation.add("不显示位置");
		ArrayList<String> list = (ArrayList<String>) getIntent().getSerializableExtra("listlocation");
		if (list != null) {
			for (String place : list) {
				if (place != null && !place.trim().isEmpty()) {
					mListLocation.add(place);
				}
			}
		}
		lvlocation.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mListLocation));
		lvlocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Row 0 returns the label the caller shows when no place is set.
				intent.putExtra("location", position == 0 ? "点击获取位置" : mListLocation.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
