/*
 * A plain bean of a status text, a date text and a list of ChannelProgramInfo, read and replaced
 * through its getters and setters.
 */
package com.cylalor.tv.model.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's programme lists of all channels.
 */
public class TodayProgramInfo {

	private String status;
	private String date;
	/**
	 * Starts as an empty list, so callers can add to it before any setter runs; setChannelList
	 * replaces the list, and a null argument is stored as null.
	 */
	private List<ChannelProgramInfo> channelList = new ArrayList<ChannelProgramInfo>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<ChannelProgramInfo> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<ChannelProgramInfo> channelList) {
		this.channelList = channelList;
	}
}
