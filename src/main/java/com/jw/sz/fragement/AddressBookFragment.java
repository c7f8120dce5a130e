/*
 * Switches between two child fragments, PeopleFragment and ZuzhiFragementNew, using two tabs, with
 * a head icon that opens the personal center. onCreate takes back any children restored under the
 * tags "people" and "zuzhi", so they are reused instead of added twice. Each tab click first
 * restyles the tabs through buttonClick, then setChoiceItem hides both children and shows or adds
 * the chosen one in a single transaction. The root view is built once and detached from any old
 * parent before it is returned.
 */
package com.jw.sz.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jw.sz.R;
import com.jw.sz.activity.BaseFragement;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;

public class AddressBookFragment extends BaseFragement implements View.OnClickListener {
	private View viewFragment = null;
	FragmentManager fManager;

	private PeopleFragment peopleFragment = null;
	private ZuzhiFragementNew zuzhiFragment = null;
	private RelativeLayout relativeLayout1, relativeLayout2;
	private TextView tv1, tv2;
	private View iv1, iv2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After a restore the child manager already holds the children under their tags; on a
		// fresh start both lookups are null and setChoiceItem creates the children when first
		// needed.
		fManager = getChildFragmentManager();
		peopleFragment = (PeopleFragment) fManager.findFragmentByTag("people");
		zuzhiFragment = (ZuzhiFragementNew) fManager.findFragmentByTag("zuzhi");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates and wires the view; later calls return the cached one.
		if (viewFragment == null) {
			viewFragment = inflater.inflate(R.layout.address_book_fragment, container, false);
			initView();
		}

		// The cached view may still belong to its previous container and must be detached before
		// it is returned again.
		ViewGroup parent = (ViewGroup) viewFragment.getParent();
		if (parent != null) {
			parent.removeView(viewFragment);
		}
		return viewFragment;
	}

	private void initView() {

		// 右上角个人图标
		viewFragment.findViewById(R.id.iv_main_personcenter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
				startActivity(intent);
			}
		});

		relativeLayout1 = (RelativeLayout) viewFragment.findViewById(R.id.relativeLayout1);
		relativeLayout2 = (RelativeLayout) viewFragment.findViewById(R.id.relativeLayout2);
		iv1 = viewFragment.findViewById(R.id.iv1);
		iv2 = viewFragment.findViewById(R.id.iv2);
		tv1 = (TextView) viewFragment.findViewById(R.id.tv1);
		tv2 = (TextView) viewFragment.findViewById(R.id.tv2);
		relativeLayout1.setOnClickListener(this);
		relativeLayout2.setOnClickListener(this);
		// The first tab is highlighted and its child shown when the view is built.
		buttonClick(iv1, tv1);
		setChoiceItem(1);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.relativeLayout1: {
			buttonClick(iv1, tv1);
			setChoiceItem(1);
			break;
		}
		case R.id.relativeLayout2: {
			buttonClick(iv2, tv2);
			setChoiceItem(2);
			break;
		}
		}

	}

	/**
	 * Greys both indicators and both labels, then colors the indicator whose id matches view and
	 * the given label; view and text must belong to the same tab.
	 */
	private void buttonClick(View view, TextView text) {
		iv1.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
		iv2.setBackgroundColor(getResources().getColor(R.color.all_bg_color_gray));
		tv1.setTextColor(getResources().getColor(R.color.all_font_gray));
		tv2.setTextColor(getResources().getColor(R.color.all_font_gray));
		if (view.getId() == R.id.iv1) {
			iv1.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
		} else if (view.getId() == R.id.iv2) {
			iv2.setBackgroundColor(getResources().getColor(R.color.app_theme_color));
		}
		text.setTextColor(getResources().getColor(R.color.app_theme_color));
	}

	/**
	 * Hides every existing child, then adds the chosen one on first use or shows it later. Tags
	 * must match the onCreate lookups; an index other than 1 or 2 only hides.
	 */
	private void setChoiceItem(int index) {

		FragmentTransaction fTransaction = fManager.beginTransaction();
		hideFragments(fTransaction);

		switch (index) {
		case 1:
			if (peopleFragment == null) {
				peopleFragment = new PeopleFragment();
				fTransaction.add(R.id.fl_Content, peopleFragment, "people");
			} else {
				fTransaction.show(peopleFragment);
			}
			break;
		case 2:
			if (zuzhiFragment == null) {
				zuzhiFragment = new ZuzhiFragementNew();
				fTransaction.add(R.id.fl_Content, zuzhiFragment, "zuzhi");
			} else {
				fTransaction.show(zuzhiFragment);
			}
			break;
		}
		fTransaction.commit();
	}

	/**
	 * Children not yet created are skipped, so this can run before either tab has been opened.
	 */
	private void hideFragments(FragmentTransaction fTransaction) {
		if (peopleFragment != null) {
			fTransaction.hide(peopleFragment);
		}

		if (zuzhiFragment != null) {
			fTransaction.hide(zuzhiFragment);
		}
	}

}
