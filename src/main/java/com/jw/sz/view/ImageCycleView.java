package com.jw.sz.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 轮播图：图片翻页、底部显示当前图片的标题和页码圆点，多于一张时定时翻到下一张（最后一张之后回到第一张）
 */
public class ImageCycleView extends FrameLayout {
	/** 自动翻页间隔 */
	private static final long CYCLE_DELAY = 3000;

	private ViewPager mBannerPager;
	private TextView mBannerTitle;
	private LinearLayout mIndicatorGroup;
	private ArrayList<String> mImageUrlList = new ArrayList<String>();
	private ArrayList<String> mImageTitleList = new ArrayList<String>();
	private ImageCycleViewListener mImageCycleViewListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBannerPager = new ViewPager(context);
		mBannerPager.setId(View.generateViewId());
		addView(mBannerPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.HORIZONTAL);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottom.setBackgroundColor(Color.parseColor("#66000000"));
		int padding = dip(8);
		bottom.setPadding(padding, padding / 2, padding, padding / 2);
		mBannerTitle = new TextView(context);
		mBannerTitle.setTextColor(Color.WHITE);
		mBannerTitle.setSingleLine(true);
		bottom.addView(mBannerTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mIndicatorGroup = new LinearLayout(context);
		mIndicatorGroup.setOrientation(LinearLayout.HORIZONTAL);
		bottom.addView(mIndicatorGroup, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		mBannerPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
	}

	/**
	 * 设置要轮播的图片和标题（两表按位置对应）
	 */
	public void setImageResources(ArrayList<String> imageUrlList, ArrayList<String> imageTitleList, ImageCycleViewListener imageCycleViewListener) {
		mImageUrlList = new ArrayList<String>(imageUrlList);
		mImageTitleList = new ArrayList<String>(imageTitleList);
		mImageCycleViewListener = imageCycleViewListener;

		mIndicatorGroup.removeAllViews();
		for (int i = 0; i < mImageUrlList.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip(6), dip(6));
			params.leftMargin = dip(4);
			mIndicatorGroup.addView(dot, params);
		}
		// 只有一张时不显示圆点
		mIndicatorGroup.setVisibility(mImageUrlList.size() > 1 ? View.VISIBLE : View.GONE);
		mBannerPager.setAdapter(new ImageCycleAdapter());
		showPage(0);
		startImageCycle();
	}

	/** 显示第position张的标题，并点亮它的圆点 */
	private void showPage(int position) {
		mBannerTitle.setText(position < mImageTitleList.size() ? mImageTitleList.get(position) : "");
		for (int i = 0; i < mIndicatorGroup.getChildCount(); i++) {
			mIndicatorGroup.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			int count = mImageUrlList.size();
			if (count > 1) {
				mBannerPager.setCurrentItem((mBannerPager.getCurrentItem() + 1) % count);
				mHandler.postDelayed(this, CYCLE_DELAY);
			}
		}
	};

	private void startImageCycle() {
		mHandler.removeCallbacks(mCycleTask);
		if (mImageUrlList.size() > 1) {
			mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startImageCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mCycleTask);
		super.onDetachedFromWindow();
	}

	private int dip(float dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class ImageCycleAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImageUrlList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final String imageUrl = mImageUrlList.get(position);
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						mImageCycleViewListener.onImageClick(imageUrl, position, v);
					}
				}
			});
			container.addView(imageView);
			if (mImageCycleViewListener != null) {
				mImageCycleViewListener.displayImage(imageUrl, imageView);
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 轮播图的图片加载和点击
	 */
	public interface ImageCycleViewListener {
		/** 把imageURL的图片显示到imageView */
		void displayImage(String imageURL, ImageView imageView);

		/** 点击了第position张 */
		void onImageClick(String imageURL, int position, View imageView);
	}
}
