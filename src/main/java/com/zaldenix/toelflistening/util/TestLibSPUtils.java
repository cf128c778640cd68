/*
 * Keeps strings in the private shared-preferences file named by NAME. A missing key reads as null,
 * clearString erases every key at once, and every write commits synchronously.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;

/**
 * The answers chosen in the open title, one value per question; cleared when another title opens.
 */
public class TestLibSPUtils {
	private static final String NAME = "testlib";

	public static String getString(Context context, String key) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void clearString(Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
