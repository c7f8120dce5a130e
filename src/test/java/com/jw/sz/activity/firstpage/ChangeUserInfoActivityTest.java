/*
 * Drives the screen that edits a single field of the user's profile, from the personal centre's
 * contact card. It checks that a valid value is saved on the back end and in the local user
 * record, and that the card shows it both on return and when opened again. It also checks that
 * malformed or blank input is refused and that a stale session is sent back to login. The `commit`
 * helper opens the edit screen with a given intent, types the value and taps commit, without
 * waiting. The tests wait or assert on what follows.
 */
package com.jw.sz.activity.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.ContactInfoActivity;
import com.jw.sz.activity.main.MainActicityBottomMenu;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.fragement.AddressBookFragment;

import backend.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ChangeUserInfoActivityTest extends AppTestBase {

	/**
	 * Returns the screen so callers can read its shadow or `isFinishing`. Any back-end reply comes
	 * later and is awaited by the caller.
	 */
	private static ChangeUserInfoActivity commit(Intent intent, String text) {
		ChangeUserInfoActivity change = Robolectric.buildActivity(ChangeUserInfoActivity.class, intent).setup().get();
		((EditText) change.findViewById(R.id.et_text)).setText(text);
		change.findViewById(R.id.tv_commit).performClick();
		return change;
	}

	@Test
	public void changingOwnInfoSavesItOnTheServerAndShowsOnReturn() {
		login();
		MainActicityBottomMenu main = Robolectric.buildActivity(MainActicityBottomMenu.class).setup().get();
		main.findViewById(R.id.rl_bottom_menu4).performClick();
		// Drops the starts recorded while the main screen was set up. That way the intent read
		// below is the personal centre opened by the tap.
		shadowOf(main).clearNextStartedActivities();
		// The address-book tab lives in a fragment, so its person-centre icon is found by looking
		// through the fragments the menu tap attached.
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof AddressBookFragment) {
				fragment.getView().findViewById(R.id.iv_main_personcenter).performClick();
			}
		}
		PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		center.findViewById(R.id.linear_personalInfo).performClick();
		ContactInfoActivity card = Robolectric.buildActivity(ContactInfoActivity.class,
				shadowOf(center).getNextStartedActivity()).setup().get();
		// The card loads the user asynchronously, so the name only shows after a wait.
		waitUntil(() -> texts(card).contains("张三"));

		card.findViewById(R.id.linear_Email).performClick();
		// The request is kept so the edit screen's result can be handed back to the card further
		// down.
		ShadowActivity.IntentForResult forResult = shadowOf(card).getNextStartedActivityForResult();
		ChangeUserInfoActivity change = commit(forResult.intent, "zs.contacts@mail.example");
		// The title comes from the intent extra the card put on the request.
		assertEquals("修改E-mail", ((TextView) change.findViewById(R.id.tv_top_title)).getText().toString());
		waitUntil(change::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Both the back end's record and the locally stored user must carry the new address.
		assertEquals("zs.contacts@mail.example", Store.userById(1).email);
		assertEquals("zs.contacts@mail.example", user().getEmail());

		// Robolectric does not deliver results on its own. The edit screen's result code and
		// intent are passed to the card by hand.
		shadowOf(card).receiveResult(forResult.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
		assertEquals("zs.contacts@mail.example", ((TextView) card.findViewById(R.id.tv_email)).getText().toString());
		// A fresh card has no handed-back result, so it shows the value only if it reloads it.
		ContactInfoActivity again = Robolectric.buildActivity(ContactInfoActivity.class).setup().get();
		waitUntil(() -> texts(again).contains("zs.contacts@mail.example"));
	}

	@Test
	public void invalidValuesAndAStaleSessionAreRefused() {
		login();
		String email = Store.userById(1).email;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeUserInfoActivity.class)
				.putExtra("title", "修改E-mail").putExtra("type", "email");
		// A value without '@' is refused on the spot with a toast, and the screen stays open.
		ChangeUserInfoActivity change = commit(intent, "zhangsan#mail.example");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());
		// The same intent is reused. Input of only spaces counts as empty.
		commit(intent, "  ");
		assertEquals("修改内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(email, Store.userById(1).email);

		String qq = Store.userById(1).qqCode;
		UserClass uc = user();
		// The local record gets a token the back end does not know, so the next commit is sent
		// with it.
		uc.setToken("stale");
		new UserDao(RuntimeEnvironment.getApplication()).update(uc);
		// `putExtra` overwrites title and type on the same intent, so this commit edits the QQ
		// field.
		Activity stale = commit(intent.putExtra("title", "修改QQ").putExtra("type", "QQ"), "12345");
		shadowOf(stale).clearNextStartedActivities();
		waitUntil(() -> {
			// Peeking leaves the intent in place. The loop keeps polling until a login screen has
			// been started.
			Intent next = shadowOf(stale).peekNextStartedActivity();
			return next != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
		});
		// The refused request leaves the back end's QQ value as it was.
		assertEquals(qq, Store.userById(1).qqCode);
	}
}
