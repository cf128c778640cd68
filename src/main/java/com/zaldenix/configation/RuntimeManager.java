/*
 * Keeps the Application, and the display metrics an activity hands over, in static fields so code
 * without a context can reach one. setApplication must run before getContext is used; until then
 * getContext returns null.
 */
package com.zaldenix.configation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Holds the application context and the screen metrics for code that has no context of its own.
 */
public class RuntimeManager {
	private static Application application;
	private static DisplayMetrics displayMetrics;

	public static void setApplication(Application app) {
		application = app;
	}

	public static Context getContext() {
		return application;
	}

	public static void setDisplayMetrics(Activity activity) {
		displayMetrics = activity.getResources().getDisplayMetrics();
	}
}
