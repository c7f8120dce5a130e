/*
 * Full-screen gallery. onCreate takes the comma-separated image addresses from strImage, or, when
 * that is empty, from the news item's images together with its title and synopsis; empty segments
 * are dropped, so "a,,b" gives two pages. The pager builds one ImageView per page and updates the
 * page number on every selection.
 */
package com.jw.sz.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 图集：左右翻看大图，显示标题、摘要和页码。
 * 图片来自 strImage（逗号分隔的地址），或新闻的 images（newscontent）
 */
public class BigPicActivity extends BaseActivity {
	@ID("iv_back")
	private ImageView iv_back;
	@ID("vpBigPic")
	private ViewPager vpBigPic;
	@ID("tvBigPicTitle")
	private TextView tvBigPicTitle;
	@ID("tvBigPicNum")
	private TextView tvBigPicNum;
	@ID("tvBigPicDesc")
	private TextView tvBigPicDesc;

	private ArrayList<String> mImages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigpic);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String images = getIntent().getStringExtra("strImage");
		NewListItemDataClass.NewListInfo info = (NewListItemDataClass.NewListInfo) getIntent().getSerializableExtra("newscontent");
		// Title and summary are set only in this fallback; when strImage is given they are not
		// touched.
		if (TextUtils.isEmpty(images) && info != null) {
			images = info.images;
			tvBigPicTitle.setText(info.title);
			tvBigPicDesc.setText(info.synopsis);
		}
		if (!TextUtils.isEmpty(images)) {
			for (String image : images.split(",")) {
				if (!TextUtils.isEmpty(image)) {
					mImages.add(image);
				}
			}
		}

		vpBigPic.setAdapter(new BigPicAdapter());
		vpBigPic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showNum(position);
			}
		});
		// The listener fires only on changes, so the first page's number is set here.
		showNum(0);
	}

	/** 右滑是翻到上一张，不关闭页面 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/** 页码，如 1/3 */
	private void showNum(int position) {
		tvBigPicNum.setText(mImages.size() == 0 ? "" : (position + 1) + "/" + mImages.size());
	}

	private class BigPicAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by the view itself, which instantiateItem returns.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new view per page; destroyItem removes it again, so only the pages the pager keeps
			// alive hold views.
			ImageView imageView = new ImageView(BigPicActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage(mImages.get(position), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
