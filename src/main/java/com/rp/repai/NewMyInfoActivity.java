package com.rp.repai;

import android.app.Activity;

/** 个人资料界面 */
public class NewMyInfoActivity extends Activity {
}
