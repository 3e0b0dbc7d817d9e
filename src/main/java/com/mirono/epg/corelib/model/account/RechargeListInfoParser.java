/*
 * Parses a recharge-history XML response into a RechargeListInfo plus one RechargeInfo per
 * rechargelist element. The isrechargelist flag routes each child tag. Outside a rechargelist
 * element, text goes to the account-level fields; inside one, it goes to the current RechargeInfo.
 * So a tag such as status or uid lands in a different object depending on where it appears.
 * Records are gathered in rechargeList and attached to the result only when the closing response
 * tag is seen.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class RechargeListInfoParser extends BaseParser {

	private RechargeListInfo rechargeListInfo = null;
	private List<RechargeInfo> rechargeList = null;
	private RechargeInfo recharge = null;

	/**
	 * Returns null until parse has handled a START_DOCUMENT event.
	 */
	public RechargeListInfo getRechargeListInfo() {
		return rechargeListInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		// Holds the name of the most recent start tag and decides which field the next text fills.
		String tag = "";
		boolean isrechargelist = false;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				rechargeListInfo = new RechargeListInfo();
				rechargeList = new ArrayList<RechargeInfo>();
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();

				// Matching in this parser is case-sensitive, unlike ProductParser and
				// GetCardNoResultParser.
				if ("rechargelist".equals(xpp.getName())) {
					isrechargelist = true;
					// A new RechargeInfo starts at each rechargelist element. Its count attribute
					// goes to the list-level result, so with several elements the last count wins.
					recharge = new RechargeInfo();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						String name = xpp.getAttributeName(i);
						if ("count".equals(name)) {
							rechargeListInfo.setCount(xpp.getAttributeValue(i));
						}
					}
				}
				// This check runs after the flag may just have been set, so the rechargelist start
				// tag itself falls into the else branch, where its name matches no record field.
				if (!isrechargelist) {
					if ("respsequenceno".equals(tag)) {
						rechargeListInfo.setRespsequenceno(xpp.nextText());
					} else if ("status".equals(tag)) {
						rechargeListInfo.setStatus(xpp.nextText());
					} else if ("resultdesc".equals(tag)) {
						rechargeListInfo.setResultdesc(xpp.nextText());
					} else if ("uid".equals(tag)) {
						rechargeListInfo.setUid(xpp.nextText());
					} else if ("hid".equals(tag)) {
						rechargeListInfo.setHid(xpp.nextText());
					} else if ("spid".equals(tag)) {
						rechargeListInfo.setSpid(xpp.nextText());
					} else if ("balance".equals(tag)) {
						rechargeListInfo.setBalance(xpp.nextText());
					} else if ("password".equals(tag)) {
						rechargeListInfo.setPassword(xpp.nextText());
					} else if ("mobile".equals(tag)) {
						rechargeListInfo.setMobile(xpp.nextText());
					}
				} else {
					if ("cardno".equals(tag)) {
						recharge.setCardno(xpp.nextText());
					} else if ("createtime".equals(tag)) {
						recharge.setCreatetime(xpp.nextText());
					} else if ("status".equals(tag)) {
						recharge.setStatus(xpp.nextText());
					} else if ("uid".equals(tag)) {
						recharge.setUid(xpp.nextText());
					} else if ("natip".equals(tag)) {
						recharge.setNatip(xpp.nextText());
					} else if ("money".equals(tag)) {
						recharge.setMoney(xpp.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// Clearing the flag sends any later tags back to the account-level fields, while
				// the finished record is appended.
				if ("rechargelist".equals(xpp.getName())) {
					isrechargelist = false;
					rechargeList.add(recharge);
				} else if ("response".equals(xpp.getName())) {
					// If no closing response tag arrives, the collected records are never attached
					// to the result.
					rechargeListInfo.setRechargelist(rechargeList);
				}
				break;
			case XmlPullParser.TEXT:
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
	}

}
