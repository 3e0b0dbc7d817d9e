/*
 * Walks the XML events of a URL-list reply and builds a UrlList from them. parse() creates the
 * UrlList on meeting urllist, then passes each later start tag's name and text to set(), which
 * picks a setter by exact lower-case name. The result is read through getUrlList() once a
 * BaseParser entry method has run parse().
 */
package com.cylalor.tv.common.ap;

import com.cylalor.tv.common.base.BaseParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the auth daemon's URL list reply: <urllist> with one element per field, named as the
 * field in lower case (<status>, <account>, <paylist>...).
 */
public class UrlListParser extends BaseParser {
	/**
	 * Stays null when the reply has no urllist element, so getUrlList() returns null for an
	 * unexpected or empty reply.
	 */
	private UrlList urlList = null;

	public UrlList getUrlList() {
		return urlList;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		// nextText() throws when an element holds child elements, and that exception leaves
		// parse() for the caller of the BaseParser entry method.
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = xpp.getName();
				// A second urllist start tag replaces the object, dropping every field read so
				// far.
				if ("urllist".equals(name)) {
					urlList = new UrlList();
				} else if (urlList != null) {
					set(name, xpp.nextText());
				}
			}
			// nextText() leaves the parser on the element's end tag, so this next() moves past it;
			// start tags met before urllist are skipped because urlList is still null then.
			eventType = xpp.next();
		}
	}

	/**
	 * Names are compared case-sensitively and an unknown name falls through every branch, so
	 * PayList or any new element is read and ignored.
	 */
	private void set(String name, String value) {
		if ("status".equals(name)) {
			urlList.setStatus(value);
		} else if ("account".equals(name)) {
			urlList.setAccount(value);
		} else if ("actinfo".equals(name)) {
			urlList.setActInfo(value);
		} else if ("cachenotice".equals(name)) {
			urlList.setCacheNotice(value);
		} else if ("exchange".equals(name)) {
			urlList.setExchange(value);
		} else if ("goodsinfo".equals(name)) {
			urlList.setGoodsInfo(value);
		} else if ("mironorecommenendedbottom".equals(name)) {
			urlList.setMironoRecommenendedBottom(value);
		} else if ("paylist".equals(name)) {
			urlList.setPayList(value);
		} else if ("playreport".equals(name)) {
			urlList.setPlayReport(value);
		} else if ("prizerecords".equals(name)) {
			urlList.setPrizeRecords(value);
		} else if ("querymoivescore".equals(name)) {
			urlList.setQueryMoiveScore(value);
		} else if ("queryscorerecord".equals(name)) {
			urlList.setQueryScoreRecord(value);
		} else if ("querysigninrule".equals(name)) {
			urlList.setQuerySigninRule(value);
		} else if ("rankfilm".equals(name)) {
			urlList.setRankFilm(value);
		} else if ("rankteleplay".equals(name)) {
			urlList.setRankTeleplay(value);
		} else if ("recommend".equals(name)) {
			urlList.setRecommend(value);
		} else if ("related".equals(name)) {
			urlList.setRelated(value);
		} else if ("searchall".equals(name)) {
			urlList.setSearchAll(value);
		} else if ("shortmoiveplayend".equals(name)) {
			urlList.setShortMoivePlayend(value);
		} else if ("signin".equals(name)) {
			urlList.setSignIn(value);
		} else if ("terminalinfostat".equals(name)) {
			urlList.setTerminalInfoStat(value);
		} else if ("topic".equals(name)) {
			urlList.setTopic(value);
		} else if ("topicanli".equals(name)) {
			urlList.setTopicAnli(value);
		} else if ("topicsansheng".equals(name)) {
			urlList.setTopicSansheng(value);
		} else if ("transscreen".equals(name)) {
			urlList.setTransScreen(value);
		} else if ("transscreenfavorite".equals(name)) {
			urlList.setTransscreenFavorite(value);
		} else if ("transscreenresume".equals(name)) {
			urlList.setTransscreenResume(value);
		} else if ("uihint".equals(name)) {
			urlList.setUiHint(value);
		} else if ("upgradecheck".equals(name)) {
			urlList.setUpgradeCheck(value);
		} else if ("xmppuser".equals(name)) {
			urlList.setXmppUser(value);
		} else if ("zadan".equals(name)) {
			urlList.setZadan(value);
		}
	}
}
