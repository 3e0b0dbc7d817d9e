package com.mirono.epg.corelib.model.base;

/**
 * Status code and message of a server reply, set by the parsers.
 */
public class BaseItem {
	/**
	 * Both stay null until a parser sets them. Compare status as a string.
	 */
	private String status;		//响应状态码
	private String message;		//响应描述信息

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
