package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;
import android.view.ViewGroup;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.view.v30.ExitAdView;

import java.util.List;

public interface IAdController {

	/**
	 * These values are passed as playType to getPlayerAdUrl and initPlayerAd.
	 */
	public static final int PLAY_TYPE_EPG = 1;
	public static final int PLAY_TYPE_LIVE = 2;

	/**
	 * 功能描述：sdk注册
	 * 
	 * @param vppid
	 */
	public boolean register(String vppid);

	/**
	 * 注册，用于联调
	 * 
	 * @param vppid
	 * @param mark
	 * @param cpcode
	 * @return
	 */
	public boolean register(String vppid, String mark, String cpcode);

	/**
	 * 释放资源，如有需要退出广告时需要直接调用
	 */
	public void release();

	public IAdEpgOperationHandler getEpgOperationHandler();

	public IAdHomeEpgOperationHandler getHomeEpgOperationHandler();

	/**
	 * 父控件应当先addView出来，再调用此方法
	 * 
	 * 
	 * @param type
	 * @param adItemId
	 */
	public void showAd(String type, Context context, ViewGroup parent,
                       String des, String adItemId, String url, String adType,
                       ExitAdView.OnItemClickListener cl);

	/**
	 * Returns whether the startup ad was shown; the listener's onAdEnd signals when it is finished
	 * or skipped.
	 */
	public boolean showApkStartAd(ViewGroup parent,
			IAdStartupListener startupl, boolean isFullScreen);

	public void updateApkStartAd(Context context);

	/**
	 * 功能描述：从vad服务端获取广告数据
	 * 
	 * @param vidNo
	 * @param cpContVid
	 * @param vidUrl
	 * @param userInfo
	 * @param chargeInfo
	 * @param exInfo
	 * @return 以广告位为单位的列表，每个元素代表一个广告位，元素内部包含了详细广告内容
	 */
	public List<AdPos> getAdInfos(String vidNo, String cpContVid,
                                  String vidUrl, String userInfo, String chargeInfo, String exInfo);

	/**
	 * A short form of the full getAdInfos that takes only the video number.
	 */
	public List<AdPos> getAdInfos(String vidNo);

	// 获取当前广告支持的版本
	public String getAdVersion();

	/**
	 * 
	 * @param playType
	 *            //类型：直播/点播
	 * @param vidNo
	 *            ：vid
	 * @param ptVid
	 *            ：pt点播使用，直播使用liveVideoId
	 * @param userInfo
	 *            //用户信息，传null即可
	 * @param chargeInfo
	 *            ：//VAD传null即可
	 * @param isFullScreen
	 *            ：//是否全屏
	 * @return
	 */
	String getPlayerAdUrl(int playType, String vidNo, String ptVid,
                          String userInfo, String chargeInfo, boolean isFullScreen);

	/**
	 * 播放控制初始化
	 * 
	 * @param playType
	 * @param context
	 * @param player
	 * @param uiController
	 */
	void initPlayerAd(int playType, Context context, IAdPlayer player, IAdPlayerUIController uiController);

	/**
	 * 释放播放控制
	 */
	public void releasePlayerAd();

	/**
	 * 功能描述：处理点击广告
	 * 
	 * @param mediaInfo
	 *            VAD广告响应中广告类型，点击方式，指向地址等相关信息
	 * @param context
	 *            当前context
	 * @param packageName
	 *            客户的包名
	 */
	public void open(MediaInfo mediaInfo, Context context,
                     String packageName);

}
