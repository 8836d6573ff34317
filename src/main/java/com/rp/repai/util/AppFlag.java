/*
 * Static state shared by all screens in the process: the login token (null while logged out), the
 * screen width, and the TabHost with its RadioGroup. Nothing is persisted, so all values reset
 * when the process restarts.
 */
package com.rp.repai.util;

import android.widget.RadioGroup;
import android.widget.TabHost;

/**
 * 全局状态：登录令牌（null 为未登录）、屏幕宽度、底部标签栏
 */
public class AppFlag {
	private static String access_token;
	private static int phoneWidth;
	/**
	 * Null until TabbarActivity.onCreate sets it.
	 */
	private static TabHost tabHost;
	private static RadioGroup radioGroup;

	public static String getAccess_token() {
		return access_token;
	}

	public static void setAccess_token(String access_token) {
		AppFlag.access_token = access_token;
	}

	public static int getPhoneWidth() {
		return phoneWidth;
	}

	public static void setPhoneWidth(int phoneWidth) {
		AppFlag.phoneWidth = phoneWidth;
	}

	public static TabHost getTabHost() {
		return tabHost;
	}

	public static void setTabHost(TabHost tabHost) {
		AppFlag.tabHost = tabHost;
	}

	public static RadioGroup getRadioGroup() {
		return radioGroup;
	}

	public static void setRadioGroup(RadioGroup radioGroup) {
		AppFlag.radioGroup = radioGroup;
	}
}
