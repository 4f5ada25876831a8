/*
 * Keeps a static reference to the application object so other code can reach an application
 * Context without being handed one. The constructor and onCreate both store `this` there. getApp
 * and getAppContext construct a new instance when the field is still null.
 */
package com.gallatro;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class CakeRecipeApplication extends Application {

	public static CakeRecipeApplication application;
	private String errorMessage;

	/**
	 * Runs before onCreate; MultiDex.install makes classes in secondary dex files loadable from
	 * then on.
	 */
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public CakeRecipeApplication() {
		application = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		application = this;

	}

	public static synchronized CakeRecipeApplication getInstance() {
		return application;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public static CakeRecipeApplication getApp() {
		if (application == null) {
			application = new CakeRecipeApplication();
		}
		return application;
	}

	public static Context getAppContext() {
		if (application == null) {
			application = new CakeRecipeApplication();
		}
		return application;
	}

}
