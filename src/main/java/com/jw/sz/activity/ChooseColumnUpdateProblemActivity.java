/*
 * Single-choice list of report categories. The names come from the typeUpdateProblem list in its
 * order, the row at selectorIndex is pre-checked, and tapping a row returns its position as
 * indexSelected, which the caller maps back to its own category list.
 */
package com.jw.sz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.dataclass.BasicDataByTypeDataClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题上报的分类选择：列出传来的分类（"typeUpdateProblem"），标出已选的一项（"selectorIndex"），
 * 点选后以 "indexSelected" 返回所选的序号
 */
public class ChooseColumnUpdateProblemActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.politics_choose_list);
		((TextView) findViewById(R.id.tv_top_title)).setText("问题分类");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ArrayList<BasicDataByTypeDataClass.DataListUpdateProblem> types =
				(ArrayList<BasicDataByTypeDataClass.DataListUpdateProblem>) getIntent().getSerializableExtra("typeUpdateProblem");
		List<String> names = new ArrayList<String>();
		if (types != null) {
			for (BasicDataByTypeDataClass.DataListUpdateProblem type : types) {
				names.add(type.name);
			}
		}
		ListView lvType = (ListView) findViewById(R.id.lv_choose);
		lvType.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lvType.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		// The default of -1 means no row is checked; an index outside the list is ignored as well.
		int selected = getIntent().getIntExtra("selectorIndex", -1);
		if (selected >= 0 && selected < names.size()) {
			lvType.setItemChecked(selected, true);
		}
		lvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// The position equals the index in the passed list because names is built in the
				// same order with no entries skipped.
				data.putExtra("indexSelected", position);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
