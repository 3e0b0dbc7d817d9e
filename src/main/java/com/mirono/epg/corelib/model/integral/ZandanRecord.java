package com.mirono.epg.corelib.model.integral;

/**
 * One prize won: its name and time.
 */
public class ZandanRecord {
	private String name;
	/**
	 * time is plain text, and no date format is checked here.
	 */
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
