/*
 * Logs at error priority.
 */
package com.umeng.common.message;

/** Stand-in for the analytics library's log: passes to android.util.Log. */
public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
