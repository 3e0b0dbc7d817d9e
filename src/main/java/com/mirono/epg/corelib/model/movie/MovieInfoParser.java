/*
 * Works like FilmParser, but every film field comes from attributes of the MovieInfo element. Each
 * Film is therefore complete at its start tag and is added right away, with no end-tag handling.
 * MovieInfoList attributes fill the status and paging, and Error text fills the message.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a search-server reply (search and related films, format=1): a MovieInfoList of
 * MovieInfo elements whose attributes carry the film. Status is inverted as in FilmParser.
 */
public class MovieInfoParser extends BaseParser {

	private FilmAndPageInfo filmAndPageInfo = null;
	/**
	 * Shared with filmAndPageInfo, so adding a film here fills the page's film list.
	 */
	private List<Film> list = null;

	public FilmAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				filmAndPageInfo = new FilmAndPageInfo();
				list = new ArrayList<Film>();
				filmAndPageInfo.setFilmList(list);
				break;
			case XmlPullParser.START_TAG:
				if ("MovieInfoList".equals(xpp.getName())) {
					int count = xpp.getAttributeCount();
					for (int i = 0; i < count; i++) {
						String attr = xpp.getAttributeName(i);
						String value = xpp.getAttributeValue(i);
						if ("Status".equals(attr)) {
							// 0 and 1 swap and other values pass through unchanged: 0 becomes 1, 1
							// becomes 0, and 3 stays 3.
							filmAndPageInfo.setStatus("0".equals(value) ? "1" : ("1".equals(value) ? "0" : value));
						} else if ("PageCount".equals(attr)) {
							// A non-numeric PageCount or PageIndex throws NumberFormatException
							// out of parse.
							filmAndPageInfo.setPageCount(Integer.parseInt(value));
						} else if ("PageIndex".equals(attr)) {
							filmAndPageInfo.setPageIndex(Integer.parseInt(value));
						}
					}
				} else if ("Error".equals(xpp.getName())) {
					filmAndPageInfo.setMessage(xpp.nextText());
				} else if ("MovieInfo".equals(xpp.getName())) {
					// Only eight attribute names are mapped, each matched exactly. FilmName is an
					// attribute here, not a child element as in FilmParser.
					Film film = new Film();
					int count = xpp.getAttributeCount();
					for (int i = 0; i < count; i++) {
						String attr = xpp.getAttributeName(i);
						String value = xpp.getAttributeValue(i);
						if ("Mid".equals(attr)) {
							film.setMid(value);
						} else if ("Mtype".equals(attr)) {
							film.setMType(value);
						} else if ("FilmName".equals(attr)) {
							film.setFilmName(value);
						} else if ("ImgUrl".equals(attr)) {
							film.setImgUrl(value);
						} else if ("ImgUrlB".equals(attr)) {
							film.setImgUrlB(value);
						} else if ("SourceUrl".equals(attr)) {
							film.setSourceUrl(value);
						} else if ("FilmType".equals(attr)) {
							film.setFilmType(value);
						} else if ("ContentCount".equals(attr)) {
							film.setContentCount(value);
						}
					}
					// The Film is added even when no attribute matched, which leaves a Film with
					// all fields null.
					list.add(film);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = xpp.next();
		}
	}
}
