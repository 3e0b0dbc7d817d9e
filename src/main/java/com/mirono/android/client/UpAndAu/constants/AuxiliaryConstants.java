/*
 * Holds process-wide mutable settings and builds query-string URL templates for version checks,
 * exception and feedback reports, about, help and generic reports. Each builder joins a host to
 * fixed parameter names whose values are uppercase tokens such as OEMID or UID. Nothing here
 * replaces those tokens, so callers must substitute them before sending. Only the no-argument
 * version-check builder reads shared state: it uses Host and VersionConstants.currentVersion, so
 * Host must be set before calling it.
 */
package com.mirono.android.client.UpAndAu.constants;

public class AuxiliaryConstants {
	
	/**
	 * This is a compile-time constant; every other field here is mutable static state shared
	 * across the process.
	 */
	public static final String BROADCAST_APP_UPDATE = "com.mirono.android.client.AppUpdateBroadcastReceiver";

	//版本更新
	public static String apkCurrentVersion = "";
	/**
	 * Host starts empty, so calling getVersionCheckUrl() before setting it yields a relative path
	 * beginning with /interface/.
	 */
	public static String Host = "";
	public static String oemId; 
	public static String packagename;
	public static String appId;
	public static String hid;
	public static String sn;	
	public static String localIp; 
	public static String uid;
	
	public static String checkVersionUrl;
	public static String checkVersionUrlReRequest;
	public static String downLoadUrl;
	public static String mironoVersion; 
	public static String downLoadIp;
	public static boolean isCheckProxySpeed = true;
	public static String sendtime; 
	public static int DLcount; 

	
	public static String getVersionCheckUrl(String host) {
		StringBuffer bf=new StringBuffer();
		// The host is appended as given: StringBuffer writes a null host as the text null, and a
		// host that already holds a ? ends up with a second one.
		bf.append(host).append("?").append("appId=APPID")
		  .append("&oemid=OEMID").append("&packagename=PACKAGENAME")
		  .append("&version=VERSION").append("&dependpackagename=DEPENDPN")
		  .append("&dependpackegeversion=DEPENDPV").append("&uid=UID")
		  .append("&hid=HID");
		return bf.toString();
	}

	public static String getVersionCheckUrl() {
		StringBuffer bf=new StringBuffer();
		bf.append(Host).append("/interface/appplatform_UpdateCheck_updateCheck.htm").append("?").append("oemid=OEMID")
		  .append("&packagename=PACKAGENAME").append("&appId=APPID")
		  .append("&version=VERSION").append("&hid=HID")
		  .append("&sn=SN").append("&ip=IP")
		  .append("&uid=UID").append("&upgradeModelVn=").append(VersionConstants.currentVersion);
		return bf.toString();
	}
	public static String getExceptionReportUrl(String host) {
		StringBuffer bf=new StringBuffer();
		bf.append(host).append("?").append("operation=SaveExceptionLog")
		  .append("&oemid=OEMID").append("&packagename=PACKAGENAME")
		  .append("&version=VERSION").append("&uid=UID")
		  .append("&hid=HID").append("&appId=APPID");
		return bf.toString();
	}
	
	public static String getAdviceFeedBackReportUrl(String host) {
		StringBuffer bf=new StringBuffer();
		bf.append(host).append("?").append("operation=SaveFeedBackInfo")
		  .append("&oemid=OEMID").append("&packagename=PACKAGENAME")
		  .append("&version=VERSION").append("&uid=UID")
		  .append("&hid=HID").append("&optionCode=OPTIONCODE").append("&appId=APPID");
		return bf.toString();
	}

	public static String getFeedBackOptionsUrl(String host) {
		StringBuffer bf=new StringBuffer();
		bf.append(host).append("?").append("operation=GetFeedBackType")
		  .append("&oemid=OEMID").append("&packagename=PACKAGENAME")
		  .append("&version=VERSION").append("&uid=UID")
		  .append("&hid=HID").append("&appId=APPID");
		return bf.toString();
	}
	public static String getAboutUrl(String host) {
		StringBuffer bf=new StringBuffer();
		bf.append(host).append("?").append("type=TYPE");
		bf.append("&oemid=OEMID").append("&packagename=PACKAGENAME");
		bf.append("&version=VERSION").append("&uid=UID");
		bf.append("&hid=HID").append("&appId=APPID");
		return bf.toString();
	}
	/**
	 * This builds exactly the same template as getAboutUrl; the TYPE token is left for the caller
	 * to fill.
	 */
	public static String getHelpUrl(String host) {
		StringBuffer bf=new StringBuffer();
		bf.append(host).append("?").append("type=TYPE");
		bf.append("&oemid=OEMID").append("&packagename=PACKAGENAME");
		bf.append("&version=VERSION").append("&uid=UID");
		bf.append("&hid=HID").append("&appId=APPID");
		return bf.toString();
	}
	public static String getReportUrl(String host) {
		StringBuffer bf=new StringBuffer();
		// Unlike the other report builders, this one has no version parameter.
		bf.append(host).append("?").append("oemid=OEMID");
		bf.append("&packagename=PACKAGENAME");
		bf.append("&uid=UID");
		bf.append("&hid=HID").append("&appId=APPID");
		return bf.toString();
	}
	
}
