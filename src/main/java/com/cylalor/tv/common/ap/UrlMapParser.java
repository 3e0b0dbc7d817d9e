/*
 * Turns either reply form into a UrlMap: the root tag creates it, status fills its status, and
 * each url goes into the map under its name attribute, or into portalUrl when it has none.
 */
package com.cylalor.tv.common.ap;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the auth daemon's URL map reply: <urlmap><status/><url name="...">URL</url>...</urlmap>.
 * The portal reply <portal><status/><url>URL</url></portal> comes through the same parser, with
 * getPortalUrl() giving its url.
 */
public class UrlMapParser extends BaseParser {
	private UrlMap urlMap = null;
	/**
	 * Set from a url element with no name attribute; a later unnamed url overwrites it.
	 */
	private String portalUrl = null;

	public UrlMap getUrlMap() {
		return urlMap;
	}

	public String getPortalUrl() {
		return portalUrl;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = xpp.getName();
				if ("urlmap".equals(name) || "portal".equals(name)) {
					urlMap = new UrlMap();
				} else if (urlMap != null && "status".equals(name)) {
					urlMap.setStatus(xpp.nextText());
				} else if (urlMap != null && "url".equals(name)) {
					// The attribute is read before nextText(), which moves the parser off the
					// start tag, the only event where attributes can be read.
					String key = xpp.getAttributeValue(null, "name");
					String url = xpp.nextText();
					if (key == null) {
						portalUrl = url;
					} else {
						urlMap.getUrlMap().put(key, url);
					}
				}
			}
			eventType = xpp.next();
		}
	}
}
