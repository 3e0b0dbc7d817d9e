/*
 * Fills an OrderResult created at document start with the text of the status, resultdesc and
 * resprequenceno elements, names matched exactly; other elements and end tags are ignored.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class OrderResultParser extends BaseParser {

	private OrderResult orderinfo;

	public OrderResult getOrderInfo() {
		return orderinfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		String tag = "";
		for(int eventType = xpp.getEventType();eventType != XmlPullParser.END_DOCUMENT;eventType = xpp.next()){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				orderinfo = new OrderResult();
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				// The sequence number is read from an element spelled "resprequenceno"; an element
				// named respsequenceno leaves it null.
				if("resprequenceno".equals(tag)){
					orderinfo.setRespSequenceNo(xpp.nextText());
				}else if("status".equals(tag)){
					orderinfo.setStatus(xpp.nextText());
				}else if("resultdesc".equals(tag)){
					orderinfo.setResultDesc(xpp.nextText());
				}
				break;
			}
		}
	}

}
