package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeUtil;
import com.ssg.gouwushenqi.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.BindException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ShopServer;

/** Starts the stub backend once, and launches the app as its launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
	static final String TOKEN_B = "token-b-91d2";
	static HttpServer server;

	protected TabbarActivity tabbar;

	@BeforeClass
	public static void startBackend() throws IOException {
		if (server == null) {
			startServer();
		}
	}

	static void startServer() throws IOException {
		try {
			server = ShopServer.start(ShopServer.PORT, Paths.get("stubs/server/shop-data.txt"));
		} catch (BindException alreadyRunning) {
			// the README's start command may have the backend up already
		}
	}

	@Before
	public void resetState() {
		AppFlag.setAccess_token(null);
		ReflectionHelpers.setStaticField(SomeUtil.class, "lastClickTime", 0L);
	}

	protected ShouyeActivity launch(String token) {
		AppFlag.setAccess_token(token);
		tabbar = Robolectric.buildActivity(TabbarActivity.class).setup().get();
		return (ShouyeActivity) tabbar.getCurrentActivity();
	}

	/** Launches and waits until the home screen's list and blocks are loaded. */
	protected ShouyeActivity launchLoaded(String token) {
		final ShouyeActivity home = launch(token);
		waitFor(() -> home.findViewById(R.id.pblayout).getVisibility() == View.GONE
				&& home.findViewById(R.id.Ilbtn).getVisibility() == View.VISIBLE);
		return home;
	}

	protected MeActivity openMe() {
		tap(tabbar.findViewById(R.id.radio_me));
		idle();
		return (MeActivity) tabbar.getCurrentActivity();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run until the condition holds; fails after 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	/** Lets the main looper run for the given time, while loads land. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/** A user's tap, a second after the last one. */
	protected static void tap(View view) {
		later();
		view.performClick();
	}

	/** A second passes, so that the next tap is no fast click. */
	protected static void later() {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
	}

	protected static void touch(View view, int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), action, x, y, 0));
	}

	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps the view and returns the intent of the screen it opened, checking which one. */
	protected static Intent tapOpens(View view, String activity) {
		tap(view);
		Intent intent = nextStarted();
		assertEquals(activity, startedClass(intent));
		return intent;
	}

	protected static String startedClass(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName().replace("com.rp.repai.", "");
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T view(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}
}
