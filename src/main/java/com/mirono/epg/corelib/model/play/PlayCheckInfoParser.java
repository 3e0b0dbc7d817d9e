/*
 * Reads a play-check response into a PlayCheckInfo, taking the text of status, viewed, endtime,
 * order and pid elements matched ignoring case; other elements and all attributes are skipped.
 */
package com.mirono.epg.corelib.model.play;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class PlayCheckInfoParser extends BaseParser {

	private PlayCheckInfo info = null;

	public PlayCheckInfo getInfo() {
		return info;
	}

	/**
	 * Expects to begin at START_DOCUMENT, which creates the result; if an element appears more
	 * than once, the last one's text wins.
	 */
	@Override
	public void parse(XmlPullParser xpp) throws Exception {

		int eventType = xpp.getEventType();
		String tag = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				info = new PlayCheckInfo();
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				if ("status".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setStatus(value);
				}
				if ("viewed".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setViewed(value);
				}
				if ("endtime".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setEndtime(value);
				}
				if ("order".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setOrder(value);
				}
				if ("pid".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setPid(value);
				}
				break;
			case XmlPullParser.TEXT:
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}

	}

}
