/*
 * Serializable value object for one exception report, carrying five String fields: version, app
 * name, error code, priority and exception text. It has no logic; callers fill it through the full
 * constructor or through the setters.
 */
package com.mirono.android.client.UpAndAu.model;

import java.io.Serializable;

public class ExceptionFeedBackInfo implements Serializable {
	/**
	 * Fixed so that serialized instances stay readable as long as the field layout does not
	 * change.
	 */
	private static final long serialVersionUID = -6178944088449612934L;
	private String version;
	private String appName;
	private String errCode;
	private String priority;
	private String excepInfo;
	/**
	 * Leaves all five fields null until the setters are called.
	 */
	public ExceptionFeedBackInfo() {
		super();
	}

	public ExceptionFeedBackInfo(String version, String appName,
			String errCode, String priority, String excepInfo) {
		super();
		this.version = version;
		this.appName = appName;
		this.errCode = errCode;
		this.priority = priority;
		this.excepInfo = excepInfo;
	}


	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getErrCode() {
		return errCode;
	}
	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getExcepInfo() {
		return excepInfo;
	}
	public void setExcepInfo(String excepInfo) {
		this.excepInfo = excepInfo;
	}
}
