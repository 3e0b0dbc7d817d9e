package com.cylalor.tv.common.xmpp;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the XMPP account reply: status, uid and pwd.
 */
public class XmppUserParser extends BaseParser {
	private XmppUser user;

	public XmppUser getUser() {
		return user;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				user = new XmppUser();
				break;
			case XmlPullParser.START_TAG:
				if ("status".equals(xpp.getName())) {
					user.status = xpp.nextText();
				} else if ("uid".equals(xpp.getName())) {
					user.uid = xpp.nextText();
				} else if ("pwd".equals(xpp.getName())) {
					user.pwd = xpp.nextText();
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
	}
}
