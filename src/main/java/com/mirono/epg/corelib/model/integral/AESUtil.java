package com.mirono.epg.corelib.model.integral;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the auth parameter of the points calls: AES (ECB, PKCS5) with the points key, as hex.
 */
public class AESUtil {

	// points server key (placeholder, 16 bytes)
	private static final String KEY = "AES_KEY_PLACEHLD";

	/**
	 * Unlike the other helpers, this throws on failure instead of returning null, and a null plain
	 * throws too. The output is always a multiple of 32 hex digits.
	 */
	public static String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
		byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : out) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
