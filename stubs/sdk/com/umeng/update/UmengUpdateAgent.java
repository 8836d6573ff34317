// Stand-in for the Umeng update SDK (no registry here serves it): the member the home screen
// calls, doing nothing. No update is ever offered.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
