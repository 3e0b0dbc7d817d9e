/*
 * Sends debug, info and error lines to Android's log under one fixed tag; String.valueOf turns a
 * null message into the text "null" instead of throwing.
 */
package com.cylalor.tv.common.utils;

import android.util.Log;

/**
 * SDK log output under one tag.
 */
public class LogUtil {
	private static final String TAG = "VPlaySDK";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
