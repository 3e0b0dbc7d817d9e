/*
 * Sends upgrade-event and client-behavior reports to a server by HTTP POST and parses each reply
 * into a DataResult. The four event methods each build one ReportInfo through initData, with type
 * "updateDownload" and a fixed value naming the event. Each wraps it in a one-element list and
 * passes it to reportUpgradeInfo, discarding the result. Both reporting methods skip the request
 * and return null when the URL fails StringUtil.isNotNull, the list is null or empty, or NetUtil
 * reports no network. The single instance lives in a static field and keeps the Context from the
 * first getInstance call.
 */
package com.mirono.android.client.UpAndAu.auxiliary;

import android.content.Context;
import android.util.Xml;

import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.ReportInfo;
import com.mirono.android.client.UpAndAu.model.parser.MironoData;
import com.mirono.android.client.UpAndAu.util.HttpUtil;
import com.mirono.android.client.UpAndAu.util.NetUtil;
import com.mirono.android.client.UpAndAu.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StatisticsService {

	private Context context;

	/**
	 * Set lazily by getInstance and never cleared, so every caller shares one instance and its
	 * Context.
	 */
	private static StatisticsService instance = null;

	private StatisticsService(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is stored; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static StatisticsService getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticsService(context);
		}
		return instance;
	}

	/**
	 * Copies the arguments into a new ReportInfo. A body is generated by MironoData only when all
	 * four body arguments are non-blank after trimming. For example, downloadFaileReport with an
	 * errContent of "  " gets an empty body. A null in any of those four throws
	 * NullPointerException from trim.
	 */
	private ReportInfo initData(String appid, String appname,
			String appversion, String bodyContentRoot,
			String bodyContentRootAttr, String erroCode, String erroContent,
			String hid, String newVersion, String oemid, String packagename,
			String resultcode, String type, String uid, String value) {
		ReportInfo reportInfo = new ReportInfo();
		reportInfo.setAppId(appid);
		reportInfo.setAppName(appname);
		reportInfo.setAppVersion(appversion);

		if (bodyContentRoot.trim().length() > 0
				&& bodyContentRootAttr.trim().length() > 0
				&& erroCode.trim().length() > 0
				&& erroContent.trim().length() > 0) {
			reportInfo
					.setBodyContent(MironoData.getInstance()
							.generateBodyContentInfo(bodyContentRoot,
									bodyContentRootAttr, erroCode, erroContent));
		} else {
			reportInfo.setBodyContent("");
		}

		reportInfo.setHid(hid);
		reportInfo.setNewAppVersion(newVersion);
		reportInfo.setOemid(oemid);
		reportInfo.setPackageName(packagename);
		reportInfo.setResultCode(resultcode);
		reportInfo.setType(type);
		reportInfo.setUid(uid);
		reportInfo.setValue(value);
		return reportInfo;
	}

	/**
	 * 开始下载APK的上报
	 */

	public void startDownloadReport(String appid, String appname,
			String appversion, String hid, String oemid, String packagename,
			String uid, String reportUrl) {
		// The four empty body arguments make initData store an empty body; newVersion and
		// resultcode are also empty.
		ReportInfo reportInfo = initData(appid, appname, appversion, "", "",
				"", "", hid, "", oemid, packagename, "", "updateDownload", uid,
				"startDownload");
		List<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();
		reportInfoList.add(reportInfo);
		this.reportUpgradeInfo(reportInfoList, reportUrl);
	}

	/**
	 * 下载成功APK的上报
	 */
	public void downloadSuccessReport(String appid, String appname,
			String appversion, String hid, String oemid, String packagename,
			String uid, String reportUrl) {
		ReportInfo reportInfo = initData(appid, appname, appversion, "", "",
				"", "", hid, "", oemid, packagename, "", "updateDownload", uid,
				"downloadSuccess");
		List<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();
		reportInfoList.add(reportInfo);
		this.reportUpgradeInfo(reportInfoList, reportUrl);
	}

	/**
	 * 下载失败APK的上报
	 * 
	 * @param appid
	 * @param appname
	 * @param appversion
	 * @param erroCode
	 * @param errContent
	 * @param hid
	 * @param oemid
	 * @param packagename
	 * @param uid
	 * @param reportUrl
	 */
	public void downloadFaileReport(String appid, String appname,
			String appversion, String erroCode, String errContent, String hid,
			String oemid, String packagename, String uid, String reportUrl) {
		// The only event method that supplies all four body values, so a failure report carries a
		// body when the error code and content are non-blank.
		ReportInfo reportInfo = initData(appid, appname, appversion,
				"DownloadFailInfo", "erroCode", erroCode, errContent, hid, "",
				oemid, packagename, "", "updateDownload", uid, "downloadFaile");
		List<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();
		reportInfoList.add(reportInfo);
		this.reportUpgradeInfo(reportInfoList, reportUrl);
	}

	/**
	 * 更新安装完成的上报
	 */
	public void updateInstalledReport(String appid, String appname,
			String appversion, String hid, String oemid, String packagename,
			String uid, String reportUrl) {
		ReportInfo reportInfo = initData(appid, appname, appversion, "", "",
				"", "", hid, "", oemid, packagename, "", "updateDownload", uid,
				"updateInstalled");
		List<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();
		reportInfoList.add(reportInfo);
		this.reportUpgradeInfo(reportInfoList, reportUrl);
	}

	/**
	 * 升级相关的上报
	 * 
	 * @param reportInfoList
	 * @param url
	 * @return
	 */
	public DataResult reportUpgradeInfo(List<ReportInfo> reportInfoList,
			String url) {
		// This early return makes the repeated URL check below always true by the time it is
		// reached.
		if (!StringUtil.isNotNull(url)) {
			return null;
		}

		DataResult dataResult = null;

		if (reportInfoList != null && reportInfoList.size() > 0
				&& StringUtil.isNotNull(url)) {
			InputStream in = null;
			// With no network the method falls through and returns null without building the
			// request.
			if (NetUtil.isNetworkConnected(context)) {
				HttpUtil httpUtil = new HttpUtil();
				try {
					String params = MironoData.getInstance()
							.generateUpgradeReportInfo(reportInfoList);
					in = httpUtil.doPost(url, params, -1, -1, null);
					dataResult = MironoData.getInstance().ParseDataResult(in);
				} finally {
					httpUtil.closeInputStream(in);
				}
			}
		}
		return dataResult;
	}

	/**
	 * 客户端行为的上报
	 * 
	 * @param reportInfoList
	 * @param bodyAttrsMap
	 * @return
	 */
	public DataResult reportClientHehaviorInfo(
			List<ReportInfo> reportInfoList,
			Map<String, String> bodyAttrsMap, String url) {
		if (!StringUtil.isNotNull(url)) {
			return null;
		}
		DataResult dataResult = null;
		if (reportInfoList != null && reportInfoList.size() > 0) {
			InputStream in = null;
			if (NetUtil.isNetworkConnected(context)) {
				HttpUtil httpUtil = new HttpUtil();
				try {
					String params = MironoData.getInstance()
							.generateClientHehaviorInfo(reportInfoList,
									bodyAttrsMap);
					in = httpUtil.doPost(url, params, -1, -1, null);
					dataResult = MironoData.getInstance().ParseDataResult(in);
				} catch (Exception e) {
					e.printStackTrace();
					// Returning null here still runs the finally block, so the stream is closed on
					// failure too.
					return null;
				} finally {
					httpUtil.closeInputStream(in);
				}
				return dataResult;
			}
		}

		return dataResult;
	}

}
