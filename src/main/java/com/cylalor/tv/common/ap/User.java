/*
 * Holds the user reply's four values as raw strings, each null until UserParser sees its element;
 * nothing here parses or checks them.
 */
package com.cylalor.tv.common.ap;

/**
 * The signed-in user as the auth daemon reports it; status "0" means authenticated.
 */
public class User {
	private String status = null;
	private String uid = null;
	private String oemid = null;
	private String hid = null;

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

	public String getOemid() {
		return oemid;
	}

	public void setOemid(String oemid) {
		this.oemid = oemid;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}
}
