/*
 * initSDK does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for the social share library's entry point; there is nothing to set up. */
public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
