package com.rp.repai;

import android.app.Activity;

/** 搜索界面 */
public class SouSuoActivity extends Activity {
}
