/*
 * Holds the card server's reply fields as strings, all null until set.
 */
package com.mirono.epg.corelib.model.account4changhong;

/**
 * Reply of the prepaid-card server: the (encrypted) card number and its type.
 */
public class GetCardNoResult {
	private String respsequenceno;
	private String status;
	private String resultdesc;
	/**
	 * When encrypted, EncryptUtil.cardnoDecrypt turns the hex cipher text and its key into the
	 * plain number, or returns null if it fails.
	 */
	private String cardno;
	private String cardtype;
	private String ptype;
	/**
	 * Validity as text; no unit is applied here.
	 */
	private String usefullife;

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

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getCardtype() {
		return cardtype;
	}

	public void setCardtype(String cardtype) {
		this.cardtype = cardtype;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getUsefullife() {
		return usefullife;
	}

	public void setUsefullife(String usefullife) {
		this.usefullife = usefullife;
	}
}
