/*
 * Tests the problem report screen, reached from the personal centre. It picks a type, a place, a
 * picture and its description, saves, and checks the report WorkApi's sibling PoliticsApi stored.
 * Location comes from system properties set before login and cleared after each test. One test
 * repeats the save under a decimal-comma default locale, and one checks the login and empty-text
 * guards. The helpers follow the user's path: addPicture goes through the album, and send fills
 * the form and waits for the new report.
 */
package com.jw.sz.activity;

import static com.jw.sz.activity.PoliticsSteps.choose;
import static com.jw.sz.activity.PoliticsSteps.next;
import static com.jw.sz.activity.PoliticsSteps.pictureInMediaStore;
import static com.jw.sz.activity.PoliticsSteps.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.GridView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.activity.firstpage.PersonalCenterActivity;
import com.jw.sz.view.BottomDiaogThreeButton;

import backend.PoliticsApi;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UpdateProblemActivityTest extends AppTestBase {

	/** From the home page's personal centre to the problem report. */
	private UpdateProblemActivity openUpdateProblem() {
		// The report screen is opened from the personal centre, not started directly.
		PersonalCenterActivity centre = PoliticsSteps.personalCentre();
		centre.findViewById(R.id.linear_updateproblem).performClick();
		return next(centre, UpdateProblemActivity.class);
	}

	@After
	public void forgetTheLocation() {
		// Clears the location each test may set, so later tests do not inherit it.
		System.clearProperty("location.lat");
		System.clearProperty("location.lng");
		System.clearProperty("location.addr");
		System.clearProperty("location.poi");
	}

	/** Adds the album's first picture to the report, as the user picks it. */
	private static void addPicture(UpdateProblemActivity report) {
		((GridView) report.findViewById(R.id.gvaddpicture)).getChildAt(0).performClick();
		((BottomDiaogThreeButton) ShadowDialog.getLatestDialog()).getButton2().performClick();
		// The dialog from the grid's first cell starts the album through its second button.
		// Position 0 there is the first picture in the album.
		ReadLocalImageActivity album = next(report, ReadLocalImageActivity.class);
		((GridView) album.findViewById(R.id.gvlocalimage)).performItemClick(null, 0, 0);
		album.findViewById(R.id.tv_right).performClick();
		returnResult(report, album);
	}

	/** Types the description and phone, sends, and returns the report the back end saved. */
	private static PoliticsApi.Report send(UpdateProblemActivity report) {
		((EditText) report.findViewById(R.id.etShopDescribe)).setText("路面有一个大坑");
		((EditText) report.findViewById(R.id.etUpdateProblemPhone)).setText("13800000001");
		// Saving is asynchronous. The new report is the one appended after the reports counted
		// here, at index before.
		int before = PoliticsApi.reports().size();
		report.findViewById(R.id.tvSaveUpDataPeoblem).performClick();
		waitUntil(() -> PoliticsApi.reports().size() > before);
		return PoliticsApi.reports().get(before);
	}

	/** Logs in at the located place, with a picture in the album, and opens 问题上报. */
	private UpdateProblemActivity openAtThePlaceWithAPicture() throws Exception {
		// Set before login and before the screen opens, so the lookup finds this place.
		System.setProperty("location.lat", "29.351");
		System.setProperty("location.lng", "108.767");
		System.setProperty("location.addr", "桃花源大道 8 号");
		login();
		pictureInMediaStore("pothole.png");
		return openUpdateProblem();
	}

	@Test
	public void reportWithTypeColumnPlaceAndPictureIsSavedWithItsPicture() throws Exception {
		System.setProperty("location.poi", "人民广场,汽车站");
		UpdateProblemActivity report = openAtThePlaceWithAPicture();

		report.findViewById(R.id.rlname).performClick();
		waitUntil(() -> shadowOf(report).peekNextStartedActivity() != null);
		ChooseColumnUpdateProblemActivity types = next(report, ChooseColumnUpdateProblemActivity.class);
		// The type list's third text shows the expected type name.
		assertEquals("市政设施", texts(types).get(2));
		// Row 1 is the type the saved report's event id below comes from.
		choose(report, types, 1);
		report.findViewById(R.id.tvLocation).performClick();
		BaiduMapLocationActivity map = next(report, BaiduMapLocationActivity.class);
		waitUntil(() -> texts(map).contains("人民广场"));
		// As on the release screen, row 1 of the map's list is the first name from location.poi,
		// and it becomes the report's address.
		choose(report, map, 1);
		addPicture(report);
		report.findViewById(R.id.rldescribe).performClick();
		DescribeBigPicActivity describe = next(report, DescribeBigPicActivity.class);
		((EditText) describe.findViewById(R.id.etdescribe)).setText("坑在路中间");
		describe.findViewById(R.id.tv_right).performClick();
		returnResult(report, describe);
		PoliticsApi.Report saved = send(report);
		assertEquals("SZSS", saved.eventId);
		assertEquals("人民广场", saved.address);
		// The latitude is written with six decimals: 29.351 becomes 29.351000.
		assertEquals("29.351000", saved.coordX);
		// The reporter's name comes from the logged-in account.
		assertEquals("张三", saved.reporterName);
		assertEquals(1, saved.imgs.size());
		waitUntil(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		// Once the success toast shows, the description is emptied for the next report.
		assertEquals("", ((EditText) report.findViewById(R.id.etShopDescribe)).getText().toString());

		// the next report's picture starts with no description
		addPicture(report);
		report.findViewById(R.id.rldescribe).performClick();
		// The description typed for the saved report's picture does not carry over to the next
		// picture.
		assertEquals("", ((EditText) next(report, DescribeBigPicActivity.class).findViewById(R.id.etdescribe)).getText().toString());
	}

	@Test
	public void onADeviceWithDecimalCommasTheReportsPlaceIsSentWithADecimalPoint() throws Exception {
		Locale locale = Locale.getDefault();
		// The German locale writes decimals with a comma. The old default is restored in finally
		// so other tests keep their own.
		Locale.setDefault(Locale.GERMANY);
		try {
			UpdateProblemActivity report = openAtThePlaceWithAPicture();
			report.findViewById(R.id.rlname).performClick();
			waitUntil(() -> shadowOf(report).peekNextStartedActivity() != null);
			choose(report, next(report, ChooseColumnUpdateProblemActivity.class), 1);
			addPicture(report);
			PoliticsApi.Report saved = send(report);
			assertEquals("29.351000", saved.coordX);
			// Both coordinates are still sent with a decimal point.
			assertEquals("108.767000", saved.coordY);
			report.findViewById(R.id.tvLocation).performClick();
			BaiduMapLocationActivity map = next(report, BaiduMapLocationActivity.class);
			waitUntil(() -> texts(map).contains("桃花源大道 8 号"));
			// Row 0 shows the located address. The latitude it hands back also uses a decimal
			// point.
			choose(report, map, 0);
			assertEquals("29.351000", shadowOf(map).getResultIntent().getStringExtra("latitude"));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void withoutLoginSavingLeadsToLoginAndAnEmptyTextIsRefused() {
		UpdateProblemActivity report = openUpdateProblem();
		report.findViewById(R.id.tvSaveUpDataPeoblem).performClick();
		// Not logged in, so saving opens LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

		login();
		UpdateProblemActivity again = openUpdateProblem();
		EditText text = (EditText) again.findViewById(R.id.etShopDescribe);
		text.setText("路灯");
		text.getText().clear(); // the user deletes what they typed
		again.findViewById(R.id.tvSaveUpDataPeoblem).performClick();
		// Text typed and then deleted counts as empty. It is refused with a toast, and no screen
		// is started.
		assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
