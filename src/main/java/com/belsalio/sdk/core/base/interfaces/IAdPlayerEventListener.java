package com.belsalio.sdk.core.base.interfaces;

public interface IAdPlayerEventListener {

	/**
	 * These match the standard Android MediaPlayer buffering info codes.
	 */
	final static int MEDIA_INFO_BUFFERING_START = 701;
	final static int MEDIA_INFO_BUFFERING_END = 702;

	/**
	 * 准备开始播放回调，请在此回调中使用AdController的start方法
	 *
	 * @param runnable 闭包接口，如果是异步请在异步结果中调用执行
     */
	void onPrepared(Runnable runnable);

	/**
	 * 播放结束回调，请在此回调中使用AdController进行播放结束状态控制
	 *
	 * @param runnable 闭包接口，如果是异步请在异步结果中调用执行
     */
	void onCompletion(Runnable runnable);

	/**
	 * 播放器message事件
	 * @param what
	 * @param extra
     * @return
     */
	boolean onInfo(int what, int extra);

	/**
	 * 播放器错误事件
	 * @param what
	 * @param extra
     * @return
     */
	boolean onError(int what, int extra);

	/**
	 * 播放器进度改变事件
	 * @param currentPosition （毫秒）
     */
	void onPositionChanged(int currentPosition);

	/**
	 * 缓冲广告倒计时结束，执行保存的准备任务
	 */
	void onCountComplete();

}
