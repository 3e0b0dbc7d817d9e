/*
 * Holds one channel's id, name, status and ordered programme list as ProgramInfoParser reads them;
 * all values stay as raw strings.
 */
package com.cylalor.tv.model.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel's programme list for a day.
 */
public class ChannelProgramInfo {

	/**
	 * Copied from the guide's status as it stood when the channel element was read, so it is null
	 * when the status element comes after the channel.
	 */
	private String status;
	private String channelId;
	private String channelName;
	/**
	 * Starts empty and is null only if setProgramList is passed null; programmes are appended in
	 * document order.
	 */
	private List<Program> programList = new ArrayList<Program>();

	/**
	 * One programme: name and start/end times as the server gives them (HH:mm:ss).
	 */
	public static class Program {
		private String name;
		/**
		 * Times are kept as text; nothing here parses or compares them.
		 */
		private String startTime;
		private String endTime;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getStartTime() {
			return startTime;
		}

		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public List<Program> getProgramList() {
		return programList;
	}

	public void setProgramList(List<Program> programList) {
		this.programList = programList;
	}
}
