/*
 * Reports terminal and app information to the statistics service in two stages. The first stage
 * derives the stat address from the auth URL list and initializes the service with it. If the
 * service answers with a result containing "0", the second stage sends app info tagged with the
 * SDK version. Each stage runs on its own thread, so callers are never blocked.
 */
package com.vo.sdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.service.StatisticsTerminalInfoService;

public class ReportManager {

	/**
	 * Eagerly created singleton shared through GetInstance.
	 */
	private static ReportManager instance = new ReportManager();

	private ReportManager() {
	}

	public static ReportManager GetInstance() {
		return instance;
	}

	public void reportTerminalInfo(Context context, String apk_version,
			String sdk_version) {
		initReport(context, apk_version, sdk_version);
	}

	private void initReport(final Context context, final String appVersion,
			final String sdkVersion) {
		LogUtil.d("ReportManager -- -- -- >  initReport");
		new Thread() {

			public void run() {
				String url = "";
				// The mid is fixed at "-1" and the mcode is fixed at empty for every report.
				String mid = "-1";
				String mcode = "";

				// only a stat address with a query part is used, reduced to its path
				if (AuthManager.GetInstance().getUrlList() != null
						&& !TextUtils.isEmpty(AuthManager.GetInstance()
								.getUrlList().getTerminalInfoStat())) {
					String statUrl = AuthManager.GetInstance().getUrlList()
							.getTerminalInfoStat();
					if (statUrl.contains("?")) {
						url = statUrl.substring(0, statUrl.indexOf("?"));
					}
				}
				if (!TextUtils.isEmpty(url)) {
					LogUtil.d("ReportManager -- >  call init StatisticsTerminalInfoService");
					LogUtil.d(url + "," + mid + "," + appVersion);
					StatisticsTerminalInfoService.getInstance().initBasicData(
							url, mid, appVersion, mcode, context,
							new StatisticsTerminalInfoBack() {

								@Override
								public void reBack(String result) {
									LogUtil.d("ReportManager initBasicData StatisticsTerminalInfoBack result-- > "
											+ result);
									// This matches any result that contains the character 0
									// anywhere, so "10" also triggers sendAppInfo.
									if (!TextUtils.isEmpty(result)
											&& result.contains("0")) {
										ReportManager.this
												.sendAppInfo(sdkVersion);
									}
								}
							}, null);

				}
			}
		}.start();

	}

	/**
	 * Starts a new thread rather than running inside the service callback. Every value except
	 * sdkVersion is a fixed literal, and the reply is only logged.
	 */
	private void sendAppInfo(final String sdkVersion) {
		new Thread() {

			public void run() {
				StatisticsTerminalInfoService.getInstance()
						.transferAppinfoReportMessage(
								"",
								"2.5.0",
								"1.1.0",
								sdkVersion,
								"0",
								new StatisticsTerminalInfoBack() {

									@Override
									public void reBack(String result) {
										LogUtil.d("ReportManager StatisticsTerminalInfoBack-- >"
												+ result);
									}
								});
			}
		}.start();

	}

}
