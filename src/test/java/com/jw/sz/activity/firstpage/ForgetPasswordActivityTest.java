package com.jw.sz.activity.firstpage;

import static com.jw.sz.activity.firstpage.PersonalCenterActivityTest.next;
import static com.jw.sz.activity.firstpage.RegisterActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		Store.User known = new Store.User();
		known.loginName = "13900000021";
		known.pwd = "forgotten";
		known.nickName = "王五";
		Store.add(known);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgetPassword).performClick();
		ForgetPasswordActivity forget = (ForgetPasswordActivity) next(login);
		type(forget, R.id.et_phone, "13900000021");
		forget.findViewById(R.id.btn_sendCode).performClick();
		waitUntil(() -> UserApi.sentCaptcha("13900000021") != null);
		type(forget, R.id.et_code, "111111");
		type(forget, R.id.et_pwd, "newpass");
		forget.findViewById(R.id.tv_commit).performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(forget, R.id.et_code, UserApi.sentCaptcha("13900000021"));
		forget.findViewById(R.id.tv_commit).performClick();
		waitUntil(forget::isFinishing);
		assertEquals("密码已重置，请登录", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.tv_loginHuaLongWang).performClick();
		LoginHualongWangActivity other = (LoginHualongWangActivity) next(login);
		type(other, R.id.et_name, "13900000021");
		type(other, R.id.et_pwd, "newpass");
		other.findViewById(R.id.tv_login).performClick();
		waitUntil(() -> !TextUtils.isEmpty(user().getToken()));
		assertEquals("王五", user().getNickname());
		assertTrue(Store.userByToken(user().getToken()) == known);
	}
}
