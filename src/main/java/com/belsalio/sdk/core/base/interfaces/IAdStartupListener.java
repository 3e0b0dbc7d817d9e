package com.belsalio.sdk.core.base.interfaces;

/**
 * 启动页广告的回调接口
 */
public interface IAdStartupListener {

	/**
	 * 当播放完成或者广告被跳过时该方法被调用
	 */
	public void onAdEnd();

}
