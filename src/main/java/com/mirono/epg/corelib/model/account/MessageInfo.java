/*
 * Holds one message record with every attribute as text. time, startdate and enddate are not
 * parsed or compared here.
 */
package com.mirono.epg.corelib.model.account;

/**
 * One account message.
 */
public class MessageInfo {
	private String area;
	private String time;
	private String type;
	private String id;
	private String subject;
	private String content;
	private String from;
	/**
	 * startdate and enddate keep the server's text; nothing here checks their order.
	 */
	private String startdate;
	private String enddate;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
}
