package com.mirono.android.client.messagelibrary.utils;

public class StringUtil {

	/**
	 * True when the text is not null and not blank.
	 */
	public static boolean isNotNull(String str) {
		// Whitespace-only text counts as empty, so "  " returns false.
		return str != null && str.trim().length() > 0;
	}
}
