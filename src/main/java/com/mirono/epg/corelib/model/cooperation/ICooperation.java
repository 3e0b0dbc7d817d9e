package com.mirono.epg.corelib.model.cooperation;

import android.content.Context;

import java.util.List;

/**
 * 外部合作模块的合作模块规范性的接口
 */

public interface ICooperation {

	/*********************************************************************************************************
	 **********************************************播放历史接口*************************************************
	 ********************************************************************************************************/

	/**
	 * 
	 * 开始播放
	 * 
	 * @param mContext
	 * @param cid
	 * @param fatherCid
	 * @param icon
	 * @param pcid
	 * @param ctype
	 * @param episode
	 * @param time
	 * @param episodeTime
	 * @param name
	 * @param isChane
	 */

	public void startPlay(Context mContext, String cid, String fatherCid, String icon, String pcid, String ctype,
			int episode, int time, int episodeTime, String name, boolean isChane);

	/**
	 * 
	 * 停止播放
	 * 
	 * @param mContext
	 * @param cid
	 * @param fatherCid
	 * @param icon
	 * @param pcid
	 * @param ctype
	 * @param episode
	 * @param time
	 * @param episodeTime
	 * @param name
	 * @param isChane
	 */

	public void stopPlay(Context mContext, String cid, String fatherCid, String icon, String pcid, String ctype,
			int episode, int time, int episodeTime, String name, boolean isChane);

	/**
	 * 
	 * 批量删除播放历史记录
	 * 
	 * @param mContext
	 * @param cidList
	 */
	public void deletePlayHistory(Context mContext, List<String> cidList);

	/**
	 * 删除所有播放记录
	 * 
	 * 
	 * @param mContext
	 */
	public void deleteAllPlayHistory(Context mContext);

	/*********************************************************************************************************
	 **********************************************收藏接口*************************************************
	 ********************************************************************************************************/

	/**
	 * 添加收藏
	 * 
	 * @param mContext
	 * @param cid
	 * @param fatherCid
	 * @param ctype
	 * @param channelName
	 */
	public void addFavorite(Context mContext, String cid, String fatherCid, String ctype, String channelName);

	/**
	 * 删除多条收藏
	 * 
	 * @param mContext
	 * @param cidList
	 */
	public void deleteFavorite(Context mContext, List<String> cidList);

	/**
	 * 删除所有收藏
	 * 
	 * 
	 * @param mContext
	 */
	public void deleteAllFavorite(Context mContext);

	/*********************************************************************************************************
	 ********************************************其他接口*****************************************************
	 *********************************************************************************************************/
	/**
	 * oncreate操作
	 * 
	 * @param mContext
	 */
	public void onCreate(Context mContext);

	/**
	 * ondestroy操作
	 * 
	 * @param mContext
	 */
	public void onDestroy(Context mContext);

}
