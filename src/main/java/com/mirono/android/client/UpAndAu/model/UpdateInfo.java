/*
 * A serializable bean of an upgrade-check reply: whether an update exists, its version and style,
 * the app's identity and size, where to download it, what it contains, and the server's
 * DataResult. Every field is a string taken as it was read.
 */
package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;

/**
 * Upgrade check reply: the attributes of UpdateInfo, its DataResult and texts.
 */
public class UpdateInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String updateAvailabe;
	private String currentVersion;
	private String updateStyle;
	private String fid;
	private String updateTime;
	/**
	 * appSize and requiredSdk are text, so a reader that needs numbers must parse them and handle
	 * null or blank values.
	 */
	private String appSize;
	private String requiredSdk;
	private String sendtime;
	private String appid;
	private String appname;
	private String packageName;
	private String downloadUrl;
	private String detailUrl;
	private String introduction;
	/**
	 * Null until set; CommonParser.parseDataResultByPull builds one with only resultCode, and
	 * resultText is filled separately.
	 */
	private DataResult dataResult;

	public String getUpdateAvailabe() {
		return updateAvailabe;
	}

	public void setUpdateAvailabe(String updateAvailabe) {
		this.updateAvailabe = updateAvailabe;
	}

	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}

	public String getUpdateStyle() {
		return updateStyle;
	}

	public void setUpdateStyle(String updateStyle) {
		this.updateStyle = updateStyle;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public String getRequiredSdk() {
		return requiredSdk;
	}

	public void setRequiredSdk(String requiredSdk) {
		this.requiredSdk = requiredSdk;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public DataResult getDataResult() {
		return dataResult;
	}

	public void setDataResult(DataResult dataResult) {
		this.dataResult = dataResult;
	}
}
