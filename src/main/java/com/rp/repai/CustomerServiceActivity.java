package com.rp.repai;

import android.app.Activity;

/** 客服界面 */
public class CustomerServiceActivity extends Activity {
}
