/*
 * Polls a server notice to decide whether the program XML cache and the portal cache must be
 * dropped. isNeedClearCache builds the check URL, has a CheckCacheParser fetch and parse the JSON
 * reply, and returns the resulting flags. The parser writes the received serials and interval back
 * into this singleton's fields, so each reply shapes the next request and the polling delay.
 * Serials are also kept in LocalManager storage, and a cache is flagged only when a stored serial
 * exists and differs from the new one.
 */
package com.mirono.epg.corelib.model.cache;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 本地存储缓存管理类
 */
public class LocalCacheManager {

	private static LocalCacheManager instance = new LocalCacheManager();

	/**
	 * Polling interval in milliseconds; it is 30 seconds until a timer-mode reply supplies
	 * timer_task_delay.
	 */
	private int checkTimeMsec = 30000;

	/**
	 * In-memory copies of the last serials received; getCheckUrl sends them back as lcs only when
	 * both are set.
	 */
	private String play_cache_serial = null;
	private String authentry_cache_serial = null;
	private String timer_task_delay = null;
	private String client_notice_type = null;

	/**
	 * Set to true when the program serial changes; nothing in this class sets it back to false.
	 */
	public static boolean isNeedClear = false;

	/**
	 * Result of one check; every flag starts false and stays so unless a timer-mode reply sets it.
	 */
	public class CheckClearCacheItem {
		//后台配置通知模式，1：定时拉取模式
		public boolean isNoticeTypeTimer = false;
		//是否需要清除PortalCache
		public boolean isNeedClearPortalCache = false;
		// 是否需要清除Xml缓存
		public boolean isNeedClearProgramCache = false;
	}

	private LocalCacheManager() {
		// 空的构造函数，避免被实例化
	}

	public static LocalCacheManager GetInstance() {
		return instance;
	}

	/**
	 * 获取缓存校验时间
	 * 
	 * @return
	 */
	public int getCheckTime() {
		return checkTimeMsec;
	}

	public String getLocalProgramSerial(){
		return LocalManager.GetInstance().getLocal("play_cache_serial", "");
	}


	/**
	 * 
	 * @ClassName: CheckCacheParser
	 * @Description:解析判断是否需要更新缓存的接口数据
	 */
	public class CheckCacheParser {

		private CheckClearCacheItem item;

		public CheckClearCacheItem getCheckItem() {
			return item;
		}

		public void setUrl(String strUrl) {
			StringBuffer stringBuffer = new StringBuffer();
			NetUtil.connectServer(strUrl, stringBuffer);
			String content=stringBuffer.toString();
			
			// A fresh all-false item is made before parsing, so an empty reply or a JSON error
			// still yields an item, just with no clear requested.
			item = new CheckClearCacheItem();
			try {
				if(!TextUtils.isEmpty(content)){
					LogUtil.d("LocalCacheManager --> CheckCacheParser --> setUrl " + content);
					JSONTokener jsonParser = new JSONTokener(stringBuffer.toString());
					// * 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
					JSONObject notice = (JSONObject) jsonParser.nextValue();

					if ("1".equals(notice.getString("status"))) {
						//后台配置通知模式
						client_notice_type = notice.getString("client_notice_type");
						if("1".equals(client_notice_type)){
							item.isNoticeTypeTimer=true;
						}
						if(item.isNoticeTypeTimer) {
							//获取节目缓存serial
							play_cache_serial = notice.getString("play_cache_serial");
							String local_play_cache_serial = LocalManager.GetInstance().getLocal("play_cache_serial", "");
							// On the first run the serial is only stored, so nothing is cleared
							// until a later reply brings a different value.
							if (TextUtils.isEmpty(local_play_cache_serial)) {
								LocalManager.GetInstance().saveLocal("play_cache_serial", play_cache_serial);
								item.isNeedClearProgramCache = false;
							} else {
								if (local_play_cache_serial.equals(play_cache_serial)) {
									item.isNeedClearProgramCache = false;
								} else {
									item.isNeedClearProgramCache = true;
									isNeedClear = true;
									LocalManager.GetInstance().saveLocal("play_cache_serial", play_cache_serial);
								}
							}

							//获取鉴权缓存serial
							authentry_cache_serial = notice.getString("authentry_cache_serial");
							String local_authentry_cache_serial = LocalManager.GetInstance().getLocal("authentry_cache_serial", "");
							if (TextUtils.isEmpty(local_authentry_cache_serial)) {
								LocalManager.GetInstance().saveLocal("authentry_cache_serial", authentry_cache_serial);
								item.isNeedClearPortalCache = false;
							} else {
								if (local_authentry_cache_serial.equals(authentry_cache_serial)) {
									item.isNeedClearPortalCache = false;
								} else {
									item.isNeedClearPortalCache = true;
									LocalManager.GetInstance().saveLocal("authentry_cache_serial", authentry_cache_serial);
								}
							}

							//时间间隔配置，秒
							timer_task_delay = notice.getString("timer_task_delay");
							// Converts seconds to milliseconds, so "60" gives 60000. A non-numeric
							// value throws NumberFormatException, which passes this catch and
							// makes isNeedClearCache return null.
							checkTimeMsec = Integer.parseInt(timer_task_delay) * 1000;
						}
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 判断是否需要清除缓存
	 * 
	 * @return
	 */
	public CheckClearCacheItem isNeedClearCache() {
		// Returns null when no check URL is available or an exception escapes the parser;
		// LocalCacheService stops polling on null.
		String url = getCheckUrl();
		if (!TextUtils.isEmpty(url)) {
			try {
				CheckCacheParser parser = new CheckCacheParser();
				parser.setUrl(url);
				return parser.getCheckItem();
			} catch (Exception e) {
				LogUtil.d("LocalCacheManager-->isNeedClearCache-->Exception");
				LogUtil.d(e.toString());
			}
		}
		return null;
	}
	

	/**
	 * 获取检查的url
	 * 
	 * @return 
	 */
	private String getCheckUrl() {
		String url = AuthManager.GetInstance().getUrlList().getCacheNotice();
		if (!TextUtils.isEmpty(url) && url.startsWith("http")) {

			url += "&cachetype=play_cache_serial,authentry_cache_serial,timer_task_delay,client_notice_type";
			// The lcs pair is added only after a reply in this process has filled both serial
			// fields.
			if(!TextUtils.isEmpty(play_cache_serial) && !TextUtils.isEmpty(authentry_cache_serial)){
				url += "&lcs=" + play_cache_serial + "," + authentry_cache_serial;
			}
			LogUtil.d("LocalCacheManager-->getCheckUrl-->" + url);
			return url;
		}

		return null;
	}

	/**
	 * 删除Xml缓存
	 * 
	 * 
	 */
	public void clearProgramCache() {
		XMLHelper helper = new XMLHelper();
		helper.clearXmlCache();
	}

	/**
	 * 删除PortalCache
	 * 
	 * 
	 */
	public void clearPortalCache() {
		AuthManager.GetInstance().clear();
	}
}
