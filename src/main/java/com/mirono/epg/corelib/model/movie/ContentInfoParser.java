/*
 * Turns a FilmSet XML response into a ContentInfo that holds a status, an error message and a
 * Content. parse walks pull events: START_DOCUMENT creates the ContentInfo, and the FilmSet, Error
 * and Content tags fill it. getInfo returns null until parse has run.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class ContentInfoParser extends BaseParser {

	private ContentInfo info = null;
	private Content content = null;

	public ContentInfo getInfo() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		// The reader must sit on START_DOCUMENT here, otherwise info is never created.
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				info = new ContentInfo();
				break;
			case XmlPullParser.START_TAG:
				if ("FilmSet".equals(xpp.getName())) {
					int count = xpp.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("Status".equals(xpp.getAttributeName(i))) {
							String status = xpp.getAttributeValue(i);
							// The server status is flipped: "0" is stored as "1", "1" as "0", and
							// any other value is kept unchanged.
							if ("0".equals(status)) {
								info.setStatus("1");
							} else if ("1".equals(status)) {
								info.setStatus("0");
							} else {
								info.setStatus(status);
							}
							break;
						}
					}
				} else if ("Error".equals(xpp.getName())) {
					info.setMessage(xpp.nextText());
				} else if ("Content".equals(xpp.getName())) {
					// Each Content element makes a fresh object that is passed to setContent.
					content = new Content();
					info.setContent(content);
					// The status is copied at this moment, so a Content element placed before
					// FilmSet misses the FilmSet status.
					content.setStatus(info.getStatus());
					int count = xpp.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("ContentName".equals(xpp.getAttributeName(i))) {
							content.setContentName(xpp.getAttributeValue(i));
						} else if ("DownUrl".equals(xpp.getAttributeName(i))) {
							content.setDownUrl(xpp.getAttributeValue(i));
						} else if ("ContentIndex".equals(xpp.getAttributeName(i))) {
							content.setContentIndex(xpp.getAttributeValue(i));
						} else if ("Is3dvideo".equals(xpp.getAttributeName(i))) {
							content.setIs3dvideo(xpp.getAttributeValue(i));
						} else if ("Fid".equals(xpp.getAttributeName(i))) {
							content.setFid(xpp.getAttributeValue(i));
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = xpp.next();
		}
	}

}
