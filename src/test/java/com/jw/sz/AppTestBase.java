package com.jw.sz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jw.sz.activity.firstpage.LoginActivity;
import com.jw.sz.dao.UserDao;
import com.jw.sz.dataclass.UserClass;
import com.jw.sz.db.DatabaseHelper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against the back-end replacement (stubs/backend), started on a free port with this
 * JVM's proxy settings pointed at it; helpers wait for xUtils' answers on the main looper and read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startBackend() {
		BackendServer.pointJvmAt(BackendServer.start(0));
	}

	/** Each test gets a new application and database: let its requests end, then forget the helper that holds it. */
	@After
	public void forgetDatabase() throws Exception {
		settle();
		List<String> cleartext = new ArrayList<String>(BackendServer.CLEARTEXT_CALLS);
		BackendServer.CLEARTEXT_CALLS.clear();
		Assert.assertEquals("calls sent in plain http", new ArrayList<String>(), cleartext);
		Field instance = DatabaseHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		DatabaseHelper helper = (DatabaseHelper) instance.get(null);
		if (helper != null) {
			helper.close();
			instance.set(null, null);
		}
	}

	/** Idles the main looper until the condition holds (the app's network answers arrive on other threads). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Waits until xUtils runs no request and the main looper has handled every answer, so that no answer lands
	 * later (in the next test, or after a step that a late answer would undo).
	 */
	public static void settle() throws Exception {
		Field executor = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
		executor.setAccessible(true);
		ThreadPoolExecutor pool = ((PriorityExecutor) executor.get(null)).getThreadPoolExecutor();
		waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** Steps of a test that may throw. */
	public interface Steps {
		void run() throws Exception;
	}

	/** Runs the steps while the back end can't be reached: the https proxy points at a closed port. */
	public static void offline(Steps steps) throws Exception {
		String port = System.getProperty("https.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			steps.run();
		} finally {
			System.setProperty("https.proxyPort", port);
		}
	}

	/** Logs in through the app's login screen, as a user would; returns the stored token. */
	public static String login(String name, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_name)).setText(name);
		((EditText) login.findViewById(R.id.et_pwd)).setText(password);
		login.findViewById(R.id.tv_login).performClick();
		waitUntil(() -> !TextUtils.isEmpty(user().getToken()));
		// the login screen's own start of the main screen is no later screen's start: take it off the started list
		shadowOf(login).getNextStartedActivity();
		return user().getToken();
	}

	/** The seeded user 张三 (see stubs/backend/seed/users.json). */
	public static String login() {
		return login("13800000001", "123456");
	}

	/** The app's local user row. */
	public static UserClass user() {
		return new UserDao(RuntimeEnvironment.getApplication()).queryForId(1);
	}

	/** The texts of the visible text views under root, in layout order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	public static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
