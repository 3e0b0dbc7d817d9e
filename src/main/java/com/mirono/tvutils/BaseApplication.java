package com.mirono.tvutils;

import android.app.Application;

import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.transscreen.DBManager;

import java.security.MessageDigest;

/**
 * Application base for apps using the SDK: keeps the running instance for the SDK's code and
 * makes the token the local auth daemon checks.
 */
public class BaseApplication extends Application {
	/**
	 * Null until onCreate runs.
	 */
	private static BaseApplication instance = null;

	/** The running application, or null when the app does not extend BaseApplication. */
	public static BaseApplication GetInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, so GetInstance already returns this app while DBManager.init runs.
		instance = this;
		// the local favourites, resume points, programme list and request queue
		DBManager.getInstance().init(this);
	}

	/** md5 (hex) of the auth port, as the auth daemon on that port expects. */
	public String getTokenWithPort(int authPort) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The port is hashed as its decimal text: 18080 hashes the five characters "18080".
			byte[] digest = md.digest(String.valueOf(authPort).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff with %02x gives two lowercase hex digits per byte, keeping leading
				// zeros (0x0a -> "0a"). The 16-byte digest becomes 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtil.e("BaseApplication-->getTokenWithPort-->" + e);
			// Failure gives an empty string, never null.
			return "";
		}
	}
}
