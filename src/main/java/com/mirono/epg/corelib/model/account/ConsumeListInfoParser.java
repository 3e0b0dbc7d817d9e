/*
 * Builds a ConsumeListInfo from a consumption-record XML response. Two flags track whether the
 * parser is inside an orderlist or a singlelist element. Outside both, top-level status fields are
 * copied; inside, child elements fill the current ConsumeInfo, with different tag names for each
 * list kind. Each closing list element appends its entry, and the whole list is attached only when
 * the response element closes.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ConsumeListInfoParser extends BaseParser {

	private ConsumeListInfo consumeListInfo = null;
	private List<ConsumeInfo> consumeList = null;
	private ConsumeInfo consume = null;
	
	 public ConsumeListInfo getConsumeListInfo() {
		return consumeListInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		String tag = "";
		// Each flag is cleared only by its own end tag, and the single-list branch is checked
		// first, so it wins while both flags are set.
		boolean isorder =false;
		boolean issingle =false;
		for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp
				.next()) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				consumeListInfo = new ConsumeListInfo();
				consumeList = new ArrayList<ConsumeInfo>();
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				if ("orderlist".equals(xpp.getName())) {
					isorder = true;
					consume = new ConsumeInfo();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("count".equals(xpp.getAttributeName(i))) {
							// The count attribute is written to the shared info, so a later list
							// element's count replaces an earlier one.
							consumeListInfo.setCount(xpp.getAttributeValue(i));
						}
					}
				}
				if ("singlelist".equals(xpp.getName())) {
					issingle = true;
					consume = new ConsumeInfo();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("count".equals(xpp.getAttributeName(i))) {
							consumeListInfo.setCount(xpp.getAttributeValue(i));
						}
					}
				}
				if (!isorder&&!issingle) {
					if ("respsequenceno".equals(tag)) {
						consumeListInfo.setRespsequenceno(xpp.nextText());
					} else if ("status".equals(tag)) {
						consumeListInfo.setStatus(xpp.nextText());
					} else if ("resultdesc".equals(tag)) {
						consumeListInfo.setResultdesc(xpp.nextText());
					}
				} else if(issingle){
					if ("pname".equals(tag)) {
						consume.setType(xpp.nextText());
					} else if ("stamp".equals(tag)) {
						// A single record has one stamp, used both as the service start time and
						// as the order time.
						String time = xpp.nextText();
						consume.setServiceStartTime(time);
						consume.setOrderTime(time);
					}else if ("freeplayendtime".equals(tag)) {
						consume.setServiceEndTime(xpp.nextText());
					}else if ("fee".equals(tag)) {
						consume.setPrice(xpp.nextText());
					}else if ("seqno".equals(tag)) {
						consume.setSeqno(xpp.nextText());
					}
				}else if(isorder){
					if ("pname".equals(tag)) {
						consume.setType(xpp.nextText());
					} else if ("paytime".equals(tag)) {
						consume.setOrderTime(xpp.nextText());
					}else if ("starttime".equals(tag)) {
						consume.setServiceStartTime(xpp.nextText());
					}else if ("stoptime".equals(tag)) {
						consume.setServiceEndTime(xpp.nextText());
					}else if ("fee".equals(tag)) {
						consume.setPrice(xpp.nextText());
					}else if ("pid".equals(tag)) {
						// In an order record the pid element, not seqno, feeds the sequence
						// number.
						consume.setSeqno(xpp.nextText());
					}
				}
				break;

			case XmlPullParser.END_TAG:
				if ("orderlist".equals(xpp.getName())) {
					isorder = false;
					consumeList.add(consume);
				}
				if ("singlelist".equals(xpp.getName())) {
					issingle = false;
					consumeList.add(consume);
				}
				// Without a closing response element the collected list is never set on the
				// result.
				if ("response".equals(xpp.getName())) {
					consumeListInfo.setConsumeList(consumeList);
				}
				break;
			}
		}
	}
}
