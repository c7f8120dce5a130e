/*
 * Lets the user caption each image before upload. onCreate drops blank entries and the "add"
 * placeholder from imagelist, pairs each remaining image with the caption at the same index in
 * imgDescs, and builds one page per image. A single EditText serves every page: its text is saved
 * to the page being left before the next caption is shown, and "完成" saves the current page and
 * returns all captions joined by commas.
 */
package com.jw.sz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.adapter.MyPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 逐张查看要上传的图片并填写描述：左右滑动换图，点“完成”把描述按图片顺序用逗号连接，
 * 以 "describeStr" 返回（没写描述的用空格占位，描述里的逗号换成中文逗号）
 */
public class DescribeBigPicActivity extends BaseActivity implements View.OnClickListener {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("tv_top_title")
	private TextView tv_top_title;
	@ID("tv_right")
	private TextView tv_right;
	@ID("vpdescribe")
	private ViewPager vpdescribe;
	@ID("etdescribe")
	private EditText etdescribe;

	/** 图片路径（不含末尾的添加按钮） */
	private ArrayList<String> mListImage = new ArrayList<String>();
	/** 每张图片的描述 */
	private ArrayList<String> mListDescribe = new ArrayList<String>();
	/**
	 * Index of the page whose caption the EditText currently holds; saveCurrent writes back to
	 * this index.
	 */
	private int current = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_describebigpic);
		ArrayList<String> images = getIntent().getStringArrayListExtra("imagelist");
		ArrayList<String> descs = getIntent().getStringArrayListExtra("imgDescs");
		if (images != null) {
			for (String image : images) {
				if (!TextUtils.isEmpty(image) && !image.equals("add")) {
					mListImage.add(image);
				}
			}
		}
		ArrayList<View> pages = new ArrayList<View>();
		for (int i = 0; i < mListImage.size(); i++) {
			// Missing or null captions become empty strings, so both lists always have the same
			// size.
			mListDescribe.add(descs != null && descs.size() > i && descs.get(i) != null ? descs.get(i).trim() : "");
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage("file://" + mListImage.get(i), imageView);
			pages.add(imageView);
		}
		iv_back.setOnClickListener(this);
		tv_right.setText("完成");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setOnClickListener(this);
		vpdescribe.setAdapter(new MyPagerAdapter(pages));
		vpdescribe.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Saving must come first: showPage moves current to the new page and replaces the
				// text, which would otherwise lose the edit.
				saveCurrent();
				showPage(position);
			}
		});
		showPage(0);
	}

	private void showPage(int position) {
		current = position;
		tv_top_title.setText((mListImage.size() == 0 ? 0 : position + 1) + "/" + mListImage.size());
		etdescribe.setText(mListDescribe.size() > position ? mListDescribe.get(position) : "");
	}

	private void saveCurrent() {
		if (mListDescribe.size() > current) {
			mListDescribe.set(current, etdescribe.getText().toString().trim());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_right:
				// The page on screen is saved here because it was never left through a page
				// change.
				saveCurrent();
				StringBuffer describeStr = new StringBuffer();
				for (int i = 0; i < mListDescribe.size(); i++) {
					if (i > 0) {
						describeStr.append(",");
					}
					// Commas inside a caption become full-width ones and empty captions a single
					// space, so splitting on commas gives one entry per image; "sea", "" and "a,b"
					// give "sea, ,a，b". The space matters at the end, where String.split drops
					// trailing empty strings.
					String describe = mListDescribe.get(i).replace(",", "，");
					describeStr.append(TextUtils.isEmpty(describe) ? " " : describe);
				}
				Intent intent = new Intent();
				intent.putExtra("describeStr", describeStr.toString());
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}
}
