package com.jw.sz.activity.fivepage;

import android.support.v4.app.Fragment;

/**
 * 底部菜单的备用页面：主界面只声明并隐藏它，没有内容
 */
public class F5_fivef extends Fragment {
}
