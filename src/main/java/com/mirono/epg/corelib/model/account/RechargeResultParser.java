/*
 * Reads a recharge response XML into a single RechargeResult, copying the text of each recognised
 * element into the matching field. Unknown tags are skipped, and a repeated tag overwrites the
 * earlier value. The result object is created on START_DOCUMENT and read afterwards through
 * getResult.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * 充值功能
 * 
 * */
public class RechargeResultParser extends BaseParser {

	private RechargeResult recharge;

	/**
	 * Returns null if parse never reached START_DOCUMENT.
	 */
	public RechargeResult getResult() {
		return recharge;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		String tag = "";

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				recharge = new RechargeResult();
				break;
			case XmlPullParser.START_TAG:
				// Names are compared case-sensitively and nesting is ignored, so a status element
				// anywhere in the document sets the same field, with the last one read winning.
				tag = xpp.getName();
				if ("respsequenceno".equals(tag)) {
					recharge.setRespsequenceno(xpp.nextText());
				} else if ("status".equals(tag)) {
					recharge.setStatus(xpp.nextText());
				} else if ("resultdesc".equals(tag)) {
					recharge.setResultdesc(xpp.nextText());
				} else if ("uid".equals(tag)) {
					recharge.setUid(xpp.nextText());
				} else if ("cardno".equals(tag)) {
					recharge.setCardno(xpp.nextText());
				} else if ("money".equals(tag)) {
					recharge.setMoney(xpp.nextText());
				} else if ("balance".equals(tag)) {
					recharge.setBalance(xpp.nextText());
				}
				break;
			case XmlPullParser.TEXT:
				break;
			default:
				break;
			}
			// After nextText the parser rests on the element's END_TAG, so next() advances to the
			// following event.
			eventType = xpp.next();
		}
	}
}
