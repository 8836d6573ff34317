package com.rp.repai;

import android.app.Activity;

/** 收藏界面 */
public class CollectActivity extends Activity {
}
