/*
 * Exercises the me tab against the stub backend. Each test sets a token, or none for a logged-out
 * user, opens MeActivity through the tab bar, and runs the main looper until the screen's loads
 * show. It then checks visibility, texts, or the intent a tap starts. The login tests build
 * LoginActivity from the intent the me screen started, so the flag and url it carries decide where
 * a successful login leads. TOKEN_B and "token-a-7f3c" are two users whose data the assertions
 * expect to differ.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.ssg.gouwushenqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

public class MeTest extends ScreenTestBase {

	/**
	 * The token must be set before launch() builds the tab host, and launch() replaces the tabbar
	 * field that openMe() then taps.
	 */
	private MeActivity openMe(String token) {
		launch(token);
		return openMe();
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(MeActivity me, int id) {
		return ((TextView) me.findViewById(id)).getText().toString();
	}

	/**
	 * Robolectric's drawable shadow records the resource a drawable came from, so comparing with
	 * R.drawable.touxiang separates the default avatar from a loaded one.
	 */
	private static int resId(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void loggedOutShowsTheLoginButton() {
		MeActivity me = openMe(null);
		assertEquals(View.VISIBLE, view(me, R.id.login).getVisibility());
		for (int id : new int[] { R.id.head, R.id.tv1_layout, R.id.tv2_layout, R.id.tv3_layout, R.id.rightNumLayout }) {
			// Logged out, the header, all three count badges and rightNumLayout must be hidden,
			// not just left empty.
			assertEquals(View.GONE, me.findViewById(id).getVisibility());
		}
		Intent intent = tapOpens(view(me, R.id.login), "LoginActivity");
		// The default of 0 makes a missing extra fail instead of passing by accident.
		assertEquals(4, intent.getIntExtra("flag", 0));
	}

	private static LoginActivity login(Intent intent, String phone, String password) {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the fields are filled.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((EditText) view(login, R.id.phone)).setText(phone);
		((EditText) view(login, R.id.password)).setText(password);
		// The button is clicked directly, without tap()'s clock advance. The method returns at
		// once, so callers wait for finishing or a toast.
		view(login, R.id.login_btn).performClick();
		return login;
	}

	@Test
	public void loginSetsTheTokenAndGoesOnToTheCallersPage() {
		MeActivity me = openMe(null);
		tap(view(me, R.id.tv1_1));
		// This is the intent the logged-out tap started, so the login below carries the
		// destination chosen by tv1_1.
		Intent fromMe = nextStarted();
		LoginActivity login = login(fromMe, "13800000002", "654321");
		waitFor(login::isFinishing);
		assertEquals(TOKEN_B, AppFlag.getAccess_token());
		// Only the first broadcast of the test is checked; it is expected to be the login's
		// "myaction".
		assertEquals("myaction", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
		Intent intent = nextStarted();
		assertEquals("WebActivity", startedClass(intent));
		// The destination url gains the new token, e.g. HttpUrl.duihuan +
		// "&access_token=token-b-91d2".
		assertEquals(HttpUrl.duihuan + "&access_token=" + TOKEN_B, intent.getStringExtra("url"));

		// With only a flag and no url, flag 4001 leads to CollectActivity and 4006 to
		// PersionCenterActivity.
		waitFor(login(new Intent().putExtra("flag", 4001), "13800000002", "654321")::isFinishing);
		assertEquals("CollectActivity", startedClass(nextStarted()));
		waitFor(login(new Intent().putExtra("flag", 4006), "13800000002", "654321")::isFinishing);
		assertEquals("PersionCenterActivity", startedClass(nextStarted()));
	}

	@Test
	public void refusedOrEmptyLoginStays() {
		LoginActivity login = login(new Intent(), "13800000002", "wrong");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A refused login must show a toast containing the backend's message.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("手机号或密码错误"));
		login = login(new Intent(), "", "654321");
		// No wait is made here, so the empty-phone toast has to appear synchronously on the click.
		assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(!login.isFinishing() && AppFlag.getAccess_token() == null);
	}

	@Test
	public void headerShowsNickCoinsAndAvatar() {
		MeActivity me = openMe(TOKEN_B);
		// The header counts as loaded only once the nick arrives; "小红" and 120 coins belong to
		// TOKEN_B's user.
		waitFor(() -> "小红".equals(text(me, R.id.zhanghao)));
		assertEquals("120热币", text(me, R.id.rebi));
		assertEquals(View.VISIBLE, view(me, R.id.head).getVisibility());
		assertEquals(View.GONE, view(me, R.id.login).getVisibility());
		// The avatar loads separately from the texts, so it gets its own wait.
		waitFor(() -> resId(view(me, R.id.portrait)) != R.drawable.touxiang);

		// empty nick and coins: the phone and no coins; no avatar: the default image
		MeActivity other = openMe("token-a-7f3c");
		// For this user, the phone stands in the nick's place and the coins read "0热币".
		waitFor(() -> "13800000001".equals(text(other, R.id.zhanghao)));
		assertEquals("0热币", text(other, R.id.rebi));
		assertEquals(R.drawable.touxiang, resId(view(other, R.id.portrait)));
	}

	@Test
	public void orderCountBadgesHideAtZero() {
		MeActivity me = openMe(TOKEN_B);
		// All three badges become visible together; the counts 2, 1 and 3 are this user's type 0,
		// 3 and 4 orders.
		waitFor(() -> view(me, R.id.tv1_layout).getVisibility() == View.VISIBLE);
		assertEquals("2", text(me, R.id.tv1_num));
		assertEquals("1", text(me, R.id.tv2_num));
		assertEquals("3", text(me, R.id.tv3_num));
		MeActivity other = openMe("token-a-7f3c");
		// GONE is also the initial state, so the test first waits for the nick to prove the loads
		// have landed before checking the zero badge.
		waitFor(() -> "13800000001".equals(text(other, R.id.zhanghao)));
		assertEquals(View.GONE, view(other, R.id.tv1_layout).getVisibility());
	}

	@Test
	public void orderEntriesOpenTheOrderPage() {
		MeActivity me = openMe(TOKEN_B);
		tap(view(me, R.id.layout1));
		// layout1 is the type-0 entry; only the url is checked, not the started class.
		assertEquals(HttpUrl.oderstatus + "&access_token=" + TOKEN_B + "&pay=weixin&type=0",
				nextStarted().getStringExtra("url"));
		Intent intent = tapOpens(view(me, R.id.checkallorder), "WebActivity");
		assertEquals(HttpUrl.oderstatus + "&access_token=" + TOKEN_B + "&app_channel=android&shce=zouyijie&app_oid="
				+ AppInfoHelper.getAppoid(me), intent.getStringExtra("url"));

		MeActivity out = openMe(null);
		intent = tapOpens(view(out, R.id.layout2), "LoginActivity");
		// Logged out, the order url goes to LoginActivity with no token, only "&type=3".
		assertEquals(HttpUrl.oderstatus + "&type=3", intent.getStringExtra("url"));
	}

	@Test
	public void accountEntriesOpenTheirPages() {
		MeActivity me = openMe(TOKEN_B);
		Intent intent = tapOpens(view(me, R.id.tv1_2), "WebActivity");
		// The coin page is opened with the same flag 4 that the login button uses.
		assertEquals(4, intent.getIntExtra("flag", 0));
		assertEquals(HttpUrl.rebi + "&access_token=" + TOKEN_B, intent.getStringExtra("url"));

		MeActivity out = openMe(null);
		intent = tapOpens(view(out, R.id.tv2_1), "LoginActivity");
		// The address url is passed on unchanged, with no token appended.
		assertEquals(HttpUrl.address, intent.getStringExtra("url"));
	}

	@Test
	public void collectionsSettingsServiceAndPortrait() {
		MeActivity out = openMe(null);
		Intent intent = tapOpens(view(out, R.id.tv1_4), "LoginActivity");
		// 4001 is the flag that the login test shows leads on to CollectActivity.
		assertEquals(4001, intent.getIntExtra("flag", 0));

		MeActivity me = openMe(TOKEN_B);
		// The portrait's extras come from the loaded user info, so the test waits for it before
		// tapping.
		waitFor(() -> "小红".equals(text(me, R.id.zhanghao)));
		tapOpens(view(me, R.id.tv1_4), "CollectActivity");
		tapOpens(view(me, R.id.tv2_2), "NewSettingActivity");
		tapOpens(view(me, R.id.tv2_3), "CustomerServiceActivity");
		intent = tapOpens(view(me, R.id.portrait), "NewMyInfoActivity");
		assertEquals("小红", intent.getStringExtra("alias"));
		assertEquals("1992-05-06", intent.getStringExtra("birth"));
		assertEquals("女", intent.getStringExtra("sex"));
	}

	@Test
	public void closingTheAppLetsGoOfTheMeReceiver() {
		// The host is built through a controller so the test can destroy it afterwards.
		ActivityController<TabbarActivity> host = Robolectric.buildActivity(TabbarActivity.class).setup();
		tabbar = host.get();
		openMe();
		host.destroy();
		for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// After the host is destroyed, no MyBroadcastReceiver may stay registered with the
			// application.
			assertFalse(registered.getBroadcastReceiver() instanceof MeActivity.MyBroadcastReceiver);
		}
	}

	@Test
	public void webPageShowsItsUrl() {
		String url = HttpUrl.rebi + "&access_token=" + TOKEN_B;
		WebActivity web = Robolectric.buildActivity(WebActivity.class,
				new Intent().putExtra("url", url)).setup().get();
		// This assumes the WebView is the content view's first child; the cast fails if the layout
		// wraps it.
		WebView webView = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
	}
}
