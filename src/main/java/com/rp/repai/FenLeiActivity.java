package com.rp.repai;

import android.app.Activity;

/** 分类界面 */
public class FenLeiActivity extends Activity {
}
