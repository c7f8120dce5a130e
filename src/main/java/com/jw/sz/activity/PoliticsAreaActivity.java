/*
 * Lets the user pick a region for a politics post. On start it requests the REGION basic data and
 * fills two parallel lists: one of full entries, and one of their names for the ArrayAdapter. A
 * tap returns the chosen entry's code and name as a PoliticsAreaVo under "area" with RESULT_OK;
 * leaving through the back button sets no result.
 */
package com.jw.sz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.config.Configs;
import com.jw.sz.dataclass.BasicDataByTypeDataClass;
import com.jw.sz.dataclass.PoliticsAreaVo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 问政的所属区域选择：区域取自基础数据（类型 REGION），选中后以 "area"（PoliticsAreaVo）返回
 */
public class PoliticsAreaActivity extends BaseActivity {
	/**
	 * Entries in areas and names share indexes, so a list position picks the matching entry.
	 */
	private final List<BasicDataByTypeDataClass.DataListUpdateProblem> areas = new ArrayList<BasicDataByTypeDataClass.DataListUpdateProblem>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.politics_choose_list);
		((TextView) findViewById(R.id.tv_top_title)).setText("选择区域");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView lvArea = (ListView) findViewById(R.id.lv_choose);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		lvArea.setAdapter(adapter);
		lvArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BasicDataByTypeDataClass.DataListUpdateProblem area = areas.get(position);
				Intent data = new Intent();
				data.putExtra("area", new PoliticsAreaVo(area.code, area.name));
				setResult(RESULT_OK, data);
				finish();
			}
		});

		// This request carries only the type, with no app id, session or token.
		RequestParams params = new RequestParams("https://api.service.example/basic/getBasicDataByType.html");
		params.addBodyParameter("type", "REGION");
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				BasicDataByTypeDataClass bdbtdc = new BasicDataByTypeDataClass();
				bdbtdc.getDataClassFromStr(result);
				if ("0".equals(bdbtdc.code) && bdbtdc.data != null && bdbtdc.data.dataList != null) {
					// Entries are appended without clearing; the request runs once per onCreate.
					for (BasicDataByTypeDataClass.DataListUpdateProblem area : bdbtdc.data.dataList) {
						areas.add(area);
						names.add(area.name);
					}
					adapter.notifyDataSetChanged();
				} else {
					// Without a server message the generic request-failure text is shown.
					showToast(TextUtils.isEmpty(bdbtdc.msg) ? Configs.REQUEST_FAIL : bdbtdc.msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				showToast(Configs.INTENT_ERROR);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
