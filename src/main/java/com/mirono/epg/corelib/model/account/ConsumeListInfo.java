/*
 * Holds the reply header and the list of entries exactly as set. count is text and is never
 * checked against the list size.
 */
package com.mirono.epg.corelib.model.account;

import java.util.List;

/**
 * Consumption reply: header and one ConsumeInfo per order or single purchase.
 */
public class ConsumeListInfo {
	private String count;
	private String respsequenceno;
	private String status;
	private String resultdesc;
	/**
	 * Stays null until set, so check for null as well as for an empty list.
	 */
	private List<ConsumeInfo> consumeList;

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

	public List<ConsumeInfo> getConsumeList() {
		return consumeList;
	}

	public void setConsumeList(List<ConsumeInfo> consumeList) {
		this.consumeList = consumeList;
	}
}
