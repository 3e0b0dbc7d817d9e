/*
 * Collects the text of every gainscore element of an XML reply, in document order, into the list
 * that getList returns.
 */
package com.mirono.epg.corelib.model.integral;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class MovieScoreParser extends BaseParser {
	private List<String> list;

	public List<String> getList() {
		return list;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<String>();
				break;
			case XmlPullParser.START_TAG:
				if ("gainscore".equals(xpp.getName())) {
					// Only gainscore tags count, at any depth; a reply without them gives an empty
					// list, not null.
					list.add(xpp.nextText());
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();

		}

	}

}
