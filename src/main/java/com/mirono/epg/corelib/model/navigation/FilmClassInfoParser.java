/*
 * Walks an XML pull stream once and builds two results, a FilmClassInfo and a
 * FilmClassAndPageInfo, that share status, message and FilmClass list. FilmClassList attributes
 * set status and paging, the Error element's text becomes the message, and each FilmClass element
 * becomes one FilmClass added at its end tag. The list reaches both results only when the
 * FilmClassList end tag arrives.
 */
package com.mirono.epg.corelib.model.navigation;

import com.cylalor.tv.common.base.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FilmClassInfoParser extends BaseParser {

	/**
	 * The FilmClass whose start tag has been seen but not its end tag; null between elements.
	 */
	private FilmClass filmClass = null;
	private List<FilmClass> filmClassList = null;
	private FilmClassInfo filmClassInfo = null;
	private FilmClassAndPageInfo filmClassAndPageInfo = null;

	public FilmClassInfo getInfo() {
		return filmClassInfo;
	}

	public FilmClassAndPageInfo getFilmClassAndPageInfo() {
		return filmClassAndPageInfo;
	}

	/**
	 * Must begin on the START_DOCUMENT event, because that case creates every object the later
	 * cases write into; a new start replaces whatever an earlier parse left in the fields.
	 */
	@Override
	public void parse(XmlPullParser xpp) throws Exception {
		int eventType = xpp.getEventType();

		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				filmClassInfo = new FilmClassInfo();
				filmClassAndPageInfo = new FilmClassAndPageInfo();
				filmClassList = new ArrayList<FilmClass>();
				break;
			case XmlPullParser.START_TAG:
				if ("FilmClassList".equals(xpp.getName())) {
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("Status".equals(xpp.getAttributeName(i))) {
							// the server's status flag is inverted relative to the model's
							String s = xpp.getAttributeValue(i);
							// For example Status="0" is stored as "1", "1" as "0", and any other
							// value such as "2" is copied unchanged.
							if ("0".equals(s)) {
								filmClassInfo.setStatus("1");
								filmClassAndPageInfo.setStatus("1");
							} else if ("1".equals(s)) {
								filmClassInfo.setStatus("0");
								filmClassAndPageInfo.setStatus("0");
							} else {
								filmClassInfo.setStatus(s);
								filmClassAndPageInfo.setStatus(s);
							}
							
							
						} else if ("PageCount".equals(xpp.getAttributeName(i))) {
							// Integer.parseInt throws NumberFormatException on a non-numeric
							// value, which ends the parse and propagates out of this method.
							filmClassAndPageInfo.setPageCount(Integer.parseInt(xpp.getAttributeValue(i)));
						} else if ("PageIndex".equals(xpp.getAttributeName(i))) {
							filmClassAndPageInfo.setPageIndex(Integer.parseInt(xpp.getAttributeValue(i)));
						}

					}
				} else if ("Error".equals(xpp.getName())) {
					// nextText consumes the Error element up to its end tag, so the loop never
					// sees that END_TAG.
					String msg = xpp.nextText();
					filmClassInfo.setMessage(msg);
					filmClassAndPageInfo.setMessage(msg);
				} else if ("FilmClass".equals(xpp.getName())) {
					filmClass = new FilmClass();
					int size = xpp.getAttributeCount();
					for (int i = 0; i < size; i++) {
						if ("FilmClassName".equals(xpp.getAttributeName(i))) {
							filmClass.setFilmClassName(xpp.getAttributeValue(i));
						} else if ("FilmClassID".equals(xpp.getAttributeName(i))) {
							filmClass.setChannelId(xpp.getAttributeValue(i));
						} else if ("ChannelCode".equals(xpp.getAttributeName(i))) {
							filmClass.setChannelCode(xpp.getAttributeValue(i));
						} else if ("Template".equals(xpp.getAttributeName(i))) {
							filmClass.setTemplate(xpp.getAttributeValue(i));
						} else if ("FilmClassUrl".equals(xpp.getAttributeName(i))) {
							filmClass.setFilmClassUrl(xpp.getAttributeValue(i));
						} else if ("SmallImgUrl".equals(xpp.getAttributeName(i))) {
							filmClass.setSmallImgUrl(xpp.getAttributeValue(i));
						} else if ("BigImgUrl".equals(xpp.getAttributeName(i))) {
							filmClass.setBigImgUrl(xpp.getAttributeValue(i));
						} else if ("Mtype".equals(xpp.getAttributeName(i))) {
							filmClass.setMtype(xpp.getAttributeValue(i));
						} else if ("KeyValue".equals(xpp.getAttributeName(i))) {
							filmClass.setKeyValue(xpp.getAttributeValue(i));
						}
					}
				}
				break;
			case XmlPullParser.TEXT:
				break;
			case XmlPullParser.END_TAG:
				// The null check ignores an end tag with no open FilmClass, and clearing the field
				// stops a stray end tag from adding the same object twice.
				if ("FilmClass".equals(xpp.getName()) && filmClass != null) {
					filmClassList.add(filmClass);
					filmClass = null;
				}
				// Both results get the same list instance, so a change through one shows through
				// the other; without this end tag neither gets a list and getFilmList stays null.
				if ("FilmClassList".equals(xpp.getName()) && filmClassList != null) {
					filmClassInfo.setFilmClassList(filmClassList);
					filmClassAndPageInfo.setFilmClassList(filmClassList);
				}
				break;
			default:
				break;
			}
			eventType = xpp.next();

		}

	}

}
