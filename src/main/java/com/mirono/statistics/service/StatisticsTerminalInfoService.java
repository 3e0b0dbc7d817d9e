/*
 * Builds JSON statistics and posts them synchronously on the calling thread, handing each callback
 * the reply's status or null. initBasicData gathers identity values (from baseInfo, else from the
 * auth manager's user), device values and the local proxy's version read from Config.daili. It
 * then stores the URL and the object and posts with type=terminal. transferAppinfoReportMessage
 * sends nothing until url is set; otherwise it copies the stored object, adds the app fields and
 * posts with type=appinfo. post and get open their own connections, and read collects a whole
 * stream as UTF-8.
 */
package com.mirono.statistics.service;

import android.content.Context;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.User;
import com.mirono.statistics.config.Config;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.mirono.statistics.report.ReportBaseInfo;
import com.mirono.statistics.terminalinfo.GetContentUtil;
import com.mirono.statistics.userinfo.Proxy;
import com.mirono.statistics.userinfo.ProxyParser;
import com.mirono.statistics.util.StringPrint;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Terminal-info and app-info reports. Both POST a JSON body to the stat URL (type=terminal /
 * type=appinfo) on the caller's thread and hand the reply's status ("0" = stored) to the
 * callback, or null when nothing could be sent.
 */
public class StatisticsTerminalInfoService {

	private static StatisticsTerminalInfoService instance = new StatisticsTerminalInfoService();

	private String url;
	private JSONObject basicData;

	private StatisticsTerminalInfoService() {
	}

	public static StatisticsTerminalInfoService getInstance() {
		return instance;
	}

	/**
	 * Collects the terminal data (user from baseInfo, else from the auth daemon; device; local
	 * proxy version), keeps it for the app-info report and sends it.
	 */
	public void initBasicData(String url, String mid, String appVersion, String mcode,
			Context context, StatisticsTerminalInfoBack back, ReportBaseInfo baseInfo) {
		StringPrint.print("StatisticsTerminalInfoService initBasicData " + url);
		String result = null;
		try {
			JSONObject data = new JSONObject();
			data.put("mid", mid);
			data.put("mcode", mcode);
			data.put("appversion", appVersion);
			// When baseInfo is given it alone supplies identity, including appid, which the auth
			// manager path never sets; with neither source, the identity keys are absent.
			if (baseInfo != null) {
				data.put("oemid", baseInfo.getOemid());
				data.put("hid", baseInfo.getHid());
				data.put("uid", baseInfo.getUid());
				data.put("appid", baseInfo.getAppId());
			} else {
				User user = AuthManager.GetInstance().getUser();
				if (user != null) {
					data.put("oemid", user.getOemid());
					data.put("hid", user.getHid());
					data.put("uid", user.getUid());
				}
			}
			data.put("packagename", GetContentUtil.getPackageName(context));
			data.put("model", GetContentUtil.getModel());
			data.put("osversion", GetContentUtil.getOsVersion());
			data.put("statversion", Config.version);
			// get returns null on a failure or a non-200 reply, leaving proxyversion out; its 2 s
			// connect and 5 s read limits bound the wait for a missing proxy.
			String info = get(Config.daili);
			if (info != null) {
				ProxyParser parser = new ProxyParser(info);
				parser.parser();
				Proxy proxy = parser.getProxy();
				if (proxy != null) {
					data.put("proxyversion", proxy.getVersion());
				}
			}
			// Stored before posting, so a failed terminal post still lets app-info reports go out
			// with this base.
			this.url = url;
			this.basicData = data;
			result = post(url + "?type=terminal", data);
		} catch (Exception e) {
			StringPrint.print("StatisticsTerminalInfoService initBasicData failed " + e);
		}
		back.reBack(result);
	}

	/**
	 * App-info report with the terminal data of initBasicData; null to the callback before it.
	 */
	public void transferAppinfoReportMessage(String appName, String authVersion,
			String proxyVersion, String sdkVersion, String state, StatisticsTerminalInfoBack back) {
		StringPrint.print("StatisticsTerminalInfoService transferAppinfoReportMessage " + sdkVersion);
		String result = null;
		if (url != null) {
			try {
				// Copies through a string round-trip so the added keys never touch the stored
				// base; the proxyversion put below overrides the value found at init.
				JSONObject data = new JSONObject(basicData.toString());
				data.put("appname", appName);
				data.put("authversion", authVersion);
				data.put("proxyversion", proxyVersion);
				data.put("sdkversion", sdkVersion);
				data.put("state", state);
				result = post(url + "?type=appinfo", data);
			} catch (Exception e) {
				StringPrint.print("StatisticsTerminalInfoService app info failed " + e);
			}
		}
		back.reBack(result);
	}

	/**
	 * The reply's "status", null on any failure.
	 */
	private String post(String to, JSONObject data) throws Exception {
		// Opened outside the try, so a failure here has no connection to disconnect; exceptions
		// reach the callers' catch blocks, which leave the result null.
		HttpURLConnection con = (HttpURLConnection) new URL(to).openConnection();
		try {
			con.setConnectTimeout(Config.connectTimeou);
			con.setReadTimeout(Config.readTimeout);
			con.setDoOutput(true);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = con.getOutputStream();
			out.write(data.toString().getBytes("UTF-8"));
			out.close();
			// Any other code, including other 2xx codes, yields null without reading the body.
			if (con.getResponseCode() != 200) {
				return null;
			}
			return new JSONObject(read(con.getInputStream())).optString("status", null);
		} finally {
			con.disconnect();
		}
	}

	private String get(String from) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(from).openConnection();
			con.setConnectTimeout(2000);
			con.setReadTimeout(5000);
			return con.getResponseCode() == 200 ? read(con.getInputStream()) : null;
		} catch (Exception e) {
			StringPrint.print("StatisticsTerminalInfoService no proxy info " + e);
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	/**
	 * Decodes only after all bytes are collected, so a multi-byte character split between two
	 * 1024-byte reads still decodes correctly; closes the stream but not the connection.
	 */
	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
