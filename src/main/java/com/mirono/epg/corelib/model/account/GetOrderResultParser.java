/*
 * Copies the text of seven known elements of an order response into a GetOrderResult created at
 * document start; names are matched exactly in case and end tags are ignored.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class GetOrderResultParser extends BaseParser {

	private GetOrderResult getOrderResult;
	/**
	 * Returns null until parse has seen a START_DOCUMENT event.
	 */
	public GetOrderResult getOrderResult(){
		return getOrderResult;
	}
	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		String tag = "";
		for(int eventType = xpp.getEventType();eventType != XmlPullParser.END_DOCUMENT;eventType = xpp.next()){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				getOrderResult = new GetOrderResult();
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				// Position does not matter: a matching element anywhere in the document sets its
				// field, and a later one overwrites it.
				if("reqno".equals(tag)){
					getOrderResult.setReqno(xpp.nextText());
				}else if("status".equals(tag)){
					getOrderResult.setStatus(xpp.nextText());
				}else if("resultdesc".equals(tag)){
					getOrderResult.setResultdesc(xpp.nextText());
				}else if("orderid".equals(tag)){
					getOrderResult.setOrderid(xpp.nextText());
				}else if("pid".equals(tag)){
					getOrderResult.setPid(xpp.nextText());
				}else if("money".equals(tag)){
					getOrderResult.setMoney(xpp.nextText());
				}else if("payurl".equals(tag)){
					getOrderResult.setPayUrl(xpp.nextText());
				}
				break;
			}
		}
	}

}
