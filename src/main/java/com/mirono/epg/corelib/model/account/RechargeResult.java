/*
 * Holds the reply that AccountManager.recharge returns: header fields, then uid, card number,
 * money and balance, all as strings that start null.
 */
package com.mirono.epg.corelib.model.account;

/**
 * Reply to a recharge with a card number.
 */
public class RechargeResult {
	/**
	 * Response sequence number as text; nothing here compares it with the sequenceno that was
	 * sent.
	 */
	private String respsequenceno;
	private String status;
	private String resultdesc;
	/**
	 * uid as given in the reply; recharge itself never sends a uid.
	 */
	private String uid;
	private String cardno;
	private String money;
	private String balance;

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

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
