/*
 * Walks the pull-parser events once. The map exists only after parse has seen START_DOCUMENT, so
 * getResult returns null before parse runs.
 */
package com.mirono.epg.corelib.model.message;

import com.cylalor.tv.common.base.BaseParser;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the UI-hint reply into a map: each <item key="string resource name">text</item> gives
 * one entry.
 */
public class MessageParser extends BaseParser {
	private HashMap<String, String> result;

	public HashMap<String, String> getResult() {
		return result;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				result = new HashMap<String, String>();
				break;
			case XmlPullParser.START_TAG:
				if ("item".equals(xpp.getName())) {
					String key = null;
					for (int i = 0; i < xpp.getAttributeCount(); i++) {
						if ("key".equals(xpp.getAttributeName(i))) {
							key = xpp.getAttributeValue(i);
						}
					}
					// nextText is read even when no key was found, which also moves the parser
					// past this item's end tag.
					String text = xpp.nextText();
					if (key != null) {
						// Items without a key are dropped, and a repeated key keeps the text of
						// the last item.
						result.put(key, text);
					}
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
	}
}
