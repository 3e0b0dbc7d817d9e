/*
 * Holds one recharge as strings: card number, creation time, status, uid, natip and amount.
 * Nothing is parsed.
 */
package com.mirono.epg.corelib.model.account;

/**
 * One recharge of the recharge-list reply.
 */
public class RechargeInfo {
	private String cardno;
	private String createtime;
	private String status;
	private String uid;
	private String natip;
	/**
	 * Amount as text; no currency or scale is applied.
	 */
	private String money;

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNatip() {
		return natip;
	}

	public void setNatip(String natip) {
		this.natip = natip;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
