/*
 * Rewrites the hid, uid and oemid query values in a URL with those of the user currently held by
 * AuthManager. A parameter is rewritten only when the URL already carries it with a non-empty
 * value.
 */
package com.mirono.epg.corelib.model.base;

import android.net.Uri;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;

public class BaseManager {

	public static final boolean USE_NEW_INTERFACE=true;
	
	public static final boolean USE_LOCL=true;
	
	//new resume logic
	public static final boolean USE_NEW_RESUME=true;
	
	/**
	 * 将url中的hid、uid、oemid参数替换为当前用户的值
	 * 
	 * @param url
	 * @return result
	 * 
	 */
	public static String replaceHidUid(String url) {
		if (!TextUtils.isEmpty(url)) {
			String hid = getValueFromUrl(url, "hid");
			String uid = getValueFromUrl(url, "uid");
			String oemid = getValueFromUrl(url, "oemid");
			if (AuthManager.GetInstance().getUser() != null) {
				if (!TextUtils.isEmpty(hid)) {
					String tHid = AuthManager.GetInstance().getUser()
							.getHid();
					url = url.replaceAll("hid=" + hid, "hid=" + tHid);
				}
				if (!TextUtils.isEmpty(uid)) {
					String tUid = AuthManager.GetInstance().getUser()
							.getUid();
					url = url.replaceAll("uid=" + uid, "uid=" + tUid);
				}
				if (!TextUtils.isEmpty(oemid)) {
					String tOemid = AuthManager.GetInstance().getUser()
							.getOemid();
					url = url.replaceAll("oemid=" + oemid, "oemid=" + tOemid);
				}
			}
		}
		return url;
	}

	private static String getValueFromUrl(String url, String param) {
		Uri uri = Uri.parse(url);
		return uri.getQueryParameter(param);
	}

}
