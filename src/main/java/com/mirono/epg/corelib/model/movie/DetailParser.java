/*
 * Builds one Detail from a film-detail XML response by walking XmlPullParser events.
 * START_DOCUMENT creates the Detail, and on each start tag the tag name picks a handler. FilmSet
 * gives the status, ContentSet the counts and the unauthorised list, Film and Cp their attributes,
 * and leaf elements such as FilmName or Introduction their text. End tags and unknown tags are
 * skipped, and getDetail returns null before parse has run.
 */
package com.mirono.epg.corelib.model.movie;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class DetailParser extends BaseParser {

	private Detail detail = null;

	public Detail getDetail() {
		return detail;
	}

	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		// Parsing must begin at START_DOCUMENT, or detail is still null when the first handled tag
		// arrives.
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				detail = new Detail();
				break;
			case XmlPullParser.START_TAG:
				if ("FilmSet".equals(xpp.getName())) {
					int count = xpp.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("Status".equals(xpp.getAttributeName(i))) {
							String status = xpp.getAttributeValue(i);
							// Same inversion as in ContentInfoParser: "0" becomes "1", "1" becomes
							// "0", and other values pass through; the loop stops at the first
							// Status attribute.
							if ("0".equals(status)) {
								detail.setStatus("1");
							} else if ("1".equals(status)) {
								detail.setStatus("0");
							} else {
								detail.setStatus(status);
							}
							break;
						}
					}
				} else if ("Error".equals(xpp.getName())) {
					detail.setMessage(xpp.nextText());
				} else if ("ContentSet".equals(xpp.getName())) {
					int count = xpp.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("ContentCount".equals(xpp.getAttributeName(i))) {
							detail.setContentCount(xpp.getAttributeValue(i));
						} else if ("ContentTrueCount".equals(xpp.getAttributeName(i))) {
							detail.setContentTrueCount(xpp.getAttributeValue(i));
						} else if ("UnAuthorList".equals(xpp.getAttributeName(i))) {
							// UnAuthorList arrives as comma-separated text, and getIntList splits
							// it into strings.
							detail.setUnEnableList(getIntList(xpp.getAttributeValue(i)));
						}
					}
				} else if ("Film".equals(xpp.getName())) {
					int count = xpp.getAttributeCount();
					// Attribute names match case-sensitively, so "Viewtype" must arrive with that
					// exact casing; attributes not listed are ignored.
					for (int i = 0; i < count; i++) {
						if ("Mid".equals(xpp.getAttributeName(i))) {
							detail.setMid(xpp.getAttributeValue(i));
						} else if ("Mtype".equals(xpp.getAttributeName(i))) {
							detail.setMType(xpp.getAttributeValue(i));
						} else if ("Stype".equals(xpp.getAttributeName(i))) {
							detail.setStype(xpp.getAttributeValue(i));
						} else if ("Year".equals(xpp.getAttributeName(i))) {
							detail.setYear(xpp.getAttributeValue(i));
						} else if ("LongTime".equals(xpp.getAttributeName(i))) {
							detail.setLongTime(xpp.getAttributeValue(i));
						} else if ("FilmType".equals(xpp.getAttributeName(i))) {
							detail.setFilmType(xpp.getAttributeValue(i));
						} else if ("MovieLevel".equals(xpp.getAttributeName(i))) {
							detail.setMovieLevel(xpp.getAttributeValue(i));
						} else if ("Area".equals(xpp.getAttributeName(i))) {
							detail.setArea(xpp.getAttributeValue(i));
						} else if ("ImgUrl".equals(xpp.getAttributeName(i))) {
							detail.setImgUrl(xpp.getAttributeValue(i));
						} else if ("ImgUrlB".equals(xpp.getAttributeName(i))) {
							detail.setImgUrlB(xpp.getAttributeValue(i));
						} else if ("Ispid".equals(xpp.getAttributeName(i))) {
							detail.setIspid(xpp.getAttributeValue(i));
						} else if ("Epgid".equals(xpp.getAttributeName(i))) {
							detail.setEpgid(xpp.getAttributeValue(i));
						} else if ("Coderate".equals(xpp.getAttributeName(i))) {
							detail.setCoderate(xpp.getAttributeValue(i));
						} else if ("Mediumtype".equals(xpp.getAttributeName(i))) {
							detail.setMediumtype(xpp.getAttributeValue(i));
						} else if ("Isdownload".equals(xpp.getAttributeName(i))) {
							detail.setIsdownload(xpp.getAttributeValue(i));
						} else if ("Viewtype".equals(xpp.getAttributeName(i))) {
							detail.setViewType(xpp.getAttributeValue(i));
						}  else if ("Template".equals(xpp.getAttributeName(i))) {
							detail.setTemplate(xpp.getAttributeValue(i));
						}
					}
				} else if ("FilmName".equals(xpp.getName())) {
					// nextText reads the element's text and leaves the reader on its end tag, so
					// the following next() carries on after the element; an element that holds
					// child tags makes nextText throw.
					detail.setFilmName(xpp.nextText());
				} else if ("Actor".equals(xpp.getName())) {
					detail.setActor(xpp.nextText());
				} else if ("Director".equals(xpp.getName())) {
					detail.setDirector(xpp.nextText());
				} else if ("WatchFocus".equals(xpp.getName())) {
					detail.setWatchFocus(xpp.nextText());
				} else if ("RelatedTag".equals(xpp.getName())) {
					detail.setRelatedTag(xpp.nextText());
				} else if ("SourceUrl".equals(xpp.getName())) {
					// SourceUrl text goes to contentUrl, not to Film's SourceUrl.
					detail.setContentUrl(xpp.nextText());
				} else if ("Introduction".equals(xpp.getName())) {
					detail.setIntroduction(xpp.nextText());
				} else if ("Cp".equals(xpp.getName())) {
					int count = xpp.getAttributeCount();
					for (int i = 0; i < count; i++) {
						if ("CdnType".equals(xpp.getAttributeName(i))) {
							detail.setCdnType(xpp.getAttributeValue(i));
						} else if ("CpId".equals(xpp.getAttributeName(i))) {
							detail.setCpid(xpp.getAttributeValue(i));
						}
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = xpp.next();
		}
	}

	/**
	 * Returns null for null or empty input, otherwise the comma-separated parts in order. Example:
	 * "3,5,7" gives ["3","5","7"] and "4" gives ["4"]. split drops trailing empties, so "3,5,"
	 * gives ["3","5"], while ",3" keeps a leading "" entry.
	 */
	private List<String> getIntList(String str) {
		if (str == null || "".equals(str)) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		// Without a comma the whole string becomes one entry, the same result split would give.
		if (str.contains(",")) {
			String strs[] = str.split(",");
			for (int i = 0; i < strs.length; i++) {
				list.add(strs[i]);
			}
		} else {
			list.add(str);
		}
		return list;
	}
}
