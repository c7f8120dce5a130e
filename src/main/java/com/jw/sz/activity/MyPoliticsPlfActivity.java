/*
 * Shows the user's questions and question comments as two pager tabs, with search and a button to
 * ask. The FmToAcDataInterface is set from outside through setFragmentDataInterface and stays null
 * until then; search sends the trimmed text through it and then asks for a reload. Asking first
 * posts a request for the information items to collect, then opens PoliticsIssueActivity for a
 * result, and a RESULT_OK return triggers another reload.
 */
package com.jw.sz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jw.sz.R;
import com.jw.sz.config.Configs;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.fragement.MyPloticsComentFragment;
import com.jw.sz.fragement.MyPolictsFragment;
import com.jw.sz.interfacer.FmToAcDataInterface;
import com.jw.sz.response.WzAdd_back;
import com.jw.sz.util.XUtil;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的问政：两页，我的提问（MyPolictsFragment）和问政评论（MyPloticsComentFragment）。
 * 搜索的文字通过 FmToAcDataInterface 交给提问列表并重新加载；提问、修改或查看详情回来（请求码 291）时通过 FmToAcDataInterface 让提问列表重新加载。
 */
public class MyPoliticsPlfActivity extends BaseActivity {
	/**
	 * Request code for the question screen; onActivityResult reloads only for this code.
	 */
	private static final int WANTPOLIT_BACK_SUCCESS = 291;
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
				askCollectItems();
			}
		});
		final EditText etSearch = (EditText) findViewById(R.id.et_news_search);
		findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Null until setFragmentDataInterface is called, and in that case searching does
				// nothing.
				if (fragmentDataInterface != null) {
					fragmentDataInterface.transmitData(etSearch.getText().toString().trim());
					// The text is sent before the reload is requested so the reload uses the new
					// search.
					fragmentDataInterface.isChange(true);
				}
			}
		});
		// Built once; FragmentPagerAdapter calls getItem only when it has no fragment for a
		// position, and these same instances are returned each time.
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

	/** 先取提问时要收集的提问人信息项（wz/add.html），有就交给提问页，和列表里的修改一样；未登录时提问页提交时再提示登录。 */
	private void askCollectItems() {
		UserClass uc = new UserDao(mContext).queryForId(1);
		RequestParams params = new RequestParams("https://api.transit-portal.example/wz/add.html");
		params.addBodyParameter("appId", Configs.appId);
		// An empty session id and token are sent when no user is stored.
		params.addBodyParameter("sessionId", uc == null ? "" : uc.getSessionId());
		params.addBodyParameter("token", uc == null ? "" : uc.getToken());
		x.http().post(params, new XUtil.MyCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				WzAdd_back addBack = new Gson().fromJson(result, WzAdd_back.class);
				Intent intent = new Intent(mContext, PoliticsIssueActivity.class);
				if (addBack.data != null && addBack.data.size() > 0) {
					// The raw response is passed only when it lists at least one item; otherwise
					// the question screen opens without it.
					intent.putExtra("collectUserString", result);
				}
				startActivityForResult(intent, WANTPOLIT_BACK_SUCCESS);
			}
		});
	}

	public void setFragmentDataInterface(FmToAcDataInterface fragmentDataInterface) {
		this.fragmentDataInterface = fragmentDataInterface;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the question screen reloads the list, and only once the
		// interface has been set.
		if (requestCode == WANTPOLIT_BACK_SUCCESS && resultCode == RESULT_OK && fragmentDataInterface != null) {
			fragmentDataInterface.isChange(true);
		}
	}
}
