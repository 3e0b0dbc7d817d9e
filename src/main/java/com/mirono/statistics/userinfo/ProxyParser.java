/*
 * Reads version fields from an XML string given to the constructor into a Proxy object. parser()
 * walks the pull events, tracks the name of the open element, and passes its text to the matching
 * setter. Call parser() before getProxy(). Parse errors are only printed, so the result may be
 * partly filled.
 */
package com.mirono.statistics.userinfo;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProxyParser {

	private String httpMessage;
	private Proxy proxy;

	public ProxyParser(String httpMessage) {
		this.httpMessage = httpMessage;
	}

	public void parser() {

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();

			xpp.setInput(new StringReader(httpMessage));

			int eventType = xpp.getEventType();

			// Holds the open element; cleared at end tags so text between tags is not taken.
			String elementName = "";



			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// A new Proxy is built on each call, so parsing again discards earlier values.
					proxy = new Proxy();
					break;

				case XmlPullParser.START_TAG:
					elementName = xpp.getName();
					break;

				case XmlPullParser.END_TAG:
					elementName = "";
					break;

				case XmlPullParser.TEXT:

					// Text directly inside info, such as indentation before its children, is
					// skipped. Text of unlisted elements falls through unused.
					if ("info".equals(elementName)) {

					} else if ("version".equals(elementName)) {
						proxy.setVersion(xpp.getText());
					} else if ("build_time".equals(elementName)) {
						proxy.setBuildTime(xpp.getText());
					} else if ("vlive_version".equals(elementName)) {
						proxy.setVliveVersion(xpp.getText());
					} else if ("p2plive_version".equals(elementName)) {
						proxy.setP2pliveVersion(xpp.getText());
					} else if ("vooletv_version".equals(elementName)) {
						proxy.setVooletvVersion(xpp.getText());
					} else if ("m3u8_version".equals(elementName)) {
						proxy.setM3u8Version(xpp.getText());
					} else if ("vbr_version".equals(elementName)) {
						proxy.setVbrVersion(xpp.getText());
					}

					break;

				default:
					break;

				}

				eventType = xpp.next();
			}

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null if parser() was never called or failed before the document start.
	 */
	public Proxy getProxy() {
		return proxy;
	}
}
