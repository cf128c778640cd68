/*
 * Reads and writes strings in the private shared-preferences file named by NAME; every put commits
 * synchronously, so a get that follows it sees the new value.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;

/**
 * Small values kept for the app outside the settings, such as the read blog ids.
 */
public class PreferenceUtils {
	private static final String NAME = "preference";

	public static String getString(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
