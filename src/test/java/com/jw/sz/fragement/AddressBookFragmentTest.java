/*
 * Tests the 通讯录 tab: the people sub-tab grouped under initial letters, and the organisation
 * sub-tab. It also checks that expanding an organisation lists its members and that tapping one
 * opens ContactInfoActivity with that contact's id. openContactsTab is public and static and waits
 * for a known name, so other tests can start from a loaded contacts tab.
 */
package com.jw.sz.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.ContactInfoActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressBookFragmentTest extends AppTestBase {

	/** The app's start with the 通讯录 tab chosen; its first sub-tab (people) is loaded. */
	public static MainActicityBottomMenu openContactsTab() {
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu4).performClick();
		waitUntil(() -> texts(main).contains("王建国"));
		return main;
	}

	@Test
	public void contactsTabShowsThePeopleAndTheOrganisations() {
		MainActicityBottomMenu main = openContactsTab();
		// Each initial letter, such as C, L or W, heads its group of people, and 陈立's phone number
		// appears with him.
		assertTrue(texts(main).containsAll(Arrays.asList("C", "陈立", "13900000104", "L", "刘洋", "李四", "W", "王建国")));

		// relativeLayout2 switches to the organisations, and the people list is no longer shown.
		main.findViewById(R.id.relativeLayout2).performClick();
		waitUntil(() -> texts(main).contains("市交通运输局"));
		assertTrue(texts(main).containsAll(Arrays.asList("市政府办公厅", "办公室", "文秘科", "信息科", "规划建设处")));
		assertFalse(texts(main).contains("陈立"));
	}

	@Test
	public void openingAnOrganisationListsItsPeople() {
		MainActicityBottomMenu main = openContactsTab();
		main.findViewById(R.id.relativeLayout2).performClick();
		waitUntil(() -> texts(main).contains("信息科"));
		ExpandableListView orgs = null;
		// The organisation list lives in a child fragment of the fragment in
		// fl_mainbottom_content. The ZuzhiFragementNew is therefore searched for among that
		// fragment's child fragments.
		for (Fragment fragment : main.getSupportFragmentManager().findFragmentById(R.id.fl_mainbottom_content).getChildFragmentManager().getFragments()) {
			if (fragment instanceof ZuzhiFragementNew) {
				orgs = (ExpandableListView) fragment.getView().findViewById(R.id.listView);
			}
		}
		assertFalse(texts(orgs).contains("陈立"));
		// 信息科 is the fourth organisation; a tap opens it
		orgs.performItemClick(orgs.getChildAt(3), 3, orgs.getItemIdAtPosition(3));
		ExpandableListView list = orgs;
		waitUntil(() -> texts(list).containsAll(Arrays.asList("李四", "陈立")));
		// Each organisation is followed by its member count. Once expanded, 信息科's two members come
		// right after its count.
		assertEquals(Arrays.asList("市政府办公厅", "1", "办公室", "2", "文秘科", "1", "信息科", "2", "李四", "陈立"),
				texts(orgs).subList(0, 10));

		// Child 5 is the second member row, 陈立, whose id 104 must reach the contact card.
		orgs.getChildAt(5).performClick();
		Intent card = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactInfoActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("104", card.getStringExtra("id"));
	}
}
