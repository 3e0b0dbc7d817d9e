/*
 * Host UI hooks. They supply the ad container view, toggle whether seek and exit are allowed, and
 * take seek, movie-start, exit and AdEvent notifications.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdEvent;

public interface IAdPlayerUIController {

	/**
	 * 广告万能控制器对象，作为其他播放器顶层界面广告载体，目前提供对应上下文，用户无需再次获取
	 * @return
     */
	ViewGroup getAdView();//广告展示容器本地控制

	void setCanSeek(boolean canSeek);
	void onSeek(int seekTo);
	void onMovieStart();
	void setCanExit(boolean canExit);
	void onExit();
	void onAdEvent(AdEvent adEvent);

}
