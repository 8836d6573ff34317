/*
 * Application subclass that keeps a static reference to itself and a list of registered
 * activities. getInstance() is null until onCreate has run. exit() finishes every registered
 * activity and empties the list.
 */
package com.rp.repai.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity收纳器：exit() 关闭所有收纳的界面
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	/**
	 * Registered activities stay listed until exit(); finishing one on its own does not remove it.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
