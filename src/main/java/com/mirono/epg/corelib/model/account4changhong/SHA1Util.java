/*
 * Hashes the UTF-8 bytes of a string with SHA-1 and returns the 20-byte digest as 40 lower-case
 * hex characters.
 */
package com.mirono.epg.corelib.model.account4changhong;

import java.security.MessageDigest;

/**
 * SHA-1 digest as lower-case hex.
 */
public class SHA1Util {

	public static String hex_sha1(String s) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : d) {
				// The "& 0xff" keeps negative bytes to two hex digits, so -1 prints as ff.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any exception, including one from a null argument, yields null.
			return null;
		}
	}
}
