/*
 * Stand-in for the Skyworth TV framework's Base64 utility (a device system library that cannot
 * be had): standard Base64 without line breaks, through java.util.Base64.
 */
package com.skyworth.framework.skysdk.util;

public class Base64 {

	public static String encodeToString(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
