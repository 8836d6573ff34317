/*
 * Wraps the private "setting" preferences file and stores one flag, img2list: true for one-product
 * rows, false for the two-column grid. Until a value is saved the getter returns false, so the
 * grid is the default.
 */
package com.rp.repai.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的设置：首页列表（true）或宫格（false）显示
 */
public class SharePreference {
	private SharedPreferences preferences;

	public SharePreference(Context context) {
		preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	public boolean getImg2list() {
		return preferences.getBoolean("img2list", false);
	}

	public void setImg2list(boolean img2list) {
		// commit() writes synchronously, so a SharePreference created right afterwards reads the
		// new value.
		preferences.edit().putBoolean("img2list", img2list).commit();
	}
}
