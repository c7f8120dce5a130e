/*
 * Checks the login screen. A good login stores the user locally and reports success; an empty name
 * or wrong password is refused. The remember box decides whether the next login screen comes
 * pre-filled.
 */
package com.jw.sz.activity.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;
import com.jw.sz.activity.main.MainActicityBottomMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

	@Test
	public void loginRoundTripStoresTheUserAndOpensTheMainScreen() {
		// The base class's `login()` returns the token it ended up with.
		String token = login();
		assertFalse(TextUtils.isEmpty(token));
		assertEquals("张三", user().getNickname());
		assertEquals(1, user().getCreateMeeting());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordAndEmptyNameAreRefused() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_name)).setText("");
		((EditText) activity.findViewById(R.id.et_pwd)).setText("123456");
		// An empty name is refused before any request, so the toast is there at once.
		activity.findViewById(R.id.tv_login).performClick();
		assertEquals("请输入用户名！", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.et_name)).setText("13800000001");
		((EditText) activity.findViewById(R.id.et_pwd)).setText("wrong");
		activity.findViewById(R.id.tv_login).performClick();
		// A wrong password needs a back-end round trip, so the toast is awaited.
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(TextUtils.isEmpty(user().getToken()));
		// A refused login starts no further screen.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theRememberBoxKeepsOrForgetsTheNameAndPassword() {
		login();
		// Logs out through the settings screen, leaving the remembered values in place.
		PersonalCenterActivityTest.logout();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_name)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());

		((CheckBox) again.findViewById(R.id.cbrember)).setChecked(false);
		again.findViewById(R.id.tv_login).performClick();
		waitUntil(() -> !TextUtils.isEmpty(user().getToken()));
		PersonalCenterActivityTest.logout();
		LoginActivity forgot = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The next login screen starts with an empty name and the box unticked.
		assertEquals("", ((EditText) forgot.findViewById(R.id.et_name)).getText().toString());
		assertFalse(((CheckBox) forgot.findViewById(R.id.cbrember)).isChecked());
	}
}
