/*
 * Makes one pass over the pull-parser events. START_DOCUMENT creates the list and the page object
 * that wraps it. FilmSet attributes fill the status and paging, and Error text fills the message.
 * Each Film element is built from its attributes and child elements, then added to the list at its
 * end tag. The field film holds the Film currently open, so child tags are applied only between a
 * Film start tag and its end tag.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads an EPG film list (FilmSet of Film elements) into one list, handed both as getList and
 * inside the FilmAndPageInfo with the paging. Status is inverted as in DetailParser.
 */
public class FilmParser extends BaseParser {

	/**
	 * This is the same list object as the one inside filmAndPageInfo, so both getters see the same
	 * films.
	 */
	private List<Film> list = null;
	private FilmAndPageInfo filmAndPageInfo = null;
	/**
	 * Holds the Film whose end tag has not been reached yet, and is null outside a Film element.
	 */
	private Film film = null;

	public List<Film> getList() {
		return list;
	}

	public FilmAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				list = new ArrayList<Film>();
				filmAndPageInfo = new FilmAndPageInfo();
				filmAndPageInfo.setFilmList(list);
				break;
			case XmlPullParser.START_TAG:
				String name = xpp.getName();
				if ("FilmSet".equals(name)) {
					int count = xpp.getAttributeCount();
					for (int i = 0; i < count; i++) {
						String attr = xpp.getAttributeName(i);
						String value = xpp.getAttributeValue(i);
						if ("Status".equals(attr)) {
							// 0 and 1 are swapped and any other value passes through: 0 becomes 1,
							// 1 becomes 0, and 7 stays 7.
							filmAndPageInfo.setStatus("0".equals(value) ? "1" : ("1".equals(value) ? "0" : value));
						} else if ("PageCount".equals(attr)) {
							// Integer.parseInt throws NumberFormatException on non-numeric text,
							// and that exception leaves parse through its throws clause.
							filmAndPageInfo.setPageCount(Integer.parseInt(value));
						} else if ("PageIndex".equals(attr)) {
							filmAndPageInfo.setPageIndex(Integer.parseInt(value));
						}
					}
				} else if ("Error".equals(name)) {
					filmAndPageInfo.setMessage(xpp.nextText());
				} else if ("Film".equals(name)) {
					film = new Film();
					int count = xpp.getAttributeCount();
					for (int i = 0; i < count; i++) {
						setFilmAttribute(film, xpp.getAttributeName(i), xpp.getAttributeValue(i));
					}
				} else if (film != null) {
					if ("FilmName".equals(name)) {
						film.setFilmName(xpp.nextText());
					} else if ("SourceUrl".equals(name)) {
						film.setSourceUrl(xpp.nextText());
					} else if ("WatchFocus".equals(name)) {
						film.setWatchFocus(xpp.nextText());
					} else if ("InterfaceUrl".equals(name)) {
						film.setInterfaceUrl(xpp.nextText());
					} else if ("Subject".equals(name)) {
						film.setSubject(xpp.nextText());
					} else if ("ContentSet".equals(name)) {
						// ContentSet contributes only its two count attributes, kept as Strings.
						int count = xpp.getAttributeCount();
						for (int i = 0; i < count; i++) {
							if ("ContentCount".equals(xpp.getAttributeName(i))) {
								film.setContentCount(xpp.getAttributeValue(i));
							} else if ("ContentTrueCount".equals(xpp.getAttributeName(i))) {
								film.setContentTrueCount(xpp.getAttributeValue(i));
							}
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				// A Film is kept once its end tag is reached.
				if ("Film".equals(xpp.getName()) && film != null) {
					list.add(film);
					// Clearing film keeps the tags that follow from changing a film already in the
					// list.
					film = null;
				}
				break;
			}
			eventType = xpp.next();
		}
	}

	/**
	 * Copies one Film attribute by its exact, case-sensitive name. Unknown names are ignored, and
	 * a repeated attribute overwrites the earlier value.
	 */
	private void setFilmAttribute(Film film, String attr, String value) {
		if ("Mid".equals(attr)) {
			film.setMid(value);
		} else if ("Mtype".equals(attr)) {
			film.setMType(value);
		} else if ("Stype".equals(attr)) {
			film.setStype(value);
		} else if ("ImgUrl".equals(attr)) {
			film.setImgUrl(value);
		} else if ("ImgUrlB".equals(attr)) {
			film.setImgUrlB(value);
		} else if ("ImgUrlZ".equals(attr)) {
			film.setImgUrlZ(value);
		} else if ("FilmType".equals(attr)) {
			film.setFilmType(value);
		} else if ("MovieLevel".equals(attr)) {
			film.setMovieLevel(value);
		} else if ("Template".equals(attr)) {
			film.setTemplate(value);
		} else if ("ContentType".equals(attr)) {
			film.setContentType(value);
		} else if ("Ispid".equals(attr)) {
			film.setIspid(value);
		} else if ("Coderate".equals(attr)) {
			film.setCoderate(value);
		} else if ("Mediumtype".equals(attr)) {
			film.setMediumtype(value);
		} else if ("ShowTime".equals(attr)) {
			film.setShowTime(value);
		} else if ("ChannelCode".equals(attr)) {
			film.setChannelCode(value);
		}
	}
}
