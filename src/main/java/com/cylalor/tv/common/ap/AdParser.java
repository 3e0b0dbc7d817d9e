package com.cylalor.tv.common.ap;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import com.cylalor.tv.common.utils.LogUtil;

/**
 * Builds an Ad from the auth daemon's play-auth reply: the text of the elements directly under
 * the root (status, resultdesc, playurl, priview, priviewtime, authcode, isliveshow, lefid, lep,
 * leuu) goes to the matching fields, and the whole reply is kept as adxml.
 */
public class AdParser {

	/**
	 * Leading and trailing commas make contains() match whole names only. Without them "play"
	 * would match inside "playurl".
	 */
	private static final String FIELDS = ",status,resultdesc,playurl,priview,priviewtime,authcode,isliveshow,lefid,lep,leuu,";

	private String httpMessage;
	private Ad ad;

	public AdParser(String httpMessage) {
		this.httpMessage = httpMessage;
	}

	/**
	 * Call before getAd(). Errors are logged, not thrown, and leave the Ad as far as it got.
	 */
	public void parser() {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// Namespace aware, so getName() gives the local name without a prefix.
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(new StringReader(httpMessage));
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Created at document start, so a reply with none of the fields still gives an
					// Ad holding adxml. A failure before this event leaves getAd() null.
					ad = new Ad();
					ad.setAdxml(httpMessage);
					break;
				// nextText() leaves the parser on the field's END_TAG, and next() continues after
				// it. A field with child elements makes nextText() throw, which ends the parse.
				case XmlPullParser.START_TAG:
					// only the reply's own fields; the ad XML inside has tags of its own
					if (xpp.getDepth() == 2 && FIELDS.contains("," + xpp.getName() + ",")) {
						set(xpp.getName(), xpp.nextText());
					}
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			LogUtil.e("AdParser-->parser-->" + e);
		}
	}

	/**
	 * Unknown names are ignored. A repeated tag overwrites, so the last one wins.
	 */
	private void set(String name, String text) {
		if ("status".equals(name)) {
			ad.setStatus(text);
		} else if ("resultdesc".equals(name)) {
			ad.setResultDesc(text);
		} else if ("playurl".equals(name)) {
			ad.setPlayUrl(text);
		} else if ("priview".equals(name)) {
			ad.setPriview(text);
		} else if ("priviewtime".equals(name)) {
			ad.setPriviewTime(text);
		} else if ("authcode".equals(name)) {
			ad.setAuthCode(text);
		} else if ("isliveshow".equals(name)) {
			ad.setIsLiveShow(text);
		} else if ("lefid".equals(name)) {
			ad.setLefid(text);
		} else if ("lep".equals(name)) {
			ad.setLep(text);
		} else if ("leuu".equals(name)) {
			ad.setLeuu(text);
		}
	}

	/**
	 * Null before parser() has run, or if the input could not be read.
	 */
	public Ad getAd() {
		return ad;
	}
}
