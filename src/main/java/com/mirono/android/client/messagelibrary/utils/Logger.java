package com.mirono.android.client.messagelibrary.utils;

import android.util.Log;

/**
 * Debug log of the message library.
 */
public class Logger {

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null message into the text "null", so Log.d never gets null.
		Log.d(tag, String.valueOf(msg));
	}
}
