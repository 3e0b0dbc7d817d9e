package com.belsalio.sdk.core;

/**
 * Settings of the ad SDK and the global state of the ad APK download.
 */
public class Config {

	/** Ad protocol version (packages v30). */
	public static final String AD_VERSION = "3.0";

	/** Register interface, asked through the local auth daemon; the reply carries the other interfaces. */
	public static final String REGISTER_PATH = "/vad/register";

	/**
	 * Connect and read timeout in milliseconds for ad HTTP requests, which is 10 seconds.
	 */
	public static final int TIME_OUT = 10000;

	/** An ad APK download is running, and its URL. */
	public static boolean mdownLoding = false;
	public static String mdownUrl = "";

}
