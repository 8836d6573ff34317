/*
 * Hosts two tabs, "main" and "me", in a TabHost and switches between them from a bottom
 * RadioGroup. It registers itself with MyApplication so that exit() can finish it. It also
 * publishes the screen width, the TabHost and the RadioGroup through AppFlag for the tab screens
 * to use.
 */
package com.rp.repai;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.rp.repai.application.MyApplication;
import com.rp.repai.util.AppFlag;
import com.ssg.gouwushenqi.R;

/**
 * 启动界面：首页（main）和我的（me）两个标签，底部单选按钮切换
 */
public class TabbarActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabbar);
		// MyApplication.getInstance() returns null until the application's onCreate has run.
		MyApplication.getInstance().addActivity(this);
		final TabHost tabHost = getTabHost();
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		// 标签页的字段初始化要用到屏幕宽度，须在添加标签前设置
		AppFlag.setPhoneWidth(getResources().getDisplayMetrics().widthPixels);
		AppFlag.setTabHost(tabHost);
		AppFlag.setRadioGroup(radioGroup);
		tabHost.addTab(tabHost.newTabSpec("main").setIndicator("main")
				.setContent(new Intent(this, ShouyeActivity.class)));
		tabHost.addTab(tabHost.newTabSpec("me").setIndicator("me")
				.setContent(new Intent(this, MeActivity.class)));
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only radio_me selects "me". Any other checked id, including -1 when the group is
				// cleared, falls back to "main".
				tabHost.setCurrentTabByTag(checkedId == R.id.radio_me ? "me" : "main");
			}
		});
	}
}
