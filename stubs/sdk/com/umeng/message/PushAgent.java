// Stand-in for the Umeng push SDK (no registry here serves it): the members the screens call,
// doing nothing. No push messages arrive.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static final PushAgent instance = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return instance;
	}

	public void enable() {
	}

	public void onAppStart() {
	}
}
