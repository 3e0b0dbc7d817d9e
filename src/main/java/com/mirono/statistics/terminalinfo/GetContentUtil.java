package com.mirono.statistics.terminalinfo;

import android.content.Context;
import android.os.Build;

/**
 * Device and app values sent with the statistics.
 */
public class GetContentUtil {

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * The device's model name as the system reports it.
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * The release string shown to users, e.g. "9", not the API level.
	 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}
}
