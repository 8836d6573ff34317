/*
 * Checks the tab bar's start and back behaviour: the app opens on the "main" tab. Back on home
 * asks for confirmation and only the positive button finishes the host, while back on me returns
 * to home.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.ssg.gouwushenqi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends ScreenTestBase {

	@Test
	public void opensOnHomeAndTheBarSwitchesTabs() {
		launch(null);
		assertEquals("main", tabbar.getTabHost().getCurrentTabTag());
		assertTrue(tabbar.getCurrentActivity() instanceof ShouyeActivity);
		assertTrue(openMe() instanceof MeActivity);
		// tap() alone, with no idle(), is enough for the tab host to switch back to home.
		tap(tabbar.findViewById(R.id.radio_main));
		assertTrue(tabbar.getCurrentActivity() instanceof ShouyeActivity);
	}

	@Test
	public void backOnHomeAsksBeforeExiting() {
		ShouyeActivity home = launch(null);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Cancelling must leave both the home activity and its host running.
		assertFalse(home.isFinishing() || tabbar.isFinishing());

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming finishes the tab host itself, not only the home activity.
		assertTrue(tabbar.isFinishing());
	}

	@Test
	public void backOnMeShowsHome() {
		launch(null);
		MeActivity me = openMe();
		// The key is consumed (true) and home is shown instead of the activity finishing; the
		// radio button is also checked to match.
		assertTrue(me.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("main", tabbar.getTabHost().getCurrentTabTag());
		assertTrue(((RadioButton) tabbar.findViewById(R.id.radio_main)).isChecked());
	}
}
