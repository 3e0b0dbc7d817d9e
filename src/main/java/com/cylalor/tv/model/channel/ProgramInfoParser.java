/*
 * Reads a guide reply into one TodayProgramInfo. A channel start tag opens a new
 * ChannelProgramInfo added to the guide's list, and a program tag opens a Program added to the
 * current channel. Name, starttime and endtime then fill that open program until its end tag
 * closes it.
 */
package com.cylalor.tv.model.channel;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the programme guide reply:
 * &lt;programinfo&gt;&lt;status/&gt;&lt;date/&gt;&lt;channel id="" name=""&gt;&lt;program&gt;&lt;name/&gt;&lt;starttime/&gt;&lt;endtime/&gt;&lt;/program&gt;...&lt;/channel&gt;...&lt;/programinfo&gt;
 */
public class ProgramInfoParser extends BaseParser {

	private TodayProgramInfo info;

	public TodayProgramInfo getInfo() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		ChannelProgramInfo channel = null;
		ChannelProgramInfo.Program program = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// Created at START_DOCUMENT, the event BaseParser hands the parser over at, so
				// info is non-null even for a reply with no elements.
				info = new TodayProgramInfo();
				break;
			case XmlPullParser.START_TAG:
				String tag = xpp.getName();
				// status and date are matched anywhere in the document, so a later status element
				// overwrites the guide's status.
				if ("status".equals(tag)) {
					info.setStatus(xpp.nextText());
				} else if ("date".equals(tag)) {
					info.setDate(xpp.nextText());
				} else if ("channel".equals(tag)) {
					channel = new ChannelProgramInfo();
					channel.setStatus(info.getStatus());
					channel.setChannelId(xpp.getAttributeValue(null, "id"));
					channel.setChannelName(xpp.getAttributeValue(null, "name"));
					info.getChannelList().add(channel);
				} else if ("program".equals(tag) && channel != null) {
					program = new ChannelProgramInfo.Program();
					channel.getProgramList().add(program);
				} else if ("name".equals(tag) && program != null) {
					program.setName(xpp.nextText());
				} else if ("starttime".equals(tag) && program != null) {
					program.setStartTime(xpp.nextText());
				} else if ("endtime".equals(tag) && program != null) {
					program.setEndTime(xpp.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				if ("program".equals(xpp.getName())) {
					// Clearing program keeps a name element met after the end tag from overwriting
					// the last programme's name.
					program = null;
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
	}
}
