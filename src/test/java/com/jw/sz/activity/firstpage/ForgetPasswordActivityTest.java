/*
 * Checks the password-reset flow end to end. It covers requesting a code for a phone number,
 * entering the code the back end sent with a new password, and then logging in with that password
 * through the alternative login screen.
 */
package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.click;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.newUser;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.next;
import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.TextUtils;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;

import backend.Store;
import backend.UserApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswordActivityTest extends AppTestBase {

	@Test
	public void aResetPasswordLogsInThroughTheOtherLoginScreen() {
		// The user exists on the back end before the reset, with its original password.
		Store.User known = newUser("13900000021", "王五");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.forgetPassword);
		ForgetPasswordActivity forget = (ForgetPasswordActivity) next(login);
		type(forget, R.id.et_phone, "13900000021");
		click(forget, R.id.btn_sendCode);
		// `sentCaptcha` returns null until the code request reaches the back end.
		waitUntil(() -> UserApi.sentCaptcha("13900000021") != null);
		type(forget, R.id.et_code, UserApi.sentCaptcha("13900000021"));
		type(forget, R.id.et_pwd, "newpass");
		click(forget, R.id.tv_commit);
		waitUntil(forget::isFinishing);
		assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());

		// The login screen stays open after the reset screen finishes, so the other login entry is
		// tapped on it.
		click(login, R.id.tv_loginHuaLongWang);
		LoginHualongWangActivity other = (LoginHualongWangActivity) next(login);
		type(other, R.id.et_name, "13900000021");
		type(other, R.id.et_pwd, "newpass");
		click(other, R.id.tv_login);
		waitUntil(() -> !TextUtils.isEmpty(user().getToken()));
		// The token must resolve to the very same back-end user object that was created.
		assertSame(known, Store.userByToken(user().getToken()));
	}
}
