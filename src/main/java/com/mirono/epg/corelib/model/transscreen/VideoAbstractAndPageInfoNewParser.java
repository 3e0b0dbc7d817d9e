/*
 * Walks the pull parser's events once, filling a FilmAndPageInfo that is created at the
 * start-document event, together with its film list. Each <video> start tag opens a Film that
 * collects the child fields, and the film is appended to the list when the video end tag arrives.
 * getFilmAndPageInfo returns null until parse has run.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the favourite list of the new transscreen API (ctype=2): <result>, <error>, <pagecount>,
 * <pageindex> and one <video> with <mid>, <title>, <imgurl> per film. Result "0" becomes status
 * "1" (the model's OK), as the EPG parsers do.
 */
public class VideoAbstractAndPageInfoNewParser extends BaseParser {

	private FilmAndPageInfo filmAndPageInfo = null;
	private List<Film> filmList = null;
	/**
	 * The Film being built; it is null outside a <video>, so mid, title and imgurl found elsewhere
	 * are skipped.
	 */
	private Film film = null;

	public FilmAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		String tag = "";
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				filmAndPageInfo = new FilmAndPageInfo();
				filmList = new ArrayList<Film>();
				filmAndPageInfo.setFilmList(filmList);
				break;
			case XmlPullParser.START_TAG:
				tag = xpp.getName();
				if ("result".equals(tag)) {
					String s = xpp.nextText();
					// 0 becomes 1 and 1 becomes 0; any other value, such as "5", is kept as it is.
					if ("0".equals(s)) {
						filmAndPageInfo.setStatus("1");
					} else if ("1".equals(s)) {
						filmAndPageInfo.setStatus("0");
					} else {
						filmAndPageInfo.setStatus(s);
					}
				} else if ("error".equals(tag)) {
					filmAndPageInfo.setMessage(xpp.nextText());
				} else if ("pagecount".equals(tag)) {
					// A non-numeric page count or index throws NumberFormatException out of parse,
					// which leaves a partly filled result.
					filmAndPageInfo.setPageCount(Integer.parseInt(xpp.nextText()));
				} else if ("pageindex".equals(tag)) {
					filmAndPageInfo.setPageIndex(Integer.parseInt(xpp.nextText()));
				} else if ("video".equals(tag)) {
					film = new Film();
				} else if (film != null) {
					if ("mid".equals(tag)) {
						film.setMid(xpp.nextText());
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
					film = null;
				}
				break;
			default:
				break;
			}
			// After nextText the parser sits on that element's end tag, so next() steps past it;
			// only the video end tag needs handling, and nextText never reads it.
			eventType = xpp.next();
		}
	}
}
