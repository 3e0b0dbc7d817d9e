package com.mirono.android.client.UpAndAu.util;

import android.util.Log;

/**
 * Debug log of the upgrade module.
 */
public class Logger {

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null message into the text "null".
		Log.d(tag, String.valueOf(msg));
	}
}
