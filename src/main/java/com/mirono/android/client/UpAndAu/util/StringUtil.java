package com.mirono.android.client.UpAndAu.util;

public class StringUtil {

	/**
	 * True when the text is not null and not blank.
	 */
	public static boolean isNotNull(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * Speed in KB/s from the proxy's speed text, e.g. "35", "35.2KB/s" or "1.5MB/s"; 0 if no
	 * number can be read.
	 */
	public static float getDownSpeed(String speed) {
		String s = speed.trim();
		int end = 0;
		// Takes the leading digits and dots, e.g. "35.2KB/s" gives "35.2"; text starting with a
		// unit or a sign gives 0.
		while (end < s.length() && (Character.isDigit(s.charAt(end)) || s.charAt(end) == '.')) {
			end++;
		}
		if (end == 0) {
			return 0;
		}
		float value = Float.parseFloat(s.substring(0, end));
		// A unit starting with M in any case is multiplied by 1024, e.g. "1.5MB/s" gives 1536; any
		// other unit is taken as KB/s.
		if (s.substring(end).trim().toUpperCase().startsWith("M")) {
			value *= 1024;
		}
		return value;
	}
}
