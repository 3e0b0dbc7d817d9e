/*
 * Fills a GiftCardInfo created at document start with the text of the status and resultdesc
 * elements, matched exactly in case; every other element and all end tags are skipped.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class GiftCardInfoParser extends BaseParser {
	
	private GiftCardInfo giftCardInfo = null;
	
	public GiftCardInfo getGiftCardInfo(){
		return giftCardInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		String tag = "";
		for(int eventType = xpp.getEventType();eventType != XmlPullParser.END_DOCUMENT;eventType = xpp.next()){
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				giftCardInfo = new GiftCardInfo();
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				// If either element is absent, its field stays null.
				if("status".equals(tag)){
					giftCardInfo.status = xpp.nextText();
				}else if("resultdesc".equals(tag)){
					giftCardInfo.resultdesc = xpp.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
		}
	}

}
