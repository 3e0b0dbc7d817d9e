/*
 * Reads the card-issuing service's XML reply into a GetCardNoResult. The text of each recognised
 * element, matched ignoring case, is copied into the matching field.
 * AccountManager4ChangHong.getCardno reads the cardno field from this result and decrypts it.
 */
package com.mirono.epg.corelib.model.account4changhong;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class GetCardNoResultParser extends BaseParser {

	private GetCardNoResult result;

	/**
	 * Returns null until parse has handled START_DOCUMENT.
	 */
	public GetCardNoResult getResult() {
		return result;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		String statue = "";

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				result = new GetCardNoResult();
				break;
			case XmlPullParser.START_TAG:
				if ("respsequenceno".equalsIgnoreCase(xpp.getName())) {
					result.setRespsequenceno(xpp.nextText());
				} else if ("status".equalsIgnoreCase(xpp.getName())) {
					statue = xpp.nextText();
					result.setStatus(statue);
				} else if ("resultdesc".equalsIgnoreCase(xpp.getName())) {
					result.setResultdesc(xpp.nextText());
				} else if ("cardno".equalsIgnoreCase(xpp.getName())) {
					result.setCardno(xpp.nextText());
				} else if ("cardtype".equalsIgnoreCase(xpp.getName())) {
					result.setCardtype(xpp.nextText());
				} else if ("ptype".equalsIgnoreCase(xpp.getName())) {
					result.setPtype(xpp.nextText());
				} else if ("usefullife".equalsIgnoreCase(xpp.getName())) {
					result.setUsefullife(xpp.nextText());
				}
				break;
			case XmlPullParser.END_TAG:
				// End tags need no handling because every field is read in full by nextText at its
				// start tag.
				break;
			}
			// Once nextText has left the parser on an END_TAG, next() moves past it to the
			// following event.
			eventType = xpp.next();
		}
	}

}
