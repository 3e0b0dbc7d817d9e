/*
 * Holds error details as plain string fields with getters and setters. No value is checked or
 * derived from another, and every field stays null until it is set.
 */
package com.cylalor.tv.model.error;

public class ErrorInfo {
	
	private String errorCode;
	private String erroeMessageAndCode;
	private String qq;
	public String getErrorCodeOther() {
		return errorCodeOther;
	}
	public void setErrorCodeOther(String errorCodeOther) {
		this.errorCodeOther = errorCodeOther;
	}
	/**
	 * Declared after its accessors, which has no effect on behaviour.
	 */
	private String errorCodeOther;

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
