/*
 * Reports whether any network is connected, by delegating to NetWorkState.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;

public class CheckNetWork {
	public static boolean isNetworkAvailable(Context context) {
		return NetWorkState.isConnectingToInternet();
	}
}
