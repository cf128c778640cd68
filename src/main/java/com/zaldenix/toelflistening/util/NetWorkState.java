/*
 * Classifies the current network from ConnectivityManager's active NetworkInfo. The system service
 * is reached through the context held by RuntimeManager, so RuntimeManager must have its context
 * before either method is called. getAPNType gives a coarse speed class, isConnectingToInternet a
 * plain connected test, and both share activeNetwork.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zaldenix.configation.RuntimeManager;

public class NetWorkState {

	/** 0 no connection, 1 2G, 2 3G, 3 other mobile, 4 wifi or ethernet. */
	public static int getAPNType() {
		NetworkInfo info = activeNetwork();
		// No active network and an active network that is not connected both count as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
			return 4;
		}
		// Mobile subtypes not listed here, such as LTE, fall out of the switch to 3. So do
		// non-mobile types that are neither Wi-Fi nor ethernet.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return 1;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return 2;
			}
		}
		return 3;
	}

	public static boolean isConnectingToInternet() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	private static NetworkInfo activeNetwork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeManager.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}
}
