/*
 * Drives the registration screen in Robolectric and checks the result against the backend's Store
 * and UserApi. The first test enters through the personal centre and types the captcha that
 * UserApi recorded for the number. It then asserts that the new account is the one whose token the
 * app user now holds. The second test tries a malformed number, an already registered number and a
 * wrong captcha, and asserts that no account or token results. The phone number is typed before
 * 发送验证码 is tapped, and the captcha is read only after the send toast has appeared.
 */
package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.click;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.next;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.personalCentre;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;

import backend.Store;
import backend.UserApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends AppTestBase {

	@Test
	public void aUserRegisteredFromThePersonalCentreIsLoggedIn() {
		PersonalCenterActivity centre = personalCentre();
		click(centre, R.id.tv_register);
		// The register tap starts RegisterActivity, and next(centre) yields that started screen so
		// its form can be filled in.
		RegisterActivity register = (RegisterActivity) next(centre);
		type(register, R.id.et_phone, "13900000011");
		click(register, R.id.btn_sendCode);
		// Sending the code is asynchronous, so UserApi has a captcha for this number only once the
		// toast shows. Reading it earlier would type a missing value.
		waitUntil(() -> "验证码已发送，请注意查收！".equals(ShadowToast.getTextOfLatestToast()));
		type(register, R.id.et_code, UserApi.sentCaptcha("13900000011"));
		type(register, R.id.et_pwd, "secret1");
		click(register, R.id.tv_commit);
		waitUntil(register::isFinishing);

		// assertSame, not assertEquals: the account found by login name and the one found by the
		// app's token must be the same Store object. This shows that registration created the
		// account and also logged the app into it.
		assertSame(Store.userByLoginName("13900000011"), Store.userByToken(user().getToken()));
		// The centre was paused behind the register screen. Calling onResume makes it read the
		// login state again, so its first text becomes the phone number.
		centre.onResume();
		assertEquals("13900000011", texts(centre).get(0));
	}

	@Test
	public void registrationRefusesABadNumberAKnownNumberAndAWrongCaptcha() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Ten digits starting with 2 are refused on the device, so this toast is checked at once
		// without waiting.
		type(register, R.id.et_phone, "2380000000");
		click(register, R.id.btn_sendCode);
		assertEquals("无效的手机号码", ShadowToast.getTextOfLatestToast());
		// 13800000002 is already known to the backend. The refusal comes back from the server, so
		// the test waits for it.
		type(register, R.id.et_phone, "13800000002");
		click(register, R.id.btn_sendCode);
		waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		type(register, R.id.et_phone, "13900000012");
		// No captcha was sent for 13900000012, so "000000" cannot match and the server answers
		// 验证码错误.
		type(register, R.id.et_code, "000000");
		type(register, R.id.et_pwd, "secret2");
		click(register, R.id.tv_commit);
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Store.userByLoginName("13900000012"));
		assertTrue(TextUtils.isEmpty(user().getToken()));
	}
}
