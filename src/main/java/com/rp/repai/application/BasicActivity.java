/*
 * Base activity that gives subclasses a one-call helper for showing a short toast.
 */
package com.rp.repai.application;

import android.app.Activity;
import android.widget.Toast;

public class BasicActivity extends Activity {

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
