package com.mirono.error.code.pojo;

/**
 * One entry of the error-code table: the code an app code maps to for this OEM, and its text.
 */
public class ErrorCodeOemPojo {
	private String apkCode;
	private String otherCode;
	private String errorCode;
	private String message;

	/**
	 * No setters, so an entry is fixed once built; StartService passes "" for an absent other code
	 * or message.
	 */
	public ErrorCodeOemPojo(String apkCode, String otherCode, String errorCode, String message) {
		this.apkCode = apkCode;
		this.otherCode = otherCode;
		this.errorCode = errorCode;
		this.message = message;
	}

	public String getApkCode() {
		return apkCode;
	}

	public String getOtherCode() {
		return otherCode;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}
}
