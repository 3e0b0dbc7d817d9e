package com.mirono.player.lib.core.letv;

import android.os.Bundle;

/**
 * LeCloud data sources: the Bundle a video view plays.
 */
public class LetvParamsUtils {

	/**
	 * 活动直播
	 * 
	 * @param actionId
	 *            活动ID
	 * @param usehls
	 *            是否使用hls
	 * @param p
	 *            业务线
	 * @param uu
	 *            用户ID
	 */
	public static Bundle setActionLiveParams(String actionId, boolean usehls, String p, String uu) {
		Bundle bundle = new Bundle();
		bundle.putString("actionId", actionId);
		bundle.putBoolean("usehls", usehls);
		bundle.putString("p", p);
		bundle.putString("uu", uu);
		return bundle;
	}

	/**
	 * 点播
	 * 
	 * @param uu
	 *            用户ID
	 * @param vu
	 *            视频ID
	 * @param checkCode
	 *            校验码
	 * @param payName
	 *            付费名称
	 * @param userKey
	 *            用户key
	 * @param p
	 *            业务线
	 */
	public static Bundle setVodParams(String uu, String vu, String checkCode, String payName,
			String userKey, String p) {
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
