/*
 * Subclass of ViewPageAdapter that behaves the same: one page per View in the list.
 */
package com.jw.sz.adapter;

import android.view.View;

import java.util.ArrayList;

/**
 * ViewPager 适配器：每页是列表中的一个 View（与 ViewPageAdapter 相同）
 */
public class MyPagerAdapter extends ViewPageAdapter {

    public MyPagerAdapter(ArrayList<View> viewList) {
        super(viewList);
    }
}
