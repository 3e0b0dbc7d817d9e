/*
 * Builds the query URL for an EpgReport action report. It appends fixed action and version
 * parameters, then the device and app fields from a ReportBaseInfo when one is given, then the
 * package name and a timestamp.
 */
package com.mirono.statistics.useraction;

import android.content.Context;
import android.text.TextUtils;

import com.mirono.statistics.report.ReportBaseInfo;
import com.mirono.statistics.terminalinfo.GetContentUtil;

public class ActionReportManager {
	private static ActionReportManager manager = new ActionReportManager();
	private ActionReportManager() {
	}
	public static ActionReportManager getInstance() {
		return manager;
	}
	public String getActionUrl(Context context,ReportBaseInfo baseInfo,String baseUrl) {
		// url+?action=EpgReport&version=3.3&oemid=&hid=&uid=&appid=&appversion=&packagename=&stamp=
		// stamp为时间戳，packagename为应用包名
		StringBuffer buffer = new StringBuffer();
		// The "?" goes straight after the trimmed base URL, so action is the first parameter and
		// every later one starts with "&".
		buffer.append(baseUrl.trim()+"?");
		buffer.append("action=EpgReport");
		buffer.append("&version=3.3");
		// With a null baseInfo, oemid, hid, uid, appid and appversion are left out entirely.
		if (baseInfo != null) {
			buffer.append("&oemid=" + baseInfo.getOemid().trim());
			buffer.append("&hid=" + baseInfo.getHid().trim());
			buffer.append("&uid=" + baseInfo.getUid().trim());
			// A null or empty app id is sent as -1 instead of an empty value.
			if (TextUtils.isEmpty(baseInfo.getAppId())) {
				buffer.append("&appid=-1");
			} else {
				buffer.append("&appid=" + baseInfo.getAppId().trim());
			}
			buffer.append("&appversion=" + baseInfo.getAppversion().trim());
		}
		buffer.append("&packagename=" + GetContentUtil.getPackageName(context));
		// The stamp is epoch milliseconds taken at call time.
		buffer.append("&stamp=" + System.currentTimeMillis());
		return buffer.toString();
	}
}
