/*
 * Static helpers of the downloaders: log writes debug text under the Downloader tag, and sleep
 * pauses the calling thread.
 */
package com.mirono.android.client.UpAndAu.downloader;

import com.mirono.android.client.UpAndAu.util.Logger;

/**
 * Log and sleep helpers of the downloaders.
 */
public class Utility {

	private static final String TAG = "Downloader";

	public static void log(String msg) {
		Logger.debug(TAG, msg);
	}

	public static void log(int msg) {
		Logger.debug(TAG, String.valueOf(msg));
	}

	public static void sleep(int ms) {
		try {
			// An interrupt is printed and swallowed, so the sleep can end early and the thread's
			// interrupt flag is left cleared.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
