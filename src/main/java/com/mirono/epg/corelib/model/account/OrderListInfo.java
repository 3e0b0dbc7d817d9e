/*
 * Holds the reply that AccountManager.getOrderInfo returns: the response header, the user's
 * account fields and the orders as OrderInfo items. Apart from the list type, it has the same
 * fields as RechargeListInfo.
 */
package com.mirono.epg.corelib.model.account;

import java.util.List;

/**
 * Account header and the user's orders, from the order-list reply.
 */
public class OrderListInfo {
	/**
	 * Count as text; it is not tied to orderList's size.
	 */
	private String count;
	private String respsequenceno;
	private String status;
	private String resultdesc;
	private String uid;
	private String hid;
	private String spid;
	/**
	 * Balance as text, not a number.
	 */
	private String balance;
	/**
	 * Kept as a plain String, exactly as set.
	 */
	private String password;
	private String mobile;
	/**
	 * Null until set, which is different from an empty list.
	 */
	private List<OrderInfo> orderList;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getRespsequenceno() {
		return respsequenceno;
	}

	public void setRespsequenceno(String respsequenceno) {
		this.respsequenceno = respsequenceno;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultdesc() {
		return resultdesc;
	}

	public void setResultdesc(String resultdesc) {
		this.resultdesc = resultdesc;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public List<OrderInfo> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<OrderInfo> orderList) {
		this.orderList = orderList;
	}
}
