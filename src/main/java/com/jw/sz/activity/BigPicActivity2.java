/*
 * Image viewer opened at a chosen picture. Addresses from strImage are trimmed and blanks dropped,
 * descriptions from strImagedescs are trimmed but kept in place, and the start index is parsed and
 * range-checked. Each page is an ImageView that closes the viewer on tap, and every page change
 * refreshes the counter and the description for that position.
 */
package com.jw.sz.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jw.sz.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：strImage 为逗号分隔的图片地址，strImagedescs 为逗号分隔的图片描述，
 * indexStart 为起始显示的图片；点击图片关闭
 */
public class BigPicActivity2 extends BaseActivity {
	@ID("vpbigpic")
	private ViewPager vpbigpic;
	@ID("tvbigpicindex")
	private TextView tvbigpicindex;
	@ID("tvbigpicdesc")
	private TextView tvbigpicdesc;

	private List<String> mListImage = new ArrayList<String>();
	private List<String> mListDesc = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigpic2);
		String strImage = getIntent().getStringExtra("strImage");
		String strImagedescs = getIntent().getStringExtra("strImagedescs");
		if (strImage != null) {
			for (String image : strImage.split(",")) {
				if (!image.trim().isEmpty()) {
					mListImage.add(image.trim());
				}
			}
		}
		if (strImagedescs != null) {
			for (String desc : strImagedescs.split(",")) {
				// Blank descriptions are kept so each one stays at the index of its image.
				mListDesc.add(desc.trim());
			}
		}
		// 起始位置有的调用方传 int，有的传 String
		int indexStart = 0;
		Object start = getIntent().getExtras().get("indexStart");
		if (start != null) {
			try {
				// Going through String handles both forms: an Integer 2 and a String "2" both give
				// 2, while "x" falls back to 0.
				indexStart = Integer.parseInt(String.valueOf(start));
			} catch (NumberFormatException e) {
				indexStart = 0;
			}
		}
		vpbigpic.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mListImage.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(BigPicActivity2.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				ImageLoader.getInstance().displayImage(mListImage.get(position), imageView);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
					}
				});
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vpbigpic.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// An index outside the image list is reset to 0 so the counter matches the page actually
		// shown; with 3 images, a start of 5 shows the first page as "1/3".
		if (indexStart >= 0 && indexStart < mListImage.size()) {
			vpbigpic.setCurrentItem(indexStart);
		} else {
			indexStart = 0;
		}
		showIndex(indexStart);
	}

	private void showIndex(int position) {
		tvbigpicindex.setText(mListImage.isEmpty() ? "" : (position + 1) + "/" + mListImage.size());
		// Positions past the end of the description list show an empty caption.
		tvbigpicdesc.setText(position < mListDesc.size() ? mListDesc.get(position) : "");
	}
}
