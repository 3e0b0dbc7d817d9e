/*
 * Builds the version-check URL from the AuxiliaryConstants template by replacing each placeholder
 * with its URL-encoded argument and blanking the SN and IP placeholders.
 */
package com.mirono.android.client.UpAndAu.util;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;

import java.net.URLEncoder;

/**
 * Fills the version-check template of AuxiliaryConstants (Host plus the update-check path).
 * sn and ip are never put in the URL.
 */
public class UrlListUtil {

	public static String getVersionCheckUrl(String oemid, String packagename,
			String hid, String version, String appId) {
		// Calls the report variant with an empty uid, so the UID parameter stays in the URL but
		// has no value.
		return getVersionCheckUrlForReport(oemid, packagename, hid, version, appId, "");
	}

	public static String getVersionCheckUrlForReport(String oemid,
			String packagename, String hid, String version, String appId,
			String uid) {
		String url = AuxiliaryConstants.getVersionCheckUrl();
		// URLEncoder turns '=' into %3D, so a value put in here can never form a placeholder that
		// a later replace would match.
		url = url.replace("=OEMID", "=" + encode(oemid));
		url = url.replace("=PACKAGENAME", "=" + encode(packagename));
		url = url.replace("=APPID", "=" + encode(appId));
		url = url.replace("=VERSION", "=" + encode(version));
		url = url.replace("=HID", "=" + encode(hid));
		url = url.replace("=UID", "=" + encode(uid));
		url = url.replace("=SN", "=");
		url = url.replace("=IP", "=");
		return url;
	}

	/**
	 * A null value becomes "", a space becomes "+" (so "a b" becomes "a+b"), and if encoding
	 * throws, the raw value is used.
	 */
	private static String encode(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "utf-8");
		} catch (Exception e) {
			return value;
		}
	}
}
