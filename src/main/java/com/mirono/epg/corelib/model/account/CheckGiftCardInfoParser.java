/*
 * Fills a CheckGiftCardInfo, created at document start, with the text of the status, resultstatus,
 * resultdesc and hint elements wherever they appear in the document; names must match exactly in
 * case.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class CheckGiftCardInfoParser extends BaseParser {

	private CheckGiftCardInfo checkGiftCardInfo = null;
	
	public CheckGiftCardInfo getCheckGiftCardInfo(){
		return checkGiftCardInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		String tag = "";
		for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				checkGiftCardInfo = new CheckGiftCardInfo();
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				// A repeated element overwrites the earlier value, so the last occurrence wins.
				if("status".equals(tag)){
					checkGiftCardInfo.status = xpp.nextText();
				}else if("resultstatus".equals(tag)){
					checkGiftCardInfo.resultstatus = xpp.nextText();
				}else if("resultdesc".equals(tag)){
					checkGiftCardInfo.resultdesc = xpp.nextText();
				}else if("hint".equals(tag)){
					checkGiftCardInfo.hint = xpp.nextText();
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
		}
	}

}
