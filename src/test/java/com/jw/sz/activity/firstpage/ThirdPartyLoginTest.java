/*
 * Signs in through LoginActivity's Sina button using the identity given in the umeng.openid and
 * umeng.nickname system properties. It then checks that the server Store links that open id to the
 * user whose token the app holds. The properties are set before the activity is built and cleared
 * after each test, so later tests see no identity.
 */
package com.jw.sz.activity.firstpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.text.TextUtils;

import com.jw.sz.AppTestBase;
import com.jw.sz.R;

import backend.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** LoginActivity's sign-in through the share SDK (its stand-in takes the identity from system properties). */
public class ThirdPartyLoginTest extends AppTestBase {

	@After
	public void signOut() {
		System.clearProperty("umeng.openid");
		System.clearProperty("umeng.nickname");
	}

	@Test
	public void aSinaAccountLogsInOnTheServer() {
		System.setProperty("umeng.openid", "sina-4711");
		System.setProperty("umeng.nickname", "微博网友");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_loginSina).performClick();
		// Sign-in finishes asynchronously, and a non-empty token marks the end.
		waitUntil(() -> !TextUtils.isEmpty(user().getToken()));
		assertEquals("微博网友", user().getNickname());
		assertSame(Store.userByOpenId("1", "sina-4711"), Store.userByToken(user().getToken()));
	}
}
