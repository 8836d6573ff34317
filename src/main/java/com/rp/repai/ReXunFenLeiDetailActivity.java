package com.rp.repai;

import android.app.Activity;

/** 分类详情界面 */
public class ReXunFenLeiDetailActivity extends Activity {
}
