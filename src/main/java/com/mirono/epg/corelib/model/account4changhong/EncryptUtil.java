package com.mirono.epg.corelib.model.account4changhong;

import com.cylalor.tv.common.utils.LogUtil;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Card-server crypto: 3DES (ECB, PKCS5) with the key the caller passes, hex on the wire.
 */
public class EncryptUtil {

	private static final String ALGORITHM = "DESede";
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	/**
	 * Encrypts the card request: creator id and sequence number, joined by "$", as hex.
	 */
	public static String requestEncrypt(String src, String creatorId, String key) {
		LogUtil.d("EncryptUtil--->requestEncrypt");
		// getBytes() uses the platform default charset. The plain text is creatorId, "$", then
		// src; for example, "A" and "B" give "A$B". A null from desEncrypt passes through as null.
		byte[] out = desEncrypt((creatorId + "$" + src).getBytes(), key);
		return out == null ? null : toHex(out);
	}

	/**
	 * Decrypts a hex card number from the card server; null when it cannot.
	 */
	public static String cardnoDecrypt(String cipher, String key) {
		LogUtil.d("EncryptUtil--->cardnoDecrypt");
		try {
			Cipher c = Cipher.getInstance(TRANSFORMATION);
			c.init(Cipher.DECRYPT_MODE, secretKey(key));
			// Odd-length hex drops its last digit. A non-hex pair throws and yields null. The
			// decrypted bytes are read as UTF-8.
			return new String(c.doFinal(fromHex(cipher)), "UTF-8");
		} catch (Exception e) {
			LogUtil.e("EncryptUtil--->cardnoDecrypt--->" + e);
			return null;
		}
	}

	/**
	 * 3DES-encrypts the bytes; null when it cannot.
	 */
	public static byte[] desEncrypt(byte[] src, String key) {
		try {
			Cipher c = Cipher.getInstance(TRANSFORMATION);
			c.init(Cipher.ENCRYPT_MODE, secretKey(key));
			return c.doFinal(src);
		} catch (Exception e) {
			LogUtil.e("EncryptUtil--->desEncrypt--->" + e);
			return null;
		}
	}

	// 3DES takes 24 key bytes: a shorter key is padded with zeros
	private static SecretKeySpec secretKey(String key) throws Exception {
		// A key longer than 24 bytes is cut to 24. A null key throws, which the callers turn into
		// null.
		return new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), ALGORITHM);
	}

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			// Masking with 0xff keeps a negative byte as two digits; for example, -1 prints as
			// "ff".
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	private static byte[] fromHex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}
}
