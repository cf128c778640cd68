/*
 * Gathers the values the study and test records store about the device: the Wi-Fi MAC address, the
 * first IPv4 address, the model name, and the local time as text. Each getter asks the system
 * afresh, and nothing is cached.
 */
package com.zaldenix.toelflistening.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

/**
 * What the study and test records say about this device.
 */
public class GetDeviceInfo {
	private Context mContext;

	public GetDeviceInfo(Context context) {
		mContext = context;
	}

	public String getLocalMACAddress() {
		WifiManager wifi = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/** The first non-loopback IPv4 address, or "0.0.0.0" when there is none. */
	public String getLocalIPAddress() {
		// Interfaces and their addresses are scanned in the order the system lists them. The first
		// non-loopback IPv4 address wins, and IPv6 addresses are skipped.
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "0.0.0.0";
	}

	public String getLocalDeviceType() {
		return Build.MODEL;
	}

	public String getCurrentTime() {
		// Formats in the default time zone with a 24-hour clock (HH), e.g. an afternoon time reads
		// as 14:05:09.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
