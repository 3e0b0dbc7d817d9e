package com.cylalor.tv.common.utils;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text.
 */
public class DateUtil {

	/** Now as yyyyMMddHHmmss. */
	public static String getDateTime() {
		// Locale.US keeps ASCII digits whatever the device locale. The result is 14 digits in the
		// device's time zone.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	/** Milliseconds formatted by Android's DateFormat ("kk" is hour 00-23 there). */
	public static String msec2String(long msec, String pattern) {
		return DateFormat.format(pattern, msec).toString();
	}
}
