/*
 * Tests the 商情 shop list under the second tab: ordering by distance from Configs.lat/lng, and
 * narrowing through the kind and area drop menus. It also covers the detail page a shop opens and
 * distance ordering when the default locale writes decimals with commas. Configs.lat and
 * Configs.lng are static and shared, so they are set before the main screen is built, and the
 * second test restores them and the locale in finally. shown() reads shop names from the list
 * adapter, and choose() picks an entry from the popup a drop menu opens.
 */
package com.jw.sz.fragement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.NewDetailActivity;
import com.jw.sz.activity.NewDetailActivityTest;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.config.Configs;
import com.jw.sz.dataclass.NewListItemDataClass;
import com.jw.sz.dataclass.ShopInfoDataclass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BusinessInfoFragmentTest extends AppTestBase {

	@Test
	public void shopsAreListedAndNarrowedByCategoryAndRegion() throws Exception {
		Configs.lat = "0.0"; // no location fix yet
		Configs.lng = "0.0";
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu2).performClick();
		waitUntil(() -> texts(main).contains("商情"));
		NewDetailActivityTest.click(main.getWindow().getDecorView(), "商情");
		// nearest first
		waitUntil(() -> shown(main).equals(Arrays.asList("家常菜馆", "河畔茶馆", "老街面馆", "便民洗衣店")));
		settle(); // the menus' entries come by their own requests

		choose(main, R.id.dropmenu_busniess_kind, "餐饮美食");
		// The chosen kind becomes the menu's label.
		assertEquals("餐饮美食", ((TextView) main.findViewById(R.id.dropmenu_busniess_kind)).getText().toString());
		waitUntil(() -> shown(main).equals(Arrays.asList("家常菜馆", "老街面馆")));
		choose(main, R.id.dropmenu_busniess_area, "城东区");
		// The kind and area filters combine, so only the restaurant in 城东区 remains.
		waitUntil(() -> shown(main).equals(Arrays.asList("老街面馆")));
		choose(main, R.id.dropmenu_busniess_kind, "全部");
		// Choosing 全部 resets the label to 种类 and drops the kind filter while the area filter
		// stays, so both 城东区 shops come back.
		assertEquals("种类", ((TextView) main.findViewById(R.id.dropmenu_busniess_kind)).getText().toString());
		waitUntil(() -> shown(main).equals(Arrays.asList("老街面馆", "便民洗衣店")));

		// a shop opens its detail page, whose menu offers only the report
		NewDetailActivityTest.click(main.getWindow().getDecorView(), "便民洗衣店");
		NewDetailActivity detail = NewDetailActivityTest.show(shadowOf(main).getNextStartedActivity(), "便民洗衣店");
		assertTrue(((NewListItemDataClass.NewListInfo) detail.getIntent().getSerializableExtra("newscontent")).url.endsWith("S3"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		detail.findViewById(R.id.tv_right).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.llrepoetnewsdetail).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.llday_night).getVisibility());
	}

	@Test
	public void onADeviceWithDecimalCommasTheNearestShopStillComesFirst() {
		Locale locale = Locale.getDefault();
		// The German locale formats decimals with a comma, yet the shop nearest to the position
		// must still come first.
		Locale.setDefault(Locale.GERMANY);
		try {
			Configs.lat = "30.2741"; // at 老街面馆
			Configs.lng = "120.1551";
			MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
			main.findViewById(R.id.rl_bottom_menu2).performClick();
			waitUntil(() -> texts(main).contains("商情"));
			NewDetailActivityTest.click(main.getWindow().getDecorView(), "商情");
			waitUntil(() -> shown(main).size() == 4);
			assertEquals("老街面馆", shown(main).get(0));
			// At the shop's own coordinates the distance must read 0m, so the distance is worked
			// out and shown under the comma locale.
			assertTrue(texts(main).contains("0m"));
		} finally {
			Locale.setDefault(locale);
			Configs.lat = "0.0";
			Configs.lng = "0.0";
		}
	}

	/** The shop names in the list. */
	static List<String> shown(MainActicityBottomMenu main) {
		ListView list = (ListView) main.findViewById(R.id.busniess_xlistview);
		List<String> names = new ArrayList<String>();
		// The loop counts through the adapter rather than child views, so rows not laid out are
		// still read. Items that are not ShopInfoDataInfo are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof ShopInfoDataclass.ShopInfoDataInfo) {
				names.add(((ShopInfoDataclass.ShopInfoDataInfo) list.getAdapter().getItem(i)).shopName);
			}
		}
		return names;
	}

	/** Opens the drop menu and picks the entry, as a user does. */
	static void choose(MainActicityBottomMenu main, int menu, String entry) {
		main.findViewById(menu).performClick();
		// The drop menu opens a PopupWindow, and the first child of its content view is the entry
		// list.
		ListView list = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (entry.equals(list.getAdapter().getItem(i))) {
				// The row view is built from the adapter for the click, and the position also
				// serves as the id.
				View row = list.getAdapter().getView(i, null, list);
				list.performItemClick(row, i, i);
				return;
			}
		}
		// A missing entry fails at once and is named, instead of the later wait timing out.
		throw new AssertionError(entry + " is not in the menu");
	}
}
