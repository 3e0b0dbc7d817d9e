package com.mirono.player.lib.core.letv;

import android.os.Bundle;

/**
 * LeCloud data sources: the Bundle a video view plays.
 */
public class LetvParamsUtils {

	/**
	 * Action live
	 * 
	 * @param actionId
	 *            action id
	 * @param usehls
	 *            whether to use HLS
	 * @param p
	 *            business line
	 * @param uu
	 *            user id
	 */
	public static Bundle setActionLiveParams(String actionId, boolean usehls, String p, String uu) {
		// These key strings are the data source contract; both builders share "uu" and "p".
		Bundle bundle = new Bundle();
		bundle.putString("actionId", actionId);
		// Stored as a boolean, the only value here that is not a string.
		bundle.putBoolean("usehls", usehls);
		bundle.putString("p", p);
		bundle.putString("uu", uu);
		return bundle;
	}

	/**
	 * VOD
	 * 
	 * @param uu
	 *            user id
	 * @param vu
	 *            video id
	 * @param checkCode
	 *            check code
	 * @param payName
	 *            pay name
	 * @param userKey
	 *            user key
	 * @param p
	 *            business line
	 */
	public static Bundle setVodParams(String uu, String vu, String checkCode, String payName,
			String userKey, String p) {
		// Null arguments are stored as null values under their keys, not left out.
		Bundle bundle = new Bundle();
		bundle.putString("uu", uu);
		bundle.putString("vu", vu);
		bundle.putString("checkCode", checkCode);
		bundle.putString("payName", payName);
		bundle.putString("userKey", userKey);
		bundle.putString("p", p);
		return bundle;
	}
}
