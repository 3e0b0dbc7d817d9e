/*
 * Plain holder of error details with one getter and setter per field. Nothing is checked or
 * derived, values are stored as given, and every getter returns null until its setter runs.
 */
package com.mirono.epg.corelib.model.error;

public class ErrorInfo {
	private String errorCode;// 错误代码

	private String erroeMessageAndCode;// 错误代码＋QQ

	private String qq;// 错误联系信息

	//其他错误代码
	private String errorCodeOther;

	public String getErrorCodeOther() {
		return errorCodeOther;
	}

	public void setErrorCodeOther(String errorCodeOther) {
		this.errorCodeOther = errorCodeOther;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErroeMessageAndCode() {
		return erroeMessageAndCode;
	}

	public void setErroeMessageAndCode(String erroeMessageAndCode) {
		this.erroeMessageAndCode = erroeMessageAndCode;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

}
