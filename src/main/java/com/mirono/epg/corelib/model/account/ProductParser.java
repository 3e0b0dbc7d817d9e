/*
 * Builds a ProductListInfo from an XML pull stream. On document start it creates the info object
 * with an empty product list attached and the status preset to "000". It then fills status and
 * resultdesc from their tags and turns the attributes of each FilmProduct element into a Product.
 * A Product joins the list only when its FilmProduct end tag arrives, so callers should read the
 * result through getList after parse returns.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ProductParser extends BaseParser {
	private List<Product> list;
	private Product product;
	private ProductListInfo info;

	/**
	 * Returns null until parse has handled a START_DOCUMENT event.
	 */
	public ProductListInfo getList() {
		return info;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		// The loop starts from the parser's current event, and info and list are created only on
		// START_DOCUMENT, so the parser must not already be past that event.
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				info = new ProductListInfo();
				list = new ArrayList<Product>();
				info.setProductList(list);
				// The preset gives status a value even when the response has no status tag; a
				// status tag found later overwrites it.
				info.setStatus("000");
				break;
			case XmlPullParser.START_TAG:
				// Tag names are matched ignoring case, so "Status" and "STATUS" both match here.
				if ("status".equalsIgnoreCase(xpp.getName())) {
					info.setStatus(xpp.nextText());
				} else if ("resultdesc".equalsIgnoreCase(xpp.getName())) {
					info.setResultdesc(xpp.nextText());
				} else if ("FilmProduct".equalsIgnoreCase(xpp.getName())) {
					// Each FilmProduct start tag creates a fresh Product. Attributes not named
					// below are ignored, and an absent attribute leaves its field unset.
					product = new Product();
					int size = xpp.getAttributeCount();
					// Attribute names are also compared ignoring case. If the same name appears
					// twice, the later value wins.
					for (int i = 0; i < size; i++) {
						if ("Pid".equalsIgnoreCase(xpp.getAttributeName(i))) {
							product.setPid(xpp.getAttributeValue(i));
						} else if ("Name".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setName(xpp.getAttributeValue(i));
						} else if ("UsefulLife".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setUsefulLife(xpp.getAttributeValue(i));
						} else if ("Ptype".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setPtype(xpp.getAttributeValue(i));
						} else if ("Fee".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setFee(xpp.getAttributeValue(i));
						} else if ("StartTime".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setStartTime(xpp.getAttributeValue(i));
						} else if ("StopTime".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setStopTime(xpp.getAttributeValue(i));
						} else if ("CostFee".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setCostFee(xpp.getAttributeValue(i));
						} else if ("isorder".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setIsOrder(xpp.getAttributeValue(i));
						} else if ("userorder".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setUserOrder(xpp.getAttributeValue(i));
						} else if ("cancelorder".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setCancelOrder(xpp.getAttributeValue(i));
						} else if ("product_picture".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setProduct_picture(xpp.getAttributeValue(i));
						} else if ("note".equalsIgnoreCase(xpp
								.getAttributeName(i))) {
							product.setNote(xpp.getAttributeValue(i));
						}
					}
				}

				break;
			case XmlPullParser.END_TAG:
				// Only a product that was opened is added, and clearing it afterwards means a
				// stray second end tag adds nothing; two FilmProduct elements give a list of two.
				if ("FilmProduct".equalsIgnoreCase(xpp.getName())
						&& product != null) {
					list.add(product);
					product = null;
				}
				break;
			}
			// After nextText the parser sits on that element's END_TAG, so next() moves on to the
			// event that follows it.
			eventType = xpp.next();

		}
	}

}
