/*
 * Lists image files from the media store, newest first, as file names in a check list, leaving out
 * paths the caller already has. The number of checks allowed is kept in maxCount and enforced on
 * each tap. The Done button shows the count and returns the checked full paths with RESULT_OK. The
 * images list and the adapter's names list are filled together, so list position i maps to
 * images.get(i).
 */
package com.jw.sz.conversation.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择页：列出媒体库中的图片（新的在前），勾选后点“完成”返回路径。
 */
public class MultiImageSelectorActivity extends BaseActivity {
	static final String EXTRA_COUNT = "max_select_count";
	static final String EXTRA_MULTI = "select_count_mode";
	static final String EXTRA_SHOW_CAMERA = "show_camera";
	static final String EXTRA_ORIGIN = "default_list";

	private final List<String> images = new ArrayList<String>();
	private ListView lvImages;
	private TextView tvDone;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.politics_choose_list);
		ArrayList<String> origin = getIntent().getStringArrayListExtra(EXTRA_ORIGIN);
		boolean multi = getIntent().getBooleanExtra(EXTRA_MULTI, true);
		// Example: a limit of 9 with 3 origin paths allows 6, while single mode always allows 1.
		// The value goes below zero when origin exceeds the limit.
		maxCount = multi ? getIntent().getIntExtra(EXTRA_COUNT, 9) - (origin == null ? 0 : origin.size()) : 1;

		((TextView) findViewById(R.id.tv_top_title)).setText("选择图片");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvDone = (TextView) findViewById(R.id.tv_right);
		tvDone.setVisibility(View.VISIBLE);
		tvDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, checkedImages());
				setResult(RESULT_OK, data);
				finish();
			}
		});

		List<String> names = new ArrayList<String>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				while (cursor.moveToNext()) {
					String path = cursor.getString(column);
					// Empty paths and already chosen ones are skipped for both lists, keeping them
					// aligned.
					if (!TextUtils.isEmpty(path) && (origin == null || !origin.contains(path))) {
						images.add(path);
						names.add(new File(path).getName());
					}
				}
			} finally {
				// The cursor is closed even if reading fails.
				cursor.close();
			}
		}
		lvImages = (ListView) findViewById(R.id.lv_choose);
		lvImages.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
		lvImages.setAdapter(new ArrayAdapter<String>(this, multi ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_single_choice, names));
		lvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tap's check is already applied here, so exceeding maxCount means this tap
				// went over and is undone. In single mode at most one row is checked, so this
				// never fires there.
				if (lvImages.isItemChecked(position) && checkedImages().size() > maxCount) {
					lvImages.setItemChecked(position, false);
					showToast("最多还能选择" + Math.max(maxCount, 0) + "张图片");
				}
				showCount();
			}
		});
		showCount();
	}

	private void showCount() {
		// Example: 2 checked with 6 allowed shows 完成(2/6); a negative limit is displayed as 0.
		tvDone.setText("完成(" + checkedImages().size() + "/" + Math.max(maxCount, 0) + ")");
	}

	private ArrayList<String> checkedImages() {
		ArrayList<String> checked = new ArrayList<String>();
		SparseBooleanArray positions = lvImages.getCheckedItemPositions();
		for (int i = 0; i < images.size(); i++) {
			// getCheckedItemPositions can return null, which yields an empty result.
			if (positions != null && positions.get(i)) {
				checked.add(images.get(i));
			}
		}
		return checked;
	}
}
