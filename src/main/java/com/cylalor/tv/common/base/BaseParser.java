package com.cylalor.tv.common.base;

import android.util.Xml;

import com.cylalor.tv.common.utils.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the XML reply parsers. setUrl/setHttpsUrl fetch the reply, setInputStream reads an open
 * stream; each hands parse a fresh parser at START_DOCUMENT. Fetch and parse errors are thrown to
 * the caller.
 */
public abstract class BaseParser {
	/**
	 * Values are in milliseconds: 10 s to connect and 20 s per read.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	public abstract void parse(XmlPullParser xpp) throws Exception;

	/** Fetches the URL (GET) on the caller's thread and parses the reply. */
	public void setUrl(String url) throws Exception {
		LogUtil.d("BaseParser-->setUrl-->" + url);
		fetch(url);
	}

	/** Same as setUrl for an https URL; the platform's certificate checks apply. */
	public void setHttpsUrl(String url) throws Exception {
		LogUtil.d("BaseParser-->setHttpsUrl-->" + url);
		fetch(url);
	}

	/** Parses an open stream; the caller closes it. */
	public void setInputStream(InputStream is) throws Exception {
		LogUtil.d("BaseParser-->setInputStream");
		XmlPullParser xpp = Xml.newPullParser();
		// null: encoding taken from the XML declaration, UTF-8 otherwise
		xpp.setInput(is, null);
		parse(xpp);
	}

	/**
	 * The HTTP status is not checked here. HttpURLConnection's getInputStream throws on 4xx/5xx
	 * replies, and that exception reaches the caller.
	 */
	private void fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		InputStream is = null;
		try {
			is = conn.getInputStream();
			setInputStream(is);
		} finally {
			// The stream is closed before disconnect, and both run even when parse throws.
			if (is != null) {
				is.close();
			}
			conn.disconnect();
		}
	}
}
