/*
 * Carries one consumption entry as strings. Times and price are kept as the server's text, so any
 * date or number parsing is left to the reader.
 */
package com.mirono.epg.corelib.model.account;

/**
 * One consumption entry: what was bought (type), when, the service period, price and number.
 */
public class ConsumeInfo {
	private String type;
	private String orderTime;
	private String serviceStartTime;
	private String serviceEndTime;
	/**
	 * Text, not a number; no currency or scale is applied here.
	 */
	private String price;
	private String seqno;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getServiceStartTime() {
		return serviceStartTime;
	}

	public void setServiceStartTime(String serviceStartTime) {
		this.serviceStartTime = serviceStartTime;
	}

	public String getServiceEndTime() {
		return serviceEndTime;
	}

	public void setServiceEndTime(String serviceEndTime) {
		this.serviceEndTime = serviceEndTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSeqno() {
		return seqno;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
}
