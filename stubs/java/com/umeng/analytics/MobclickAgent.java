/*
 * Both calls are empty.
 */
package com.umeng.analytics;

import android.content.Context;

/** Stand-in for the analytics library: records nothing. */
public class MobclickAgent {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
