/*
 * Player-wrapper commands: prepare with a URL and cookies, start optionally at a time, pause with
 * a boolean, stop, seek, reset, duration and position queries, and key handling.
 */
package com.belsalio.sdk.core.base.interfaces;

import java.util.Map;

public interface IAdPlayerOperationHandler {

	/**
	 * 默认url，cookie传null，由用户准备url和cookie
	 *
	 * @param vdnUrl
	 * @param vdnCookie
     */
	void onPrepare(String vdnUrl, Map<String, String> vdnCookie);
	void onStart(int time);
	void onStart();
	void onPause(boolean pause);
	void onStop();
	void onSeek(int time);
	void onReset();
    int getDuration();
    int getCurrentPosition();

	/**
	 * 如果是非原生播放包装接口，使用本方法，只关注OK键，其他直接返回给调用者
	 *
	 * @param keyCode
     * @return
     */
	boolean onKeyDown(int keyCode);

}
