/*
 * Parses a play-check response into a PlayCheckInfoNew: the text of status, resultdesc, viewed,
 * endtime, order and pid elements fills its fields, and each FilmProduct element's attributes
 * become one Product. Tag and attribute names are matched ignoring case. The product list is
 * attached to the result when the document starts and filled in place, so a parsed result carries
 * a list, empty if no products appear.
 */
package com.mirono.epg.corelib.model.play;

import com.cylalor.tv.common.base.BaseParser;
import com.mirono.epg.corelib.model.account.Product;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PlayCheckInfoNewParser extends BaseParser {

	private PlayCheckInfoNew info = null;

	public PlayCheckInfoNew getInfo() {
		return info;
	}

	/**
	 * Same list object the result holds, so additions here show up in getInfo's result.
	 */
	private List<Product> list;
	/**
	 * Product whose start tag has been read but not its end tag.
	 */
	private Product product;

	@Override
	public void parse(XmlPullParser xpp) throws Exception {

		int eventType = xpp.getEventType();
		String tag = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				info = new PlayCheckInfoNew();
				list = new ArrayList<Product>();
				info.setProductList(list);
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				// Each simple element is read with nextText, which needs text-only content and
				// moves to that element's end tag; the checks are separate ifs, but a tag name
				// matches at most one of them.
				if ("status".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setStatus(value);
				}
				if ("resultdesc".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setMessage(value);
				}
				if ("viewed".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setViewed(value);
				}
				if ("endtime".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setEndtime(value);
				}
				if ("order".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setOrder(value);
				}
				// The pid element's text goes to the result, while the Pid attribute on
				// FilmProduct below goes to the Product, so the two never mix.
				if ("pid".equalsIgnoreCase(tag)) {
					String value = xpp.nextText();
					info.setPid(value);
				}
				// Attributes not named below are ignored, and a repeated attribute overwrites the
				// earlier value.
				if ("FilmProduct".equalsIgnoreCase(xpp.getName())) {
					product = new Product();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("Pid".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setPid(xpp.getAttributeValue(i));
						} else if ("Name".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setName(xpp.getAttributeValue(i));
						} else if ("UsefulLife".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setUsefulLife(xpp.getAttributeValue(i));
						} else if ("Ptype".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setPtype(xpp.getAttributeValue(i));
						} else if ("Fee".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setFee(xpp.getAttributeValue(i));
						} else if ("StartTime".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setStartTime(xpp.getAttributeValue(i));
						} else if ("StopTime".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setStopTime(xpp.getAttributeValue(i));
						} else if ("CostFee".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setCostFee(xpp.getAttributeValue(i));
						} else if ("isorder".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setIsOrder(xpp.getAttributeValue(i));
						} else if ("userorder".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setUserOrder(xpp.getAttributeValue(i));
						} else if ("cancelorder".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setCancelOrder(xpp.getAttributeValue(i));
						}
					}
				}
				break;
			case XmlPullParser.TEXT:
				break;
			case XmlPullParser.END_TAG:
				// Adding at the end tag means a Product whose element is never closed is dropped.
				if ("FilmProduct".equalsIgnoreCase(xpp.getName()) && product != null) {
					list.add(product);
					product = null;
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}

	}

}
