package com.cylalor.tv.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Device and installed-app facts.
 */
public class DeviceUtil {

	/** The app's package name (sent to the upgrade server as packagename). */
	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	/** First IPv4 address not on loopback, or null. */
	public static String getLocalIpAddress() {
		try {
			// getNetworkInterfaces may return null when no interface exists, hence the null check
			// in the loop condition.
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (nis != null && nis.hasMoreElements()) {
				Enumeration<InetAddress> addrs = nis.nextElement().getInetAddresses();
				while (addrs.hasMoreElements()) {
					InetAddress addr = addrs.nextElement();
					// The winner follows the platform's enumeration order, so with several active
					// interfaces the choice is not fixed.
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any failure gives null, the same result as having no address.
			LogUtil.e("DeviceUtil-->getLocalIpAddress-->" + e);
		}
		return null;
	}

	/** Whether a package of this name is installed. */
	public static boolean checkPackageExist(Context context, String packageName) {
		// A null or empty name returns false without asking PackageManager.
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
