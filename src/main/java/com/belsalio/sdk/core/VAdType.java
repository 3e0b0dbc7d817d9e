package com.belsalio.sdk.core;

/**
 * Ad position ids (posid) as the ad server registers them; compared with AdPos.id.
 * The first two digits are the report "bigtype".
 */
public class VAdType {

	/**
	 * Leading 12 is the start-up bigtype. All on-demand player positions below share 14.
	 */
	public static final String AD_APK_STARTUP = "12161801"; // 启动广告
	public static final String AD_PLAY_D_LOADING = "14161801"; // 点播缓冲广告
	public static final String AD_PLAY_D_TVC_START = "14161802"; // 点播前贴片
	public static final String AD_PLAY_D_TVC_MIDDLE = "14161803"; // 点播中贴片
	public static final String AD_PLAY_D_PAUSE = "14161804"; // 点播暂停广告
	public static final String AD_PLAY_D_EXIT = "14161805"; // 点播退出广告
	public static final String AD_PLAY_D_TVD = "14161806"; // 点播片中广告

}
