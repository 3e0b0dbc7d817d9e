/*
 * Plain holder whose fields start null and are set independently of each other.
 */
package com.mirono.epg.corelib.model.account;

/**
 * Account user reply; the user is set only when the status is "0".
 */
public class AccountUserResult {
	private String reqno;
	private String status;
	private String resultdesc;
	/**
	 * Nothing in this class links accountUser to status, so a null user is possible with any
	 * status; read status before relying on it.
	 */
	private AccountUser accountUser;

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

	public AccountUser getAccountUser() {
		return accountUser;
	}

	public void setAccountUser(AccountUser accountUser) {
		this.accountUser = accountUser;
	}
}
