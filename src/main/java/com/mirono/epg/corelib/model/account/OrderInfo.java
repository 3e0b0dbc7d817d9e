/*
 * Holds one ordered service with every attribute as a string: ids, name, fee and fee type,
 * validity, start and stop times, and service status. Nothing is parsed or validated, so comparing
 * times or fees needs conversion by the caller.
 */
package com.mirono.epg.corelib.model.account;

/**
 * One ordered service of the order-list reply.
 */
public class OrderInfo {
	private String pid;
	private String spid;
	private String name;
	private String oemtype;
	private String note;
	private String mtype;
	/**
	 * Fee as text, with feetype stored beside it; the two are not combined here.
	 */
	private String fee;
	private String feetype;
	private String usefullife;
	/**
	 * starttime and stoptime keep the server's text; nothing checks that start comes before stop.
	 */
	private String starttime;
	private String stoptime;
	/**
	 * Status code as returned, not mapped to any fixed set of values.
	 */
	private String servicestatus;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getSpid() {
		return spid;
	}

	public void setSpid(String spid) {
		this.spid = spid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOemtype() {
		return oemtype;
	}

	public void setOemtype(String oemtype) {
		this.oemtype = oemtype;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getFeetype() {
		return feetype;
	}

	public void setFeetype(String feetype) {
		this.feetype = feetype;
	}

	public String getUsefullife() {
		return usefullife;
	}

	public void setUsefullife(String usefullife) {
		this.usefullife = usefullife;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getStoptime() {
		return stoptime;
	}

	public void setStoptime(String stoptime) {
		this.stoptime = stoptime;
	}

	public String getServicestatus() {
		return servicestatus;
	}

	public void setServicestatus(String servicestatus) {
		this.servicestatus = servicestatus;
	}
}
