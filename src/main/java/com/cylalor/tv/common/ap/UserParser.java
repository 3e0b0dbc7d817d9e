/*
 * Builds a User from the reply's events: the user tag creates it and each of status, uid, oemid
 * and hid is set from its element's text.
 */
package com.cylalor.tv.common.ap;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the auth daemon's user reply: <user><status/><uid/><oemid/><hid/></user>.
 */
public class UserParser extends BaseParser {
	/**
	 * Null when no user element appeared; elements met before it are ignored because of the null
	 * checks.
	 */
	private User user = null;

	public User getUser() {
		return user;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = xpp.getName();
				if ("user".equals(name)) {
					user = new User();
				} else if (user != null && "status".equals(name)) {
					user.setStatus(xpp.nextText());
				} else if (user != null && "uid".equals(name)) {
					user.setUid(xpp.nextText());
				} else if (user != null && "oemid".equals(name)) {
					user.setOemid(xpp.nextText());
				} else if (user != null && "hid".equals(name)) {
					user.setHid(xpp.nextText());
				}
			}
			eventType = xpp.next();
		}
	}
}
