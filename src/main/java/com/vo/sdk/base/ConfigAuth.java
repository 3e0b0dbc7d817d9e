package com.vo.sdk.base;

import android.content.Context;

import com.cylalor.tv.common.ap.IAuth;
import com.vo.sdk.Config;

/**
 * Each getter prefers the value from Config and falls back to the constant below only when Config
 * returns an empty string, as ConfigProxy does.
 */
public class ConfigAuth implements IAuth {
	/**
	 * Fallbacks used only when the matching Config value is an empty string.
	 */
	private static final String AUTH_FILE_NAME = "authdaemon";
	private static final String AUTH_PORT = "18080";
	private static final String OEMID = "1";

	@Override
	public String v_getAuthPort() {
		String authport = Config.GetInstance().getAUTH_PORT();
		// Config must not return null here, since equals is called on its value. A string of
		// spaces counts as set.
		if (!authport.equals("")) {
			return authport;
		}
		return AUTH_PORT;
	}

	@Override
	public String v_getAuthFileName() {
		String name = Config.GetInstance().getAUTH_FILE_NAME();
		if (!name.equals("")) {
			return name;
		}
		return AUTH_FILE_NAME;
	}

	@Override
	public String v_getOemid() {
		String oemid = Config.GetInstance().getOemid();
		if (!oemid.equals("")) {
			return oemid;
		}
		return OEMID;
	}

	/** The daemon file comes from the app's assets only. */
	@Override
	public void v_prepareAuthFile(Context context, String path) {
	}
}
