// Stand-in for the Umeng analytics SDK (no registry here serves it): the members the screens
// call, doing nothing. Page and session statistics are not collected.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
