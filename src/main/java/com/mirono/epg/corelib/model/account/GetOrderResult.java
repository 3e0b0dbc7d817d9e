/*
 * Plain holder of the order-number reply as strings: request number, status and description, then
 * order id, product id, amount and payment link. All fields start null.
 */
package com.mirono.epg.corelib.model.account;

/**
 * Reply to an order-number request: the order id, its amount and the payment link.
 */
public class GetOrderResult {
	private String reqno;
	private String status;
	private String resultdesc;
	private String orderid;
	private String pid;
	/**
	 * Amount as text; no arithmetic is done here.
	 */
	private String money;
	/**
	 * Payment address from the reply, stored as given; the bean does not require it to be set
	 * together with orderid.
	 */
	private String payUrl;

	public String getReqno() {
		return reqno;
	}

	public void setReqno(String reqno) {
		this.reqno = reqno;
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

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
}
