/*
 * Shows the problem-report screen: a title bar whose back button closes the activity, with
 * UpdateProblemFrageMent placed in the fl_update_problem container.
 */
package com.jw.sz.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.fragement.UpdateProblemFrageMent;

/**
 * 问题上报（个人中心进入）：标题栏加上 UpdateProblemFrageMent
 */
public class UpdateProblemActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_problem_activity);
		((TextView) findViewById(R.id.tv_top_title)).setText("问题上报");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Adds the fragment only on a fresh start, because after recreation the fragment manager
		// restores it itself and adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_update_problem, new UpdateProblemFrageMent()).commit();
		}
	}
}
