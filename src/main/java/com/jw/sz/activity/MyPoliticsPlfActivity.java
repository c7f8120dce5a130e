package com.jw.sz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.fragement.MyPloticsComentFragment;
import com.jw.sz.fragement.MyPolictsFragment;
import com.jw.sz.interfacer.FmToAcDataInterface;

/**
 * 我的问政：两页，我的提问（MyPolictsFragment）和问政评论（MyPloticsComentFragment）。
 * 提问、修改或查看详情回来（请求码 291）时通过 FmToAcDataInterface 让提问列表重新加载。
 */
public class MyPoliticsPlfActivity extends BaseActivity {
	private static final int WANTPOLIT_BACK_SUCESS = 291;
	private FmToAcDataInterface fragmentDataInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_politics_plf_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("我的问政");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvAsk = (TextView) findViewById(R.id.tv_right);
		tvAsk.setText("我要问政");
		tvAsk.setVisibility(View.VISIBLE);
		tvAsk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, PoliticsIssueActivity.class), WANTPOLIT_BACK_SUCESS);
			}
		});
		final Fragment[] pages = { new MyPolictsFragment(), new MyPloticsComentFragment() };
		final String[] titles = { "我的提问", "问政评论" };
		ViewPager viewPager = (ViewPager) findViewById(R.id.vp_my_politics);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
	}

	public void setFragmentDataInterface(FmToAcDataInterface fragmentDataInterface) {
		this.fragmentDataInterface = fragmentDataInterface;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == WANTPOLIT_BACK_SUCESS && resultCode == RESULT_OK && fragmentDataInterface != null) {
			fragmentDataInterface.isChange(true);
		}
	}
}
