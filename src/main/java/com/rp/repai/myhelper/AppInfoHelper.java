/*
 * Returns the string resource app_oid; any Context of the app can read it.
 */
package com.rp.repai.myhelper;

import android.content.Context;

import com.ssg.gouwushenqi.R;

public class AppInfoHelper {

	/** 应用在后台的编号 */
	public static String getAppoid(Context context) {
		return context.getString(R.string.app_oid);
	}
}
