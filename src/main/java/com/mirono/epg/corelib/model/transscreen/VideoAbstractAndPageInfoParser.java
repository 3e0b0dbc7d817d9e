/*
 * Walks the pull parser's events once, reading values from attributes, except the result message,
 * which is read as element text. The FilmAndPageInfo and its film list are created at the
 * start-document event. Each VideoAbstract start tag builds a Film from its attributes, and its
 * end tag appends that Film to the list.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.cylalor.tv.common.base.BaseParser;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the favourite list of the old transscreen API (action=DoSubAndFav): root
 * <VideoAbstractAndPageInfo PageCount PageIndex>, <DataResult resultCode> with <ResultText>, and
 * one <VideoAbstract Mid FilmName ImgUrl/> per film. resultCode "0" becomes status "1".
 */
public class VideoAbstractAndPageInfoParser extends BaseParser {

	private FilmAndPageInfo filmAndPageInfo = null;
	private List<Film> filmList = null;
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
				// Each branch scans all attributes of the current tag by name, so their order in
				// the tag does not matter and unknown attributes are skipped.
				int size = xpp.getAttributeCount();
				if ("VideoAbstractAndPageInfo".equals(tag)) {
					for (int i = 0; i < size; i++) {
						if ("PageCount".equals(xpp.getAttributeName(i))) {
							// A non-numeric PageCount or PageIndex throws NumberFormatException
							// out of parse.
							filmAndPageInfo.setPageCount(Integer.parseInt(xpp.getAttributeValue(i)));
						} else if ("PageIndex".equals(xpp.getAttributeName(i))) {
							filmAndPageInfo.setPageIndex(Integer.parseInt(xpp.getAttributeValue(i)));
						}
					}
				} else if ("DataResult".equals(tag)) {
					for (int i = 0; i < size; i++) {
						if ("resultCode".equals(xpp.getAttributeName(i))) {
							String s = xpp.getAttributeValue(i);
							// resultCode 0 becomes 1 and 1 becomes 0; any other value passes
							// through unchanged.
							if ("0".equals(s)) {
								filmAndPageInfo.setStatus("1");
							} else if ("1".equals(s)) {
								filmAndPageInfo.setStatus("0");
							} else {
								filmAndPageInfo.setStatus(s);
							}
						}
					}
				} else if ("ResultText".equals(tag)) {
					// nextText leaves the parser on the end tag of ResultText, and the loop's
					// next() then moves past it.
					filmAndPageInfo.setMessage(xpp.nextText());
				} else if ("VideoAbstract".equals(tag)) {
					film = new Film();
					for (int i = 0; i < size; i++) {
						if ("Mid".equals(xpp.getAttributeName(i))) {
							film.setMid(xpp.getAttributeValue(i));
						} else if ("FilmName".equals(xpp.getAttributeName(i))) {
							film.setFilmName(xpp.getAttributeValue(i));
						} else if ("ImgUrl".equals(xpp.getAttributeName(i))) {
							film.setImgUrl(xpp.getAttributeValue(i));
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// The pull parser reports a self-closing <VideoAbstract .../> as a start tag
				// followed by an end tag, so the film built from its attributes is appended here.
				if ("VideoAbstract".equals(xpp.getName()) && film != null) {
					filmList.add(film);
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
