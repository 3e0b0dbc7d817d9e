/*
 * A plain bean of one report: device, user and app identity, a type, a value, a result code and a
 * body. MironoData writes every field except bodyContent as an escaped attribute of a ReportInfo
 * element, in a fixed order. bodyContent goes in unescaped as the element's content.
 */
package com.mirono.android.client.UpAndAu.model;

/**
 * One upgrade or client-behaviour report entry.
 */
public class ReportInfo {

	private String appId;
	private String appName;
	private String appVersion;
	/**
	 * Must already be well-formed XML, such as the output of generateBodyContentInfo; null gives
	 * an empty element.
	 */
	private String bodyContent;
	private String hid;
	private String newAppVersion;
	private String oemid;
	private String packageName;
	private String resultCode;
	private String type;
	private String uid;
	/**
	 * A field left null is still written, as an empty attribute.
	 */
	private String value;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getBodyContent() {
		return bodyContent;
	}

	public void setBodyContent(String bodyContent) {
		this.bodyContent = bodyContent;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getNewAppVersion() {
		return newAppVersion;
	}

	public void setNewAppVersion(String newAppVersion) {
		this.newAppVersion = newAppVersion;
	}

	public String getOemid() {
		return oemid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
