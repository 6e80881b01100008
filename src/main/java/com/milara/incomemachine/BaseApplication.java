/*
 * Starts the app and keeps app-wide state. In onCreate it stores itself as the shared instance,
 * loads the online user from the local user table into appUser, then sets up image loading, push
 * and logging. Lifecycle callbacks add each activity to a list when it is created and remove it
 * when it is destroyed, so appExit can finish every activity still open.
 */
package com.milara.incomemachine;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.milara.incomemachine.dao.AppUserDao;
import com.milara.incomemachine.model.AppUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：恢复登录用户，初始化图片加载、推送和日志，记录打开的界面以便退出应用
 */
public class BaseApplication extends Application {
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	private static BaseApplication instance;
	// 当前登录用户，未登录时为null
	public static AppUser appUser;
	// 当前选中的业务id
	public static String bid;
	private List<Activity> activities = new ArrayList<>();

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appUser = new AppUserDao(this).getUserOnLine();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		JPushInterface.init(this);
		Logger.init("incomemachine");
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * 退出应用：关闭所有打开的界面
	 */
	public void appExit() {
		// Iterates a copy because each finished activity is later removed from activities by
		// onActivityDestroyed.
		for (Activity activity : new ArrayList<>(activities)) {
			activity.finish();
		}
	}
}
