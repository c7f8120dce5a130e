/*
 * ViewPager adapter whose pages are the given Views themselves. instantiateItem adds the View at
 * that position to the container and returns it as the page key, and destroyItem removes it again.
 */
package com.jw.sz.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器：每页是列表中的一个 View
 */
public class ViewPageAdapter extends PagerAdapter {
    private List<View> mViewList;

    public ViewPageAdapter(List<View> viewList) {
        this.mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the View itself, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // A View can have only one parent, so a list entry must not sit in another container when
        // its page is created.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
