/*
 * Collects labels in document order in one pass. The list is created at START_DOCUMENT, so getList
 * returns null until parse has run.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Builds one Label per LabelName element (key attribute, text as name), the format MtypeParser
 * reads.
 */
public class LabelParser extends BaseParser {

	private List<Label> labels = null;

	public List<Label> getList() {
		return labels;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				labels = new ArrayList<Label>();
				break;
			case XmlPullParser.START_TAG:
				if ("LabelName".equals(xpp.getName())) {
					Label label = new Label();
					// getAttributeValue with a null namespace returns null when the key attribute
					// is absent, so such a Label gets a null key.
					label.setKey(xpp.getAttributeValue(null, "key"));
					label.setName(xpp.nextText());
					labels.add(label);
				}
				break;
			}
			eventType = xpp.next();
		}
	}
}
