/*
 * Turns XML replies from the ad server into AdInfo and AdRegister objects using a pull parser. The
 * ad reply is walked in one pass. adinfo attributes fill the AdInfo, each adpos adds an AdPos that
 * collects the mediainfo elements up to its end tag, and mediainfo attributes reach MediaInfo
 * through setters found by reflection. Any exception, including a malformed number, turns the
 * whole result into null.
 */
package com.belsalio.sdk.core.model.v30.parser;

import android.util.Xml;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.MediaInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses the ad server's XML: the ad reply (<adinfo>, <adpos>, <mediainfo>, found at any depth,
 * also inside a reply that embeds it) and the register reply (<register>).
 */
public class ApiDataParser {

	/**
	 * Maps each lower-cased property name to its one-String setter on MediaInfo, for example a
	 * setter setX is stored under "x". The map is built once, when the class loads.
	 */
	private static final Map<String, Method> MEDIA_SETTERS = new HashMap<String, Method>();

	static {
		for (Method m : MediaInfo.class.getMethods()) {
			if (m.getName().startsWith("set") && m.getParameterTypes().length == 1
					&& m.getParameterTypes()[0] == String.class) {
				MEDIA_SETTERS.put(m.getName().substring(3).toLowerCase(), m);
			}
		}
	}

	/** Parses on a worker thread; the listener gets the AdInfo or null. */
	public void asynGetApiData(final String xmlRawData, final ApiResponseListener<AdInfo> listener) {
		// The listener runs on this worker thread, so a caller that touches views has to move back
		// to the main thread itself.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AdInfo info = getApiData(xmlRawData);
				if (listener != null) {
					listener.onApiCompleted(info);
				}
			}
		}).start();
	}

	/** Ad reply to AdInfo; null when nothing can be parsed. */
	public AdInfo getApiData(String xmlRawData) {
		Lg.d("ApiDataParser , getApiData()");
		// Empty input returns null without parsing. Well-formed XML without any known tag still
		// yields an AdInfo whose fields are left unset.
		if (xmlRawData == null || xmlRawData.length() == 0) {
			return null;
		}
		try {
			AdInfo info = new AdInfo();
			parse(xmlRawData, info);
			return info;
		} catch (Exception e) {
			Lg.e("ApiDataParser , getApiData() , " + e);
			return null;
		}
	}

	private void parse(String xml, AdInfo info) throws Exception {
		XmlPullParser p = Xml.newPullParser();
		p.setInput(new StringReader(xml));
		// Holds the position currently open; mediainfo elements are only kept while it is set.
		AdPos pos = null;
		int type = p.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				String name = p.getName();
				if ("adinfo".equalsIgnoreCase(name)) {
					info.status = p.getAttributeValue(null, "status");
					info.resultDesc = p.getAttributeValue(null, "resultdesc");
					info.version = p.getAttributeValue(null, "version");
					info.cdnType = p.getAttributeValue(null, "cdntype");
				} else if ("adpos".equalsIgnoreCase(name)) {
					pos = new AdPos();
					pos.id = p.getAttributeValue(null, "id");
					String index = p.getAttributeValue(null, "indexid");
					// A missing or empty indexid becomes 0. Any other value that is not a number
					// throws and fails the whole parse.
					pos.indexId = index == null || index.length() == 0 ? 0 : Integer.parseInt(index);
					pos.version = p.getAttributeValue(null, "version");
					pos.allLength = p.getAttributeValue(null, "alllength");
					pos.adInterface = p.getAttributeValue(null, "adinterface");
					pos.reportUrl = p.getAttributeValue(null, "reporturl");
					pos.startTime = p.getAttributeValue(null, "starttime");
					pos.mediaInfoList = new ArrayList<MediaInfo>();
					info.adPostions.add(pos);
				} else if ("mediainfo".equalsIgnoreCase(name) && pos != null) {
					MediaInfo media = new MediaInfo();
					for (int i = 0; i < p.getAttributeCount(); i++) {
						// Attribute names are lower-cased to match the map keys, so their case
						// does not matter. Attributes with no matching setter are skipped.
						Method m = MEDIA_SETTERS.get(p.getAttributeName(i).toLowerCase());
						if (m != null) {
							m.invoke(media, p.getAttributeValue(i));
						}
					}
					pos.mediaInfoList.add(media);
				}
			} else if (type == XmlPullParser.END_TAG && "adpos".equalsIgnoreCase(p.getName())) {
				// Closing the position stops later mediainfo elements outside any adpos from being
				// attached to it.
				pos = null;
			}
			type = p.next();
		}
	}

	/** Register reply to AdRegister; null on failure. */
	public AdRegister getRegister(String xml) {
		Lg.d("ApiDataParser , getRegister()");
		if (xml == null) {
			return null;
		}
		try {
			AdRegister ar = new AdRegister();
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new StringReader(xml));
			int type = p.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				if (type == XmlPullParser.START_TAG) {
					String name = p.getName();
					// Only the tag names matter here, not their nesting. Every adpos element adds
					// its id, which may be null when the attribute is missing.
					if ("register".equalsIgnoreCase(name)) {
						ar.status = p.getAttributeValue(null, "status");
						ar.resultdesc = p.getAttributeValue(null, "resultdesc");
					} else if ("defaultreporturl".equalsIgnoreCase(name)) {
						// nextText() consumes the element's text up to its end tag, and the value
						// is trimmed of surrounding whitespace.
						ar.defaultreporturl = p.nextText().trim();
					} else if ("defaultadinf".equalsIgnoreCase(name)) {
						ar.defaultadinf = p.nextText().trim();
					} else if ("adpos".equalsIgnoreCase(name)) {
						ar.posIds.add(p.getAttributeValue(null, "id"));
					}
				}
				type = p.next();
			}
			return ar;
		} catch (Exception e) {
			Lg.e("ApiDataParser , getRegister() , " + e);
			return null;
		}
	}
}
