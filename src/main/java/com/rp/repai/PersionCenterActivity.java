package com.rp.repai;

import android.app.Activity;

/** 消息中心界面 */
public class PersionCenterActivity extends Activity {
}
