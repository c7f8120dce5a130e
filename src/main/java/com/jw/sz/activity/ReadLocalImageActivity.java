/*
 * Lists the device's media-store images in a grid and lets the user tick up to picNum of them.
 * readImages fills mListImage once, newest first. Each tap toggles a path in mListSelected,
 * refreshes the done counter and redraws the grid, whose binder checks each cell from that same
 * list. The done button returns the selected paths in tap order under "selectorpicture"; the back
 * button finishes without setting a result.
 */
package com.jw.sz.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.adapter.CommonAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 从手机相册（媒体库中的图片）选取图片：最多选 picNum 张，点“完成”把选中图片的路径
 * 按选取顺序以 "selectorpicture" 返回
 */
public class ReadLocalImageActivity extends BaseActivity implements View.OnClickListener {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	@ID("tv_right")
	private TextView tv_right;
	@ID("gvlocalimage")
	private GridView gvlocalimage;

	/** 可选的张数 */
	private int picNum;
	/** 相册中的图片路径，新的在前 */
	private ArrayList<String> mListImage = new ArrayList<String>();
	/** 选中的图片路径 */
	private ArrayList<String> mListSelected = new ArrayList<String>();
	private CommonAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_readlocalimage);
		// Callers that do not pass picNum get a limit of 9.
		picNum = getIntent().getIntExtra("picNum", 9);
		tv_top_title.setText("相册");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// Runs before the adapter is built, so the grid starts with the full list.
		readImages();
		mAdapter = new CommonAdapter(mContext, mListImage, R.layout.item_localimage, ViewHolder.class, mHandleCallBack);
		gvlocalimage.setAdapter(mAdapter);
		gvlocalimage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = mListImage.get(position);
				if (mListSelected.contains(path)) {
					mListSelected.remove(path);
				} else if (mListSelected.size() >= picNum) {
					showToast("最多只能选择" + picNum + "张图片");
					return;
				} else {
					mListSelected.add(path);
				}
				showSelectedCount();
				mAdapter.notifyDataSetChanged();
			}
		});
		showSelectedCount();
	}

	/** 查询媒体库中的图片 */
	private void readImages() {
		// Only the file path column is read, with the newest additions first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves the grid empty without showing the no-images toast.
		if (cursor == null) {
			return;
		}
		try {
			int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				String path = cursor.getString(column);
				// Rows without a path are skipped.
				if (!TextUtils.isEmpty(path)) {
					mListImage.add(path);
				}
			}
		} finally {
			cursor.close();
		}
		if (mListImage.size() == 0) {
			showToast("相册中没有图片");
		}
	}

	private void showSelectedCount() {
		// For two picks out of nine this shows 完成(2/9).
		tv_right.setText("完成(" + mListSelected.size() + "/" + picNum + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_right:
				Intent intent = new Intent();
				intent.putStringArrayListExtra("selectorpicture", mListSelected);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}

	public static class ViewHolder {
		ImageView ivlocalimage;
		CheckBox cbselected;
	}

	private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {
		@Override
		public void handle(int position, View convertView, ViewGroup parent, Object holder, Object data) {
			ViewHolder viewHolder = (ViewHolder) holder;
			String path = (String) data;
			// The entries are local file paths, so the file scheme is added for ImageLoader.
			ImageLoader.getInstance().displayImage("file://" + path, viewHolder.ivlocalimage);
			// The check state is recomputed on every bind, so a reused cell never keeps another
			// image's tick.
			viewHolder.cbselected.setChecked(mListSelected.contains(path));
		}
	};
}
