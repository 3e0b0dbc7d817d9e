/*
 * Reads an XML reply into a DataResult: the text of a result element becomes the result code and
 * the text of an error element becomes the result text. The object is created at START_DOCUMENT,
 * so parse must begin at the start of the document, and getDataResult returns null before that.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class DataResultNewParser extends BaseParser {

	private DataResult info;

	public DataResult getDataResult() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		String tag = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				info = new DataResult();

				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				if ("result".equals(tag)) {
					// nextText reads the element text and leaves the parser on its end tag, which
					// the following next call steps past.
					info.setResultCode(xpp.nextText());
				} else if ("error".equals(tag)) {
					info.setResultText(xpp.nextText());
				}

				break;
			case XmlPullParser.END_TAG:

				break;
			case XmlPullParser.TEXT:

				break;
			}
			eventType = xpp.next();
		}
	}
}
