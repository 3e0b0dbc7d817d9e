/*
 * Reads an XML reply into a DataResult: the resultCode attribute of a DataResult element becomes
 * the code, and the text of a ResultText element becomes the result text. The object is created at
 * START_DOCUMENT, so parsing must begin at the document start; getDataResult stays null until
 * then.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class DataResultParser extends BaseParser {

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
				if ("DataResult".equals(tag)) {
					int size = xpp.getAttributeCount();
					// Scans all attributes by name, so attribute order does not matter; if none is
					// named resultCode, the code stays unset.
					for (int i = 0; i < size; i++) {
						if ("resultCode".equals(xpp.getAttributeName(i))) {
							info.setResultCode(xpp.getAttributeValue(i));
						}
					}
				} else if ("ResultText".equals(tag)) {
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
