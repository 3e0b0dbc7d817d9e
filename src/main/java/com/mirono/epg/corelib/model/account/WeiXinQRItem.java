package com.mirono.epg.corelib.model.account;

/**
 * WeChat QR ticket: seconds to expiry, ticket and the URL it encodes.
 */
public class WeiXinQRItem {
	/**
	 * expireSeconds is text. Convert it before computing an expiry time.
	 */
	private String expireSeconds;
	private String ticket;
	private String url;

	public String getExpireSeconds() {
		return expireSeconds;
	}

	public void setExpireSeconds(String expireSeconds) {
		this.expireSeconds = expireSeconds;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
