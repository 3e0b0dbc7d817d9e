/*
 * Streams an XML reply into one Integral, created at START_DOCUMENT, copying the text of known
 * tags into matching fields; getIntegral hands the result back after parse.
 */
package com.mirono.epg.corelib.model.integral;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class IntegralParser extends BaseParser {
	private Integral integral;

	/**
	 * Null until parse has seen START_DOCUMENT.
	 */
	public Integral getIntegral() {
		return integral;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				integral = new Integral();
				break;
			case XmlPullParser.START_TAG:
				// Tags match by name at any depth, so a repeated tag overwrites the earlier value
				// and unknown tags are skipped. status and resultdesc go to the status and message
				// setters Integral inherits from BaseItem.
				if ("status".equals(xpp.getName())) {
					integral.setStatus(xpp.nextText());
				} else if ("resultdesc".equals(xpp.getName())) {
					integral.setMessage(xpp.nextText());
				} else if ("signinstatus".equals(xpp.getName())) {
					integral.setSigninstatus(xpp.nextText());
				} else if ("signinresult".equals(xpp.getName())) {
					integral.setSigninresult(xpp.nextText());
				} else if ("gainscore".equals(xpp.getName())) {
					integral.setGainscore(xpp.nextText());
				} else if ("totalscore".equals(xpp.getName())) {
					integral.setTotalscore(xpp.nextText());
				} else if ("tip".equals(xpp.getName())) {
					integral.setTip(xpp.nextText());
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();

		}

	}

}
