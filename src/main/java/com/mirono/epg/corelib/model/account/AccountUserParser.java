/*
 * Reads an account-user XML response with a pull parser into an AccountUserResult, created at
 * document start, filling request number, status and description from their elements. User fields
 * are collected only after a status of "0" has been read, and the user object is attached to the
 * result when its user element closes.
 */
package com.mirono.epg.corelib.model.account;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

public class AccountUserParser extends BaseParser {
	private AccountUserResult result;
	private AccountUser user = null;

	public AccountUserResult getResult() {
		return result;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		// Holds the last status text; a user element seen before any status, or after a status
		// other than "0", starts no user object.
		String statue = "";
		for (int eventType = xpp.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xpp.next()) {
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				result = new AccountUserResult();
				break;

			case XmlPullParser.START_TAG:
				// Tag names here are compared without case, so "UID" and "uid" fill the same
				// field.
				if ("reqno".equalsIgnoreCase(xpp.getName())) {
					result.setReqno(xpp.nextText());
				} else if ("status".equalsIgnoreCase(xpp.getName())) {
					statue = xpp.nextText();
					result.setStatus(statue);
				} else if ("resultdesc".equalsIgnoreCase(xpp.getName())) {
					result.setResultdesc(xpp.nextText());
				} else if ("0".equals(statue) && "user".equalsIgnoreCase(xpp.getName())) {
					user = new AccountUser();
				} else if (user != null && "uid".equalsIgnoreCase(xpp.getName())) {
					user.setUid(xpp.nextText());
				} else if (user != null && "account".equalsIgnoreCase(xpp.getName())) {
					user.setAccount(xpp.nextText());
				} else if (user != null&&"email".equalsIgnoreCase(xpp.getName())) {
					user.setEmail(xpp.nextText());
				} else if (user != null && "mobile".equalsIgnoreCase(xpp.getName())) {
					user.setMobile(xpp.nextText());
				}
				break;
			case XmlPullParser.END_TAG:

				// Matched without case, as the start tag is, so a "User" element is attached too.
				if ("user".equalsIgnoreCase(xpp.getName())&&user != null) {
					 result.setAccountUser(user);
				}
				break;

			}

		}

	}

}
