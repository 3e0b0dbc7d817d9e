/*
 * Parses an order-list response into an OrderListInfo that holds account fields and a list of
 * OrderInfo entries. The info and list objects are created on the response start tag, not at
 * document start, so every other field depends on that element coming first. A flag marks whether
 * the parser is inside an orderlist element. Outside one, account-level tags such as uid, balance
 * and mobile are copied; inside one, product tags fill the current OrderInfo. Each closing
 * orderlist appends its entry, and the list is attached when response closes.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class OrderListInfoParser extends BaseParser {

	private OrderListInfo orderListInfo = null;
	private List<OrderInfo> orderList = null;
	private OrderInfo order = null;
	
	public OrderListInfo getOrderListInfo(){
		return orderListInfo;
	}
	
	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		String tag = "";
		boolean isorderlist = false;
		for(int eventType = xpp.getEventType();eventType != XmlPullParser.END_DOCUMENT;eventType = xpp.next()){
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// A second response element would replace both objects, dropping anything read
				// before it.
				if("response".equals(xpp.getName())){
					orderListInfo = new OrderListInfo();
					orderList = new ArrayList<OrderInfo>();
				}
				tag = xpp.getName();
				if ("orderlist".equals(xpp.getName())) {
					isorderlist = true;
					order = new OrderInfo();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("count".equals(xpp.getAttributeName(i))) {
							// A count attribute on any orderlist is written to the shared info, so
							// the last one read remains.
							orderListInfo.setCount(xpp.getAttributeValue(i));
						}
					}
				}
				// spid is matched in both branches, so it goes to the account info outside a list
				// and to the entry inside one.
				if(!isorderlist){
					if ("respsequenceno".equals(tag)) {
						orderListInfo.setRespsequenceno(xpp.nextText());
					} else if ("status".equals(tag)) {
						orderListInfo.setStatus(xpp.nextText());
					} else if ("resultdesc".equals(tag)) {
						orderListInfo.setResultdesc(xpp.nextText());
					} else if ("uid".equals(tag)) {
						orderListInfo.setUid(xpp.nextText());
					} else if ("hid".equals(tag)) {
						orderListInfo.setHid(xpp.nextText());
					} else if ("spid".equals(tag)) {
						orderListInfo.setSpid(xpp.nextText());
					} else if ("balance".equals(tag)) {
						orderListInfo.setBalance(xpp.nextText());
					} else if ("password".equals(tag)) {
						orderListInfo.setPassword(xpp.nextText());
					} else if ("mobile".equals(tag)) {
						orderListInfo.setMobile(xpp.nextText());
					}
				}else{
					if ("pid".equals(tag)) {
						order.setPid(xpp.nextText());
					} else if ("spid".equals(tag)) {
						order.setSpid(xpp.nextText());
					} else if ("name".equals(tag)) {
						order.setName(xpp.nextText());
					} else if ("oemtype".equals(tag)) {
						order.setOemtype(xpp.nextText());
					} else if ("note".equals(tag)) {
						order.setNote(xpp.nextText());
					} else if ("mtype".equals(tag)) {
						order.setMtype(xpp.nextText());
					} else if ("fee".equals(tag)) {
						order.setFee(xpp.nextText());
					} else if ("feetype".equals(tag)) {
						order.setFeetype(xpp.nextText());
					} else if ("usefullife".equals(tag)) {
						order.setUsefullife(xpp.nextText());
					} else if ("starttime".equals(tag)) {
						order.setStarttime(xpp.nextText());
					} else if ("stoptime".equals(tag)) {
						order.setStoptime(xpp.nextText());
					} else if ("servicestatus".equals(tag)) {
						order.setServicestatus(xpp.nextText());
					}
				}
				break;
				
			case XmlPullParser.END_TAG:
				// Clearing the flag here sends later tags back to the account-level branch.
				if ("orderlist".equals(xpp.getName())) {
					isorderlist = false;
					orderList.add(order);
				}
				if("response".equals(xpp.getName())){
					orderListInfo.setOrderList(orderList);
				}
				break;
				
			}
		}
	}

}
