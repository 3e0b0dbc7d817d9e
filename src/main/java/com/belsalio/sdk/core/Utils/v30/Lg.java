/*
 * Wraps android.util.Log with one shared tag and a bitmask of enabled levels. Each method logs
 * only when its level bit is set in sLevel. setTag ignores null or empty tags, and both setters
 * change the process-wide state that every later call uses.
 */
package com.belsalio.sdk.core.Utils.v30;

import android.util.Log;

public class Lg {

	private static final byte LV = 0x20;
	private static final byte LD = 0x10;
	private static final byte LI = 0x08;
	private static final byte LW = 0x04;
	private static final byte LE = 0x02;
	private static final byte LA = 0x01;

	private static String sTag = "SDK";
	private static int sLevel = LA | LE | LW | LI | LD | LV;

	public static void setTag(String tag) {
		if (tag != null && tag.length() > 0) {
			sTag = tag;
		}
	}

	public static void setLevel(int level) {
		// Accepts 0 through LV*2-1 = 63 (0x3F), which is any combination of the six bits. Values
		// out of range are ignored and the current mask stays.
		if (level >= 0x0 && level <= LV * 2 - 1) {
			sLevel = level;
		}
	}

	public static void v(String msg) {
		if ((sLevel & LV) > 0) {
			Log.v(sTag, msg);

		}
	}

	public static void d(String msg) {
		if ((sLevel & LD) > 0) {
			Log.d(sTag, msg);
		}
	}

	public static void i(String msg) {
		if ((sLevel & LI) > 0) {
			Log.i(sTag, msg);

		}
	}

	public static void w(String msg) {
		if ((sLevel & LW) > 0) {
			Log.w(sTag, msg);

		}
	}

	public static void e(String msg) {
		if ((sLevel & LE) > 0) {
			Log.e(sTag, msg);

		}
	}

	public static void e(String msg, Throwable tr) {
		if ((sLevel & LE) > 0) {
			Log.e(sTag, msg, tr);

		}
	}

}
