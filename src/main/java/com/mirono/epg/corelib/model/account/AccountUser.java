/*
 * Plain bean: every field is a string that starts null and is set without checks, so callers must
 * handle missing values.
 */
package com.mirono.epg.corelib.model.account;

/**
 * Account user: id, account name, e-mail and mobile.
 */
public class AccountUser {
	private String uid;
	private String account;
	private String email;
	private String mobile;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
