package com.rp.repai;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rp.repai.view.PullToRefreshListView;
import com.ssg.gouwushenqi.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: the stub backend and the app's launcher under Robolectric, the Android
 * host here. Launches TabbarActivity, lets the main looper run until the loads land, prints what
 * the home and the me screen show, switching tabs. With -Dphone=... -Dpassword=... it logs in
 * from the me screen first, as a user would.
 */
public class StartExample extends ScreenTestBase {

	private static void print(String title, View root) {
		StringBuilder shown = new StringBuilder();
		collect(root, shown);
		System.out.println("== " + title + " ==" + shown);
	}

	private static void collect(View view, StringBuilder shown) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			shown.append("\n  ").append(((TextView) view).getText());
		} else if (view.getContentDescription() != null) {
			shown.append("\n  [").append(view.getContentDescription()).append("]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), shown);
			}
		}
	}

	@Test
	public void start() {
		ActivityController<TabbarActivity> controller = Robolectric.buildActivity(TabbarActivity.class).setup();
		tabbar = controller.get();
		ShouyeActivity home = (ShouyeActivity) tabbar.getCurrentActivity();
		waitFor(() -> home.findViewById(R.id.Ilbtn).getVisibility() == View.VISIBLE);
		print("home", home.getWindow().getDecorView());
		ListView list = ((PullToRefreshListView) home.findViewById(R.id.mylv)).mRefreshableView;
		for (int i = 1; i <= 3; i++) {
			print("product row " + i + " of " + (list.getAdapter().getCount() - 1),
					list.getAdapter().getView(i, null, list));
		}
		MeActivity me = openMe();
		String phone = System.getProperty("phone");
		if (phone != null) {
			tap(me.findViewById(R.id.login));
			Intent intent = nextStarted();
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
			((EditText) login.findViewById(R.id.phone)).setText(phone);
			((EditText) login.findViewById(R.id.password)).setText(System.getProperty("password", ""));
			login.findViewById(R.id.login_btn).performClick();
			waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
			System.out.println("login: " + (login.isFinishing() ? "ok" : ShadowToast.getTextOfLatestToast()));
			controller.pause().resume(); // back from the login screen
			settle(1000); // the me screen's loads land
		}
		print("me", me.getWindow().getDecorView());
		tap(tabbar.findViewById(R.id.radio_main));
		idle();
		print("back on home, tab " + tabbar.getTabHost().getCurrentTabTag(), home.getWindow().getDecorView());
	}
}
