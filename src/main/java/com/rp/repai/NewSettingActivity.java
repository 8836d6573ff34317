package com.rp.repai;

import android.app.Activity;

/** 设置界面 */
public class NewSettingActivity extends Activity {
}
