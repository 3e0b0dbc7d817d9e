/*
 * Makes one pass over the pull-parser events. START_DOCUMENT creates the page object with an empty
 * film list, and scalar tags fill the status, message and paging. Each video element opens a
 * ResumeFilm, which its child tags fill and its end tag adds to the list. The field film is
 * non-null only inside a video element.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the resume list of the new transscreen API (ctype=3): <result>, <error>, <pagecount>,
 * <pageindex> and one <video> with <mid>, <sid>, <playtime>, <title>, <imgurl> per film.
 * Result "0" becomes status "1" (the model's OK).
 */
public class ResumeAndPageInfoNewParser extends BaseParser {

	private ResumeAndPageInfo filmAndPageInfo = null;
	private List<ResumeFilm> filmList = null;
	private ResumeFilm film = null;

	public ResumeAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		// Holds the name of the latest start tag and is read only within the same event.
		String tag = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				filmAndPageInfo = new ResumeAndPageInfo();
				filmList = new ArrayList<ResumeFilm>();
				filmAndPageInfo.setFilmList(filmList);
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				if ("result".equals(tag)) {
					String s = xpp.nextText();
					if ("0".equals(s)) {
						filmAndPageInfo.setStatus("1");
					} else if ("1".equals(s)) {
						filmAndPageInfo.setStatus("0");
					} else {
						// Other results pass through: 1 becomes 0, and 5 stays 5.
						filmAndPageInfo.setStatus(s);
					}
				} else if ("error".equals(tag)) {
					filmAndPageInfo.setMessage(xpp.nextText());
				} else if ("pagecount".equals(tag)) {
					// Non-numeric pagecount or pageindex text throws NumberFormatException out of
					// parse.
					filmAndPageInfo.setPageCount(Integer.parseInt(xpp.nextText()));
				} else if ("pageindex".equals(tag)) {
					filmAndPageInfo.setPageIndex(Integer.parseInt(xpp.nextText()));
				} else if ("video".equals(tag)) {
					film = new ResumeFilm();
				} else if (film != null) {
					if ("mid".equals(tag)) {
						film.setMid(xpp.nextText());
					} else if ("sid".equals(tag)) {
						film.setSid(xpp.nextText());
					} else if ("playtime".equals(tag)) {
						// The play time is stored as raw text, not parsed.
						film.setPlayTime(xpp.nextText());
					} else if ("title".equals(tag)) {
						film.setFilmName(xpp.nextText());
					} else if ("imgurl".equals(tag)) {
						film.setImgUrl(xpp.nextText());
					}
				}
				break;
			case XmlPullParser.END_TAG:
				if ("video".equals(xpp.getName()) && film != null) {
					filmList.add(film);
					// Clearing film stops later tags from changing a film already added.
					film = null;
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
	}
}
