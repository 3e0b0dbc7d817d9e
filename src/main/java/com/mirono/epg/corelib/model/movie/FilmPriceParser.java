package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the account server's movieprice reply: one movie element per film with its mid and price
 * attributes (names matched ignoring case, as the account parsers do).
 */
public class FilmPriceParser extends BaseParser {

	public static class FilmPrice {
		public String mid;
		/**
		 * Prices stay as strings; nothing here parses or validates them.
		 */
		public String price;
	}

	private List<FilmPrice> list = null;

	public List<FilmPrice> getList() {
		return list;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// The list exists only after START_DOCUMENT, so getList returns null before parse
				// runs.
				list = new ArrayList<FilmPrice>();
				break;
			case XmlPullParser.START_TAG:
				if ("movie".equalsIgnoreCase(xpp.getName())) {
					FilmPrice filmPrice = new FilmPrice();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("mid".equalsIgnoreCase(xpp.getAttributeName(i))) {
							filmPrice.mid = xpp.getAttributeValue(i);
						} else if ("price".equalsIgnoreCase(xpp.getAttributeName(i))) {
							filmPrice.price = xpp.getAttributeValue(i);
						}
					}
					// A movie element is added even without mid or price, leaving those fields
					// null.
					list.add(filmPrice);
				}
				break;
			}
			eventType = xpp.next();
		}
	}
}
