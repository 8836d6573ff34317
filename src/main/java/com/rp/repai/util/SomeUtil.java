/*
 * Debounces clicks with one static timestamp shared by every caller.
 */
package com.rp.repai.util;

import android.os.SystemClock;

public class SomeUtil {
	private static long lastClickTime;

	/** 两次点击间隔过短时返回 true，防止重复打开同一界面 */
	public static boolean isFastClick() {
		long time = SystemClock.uptimeMillis();
		// uptimeMillis is monotonic. A click within 500 ms of the last accepted one returns true
		// without moving the timestamp, so clicks at 0, 400 and 600 ms give false, true, false.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
