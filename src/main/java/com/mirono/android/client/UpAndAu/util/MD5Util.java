package com.mirono.android.client.UpAndAu.util;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * 32-character lower-case hex MD5 of the UTF-8 bytes; null if it cannot be made.
	 */
	public static String getMD5String(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// A null str also ends in the catch and returns null.
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Setting bit 8 keeps a leading zero: 0x0a becomes "10a" and substring(1) leaves
				// "0a", so every byte gives two digits.
				sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
