/*
 * Weibo share callback screen from the Umeng social library; if the parent's setup throws, the
 * screen closes instead.
 */
package com.jw.sz.activity;

import android.os.Bundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            //父类初始化出错时直接关闭页面
            finish();
        }
    }
}
