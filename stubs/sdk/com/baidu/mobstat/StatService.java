// Stand-in for the Baidu mobile statistics SDK (no registry here serves it): the members the
// screens call, doing nothing. No statistics are collected.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
