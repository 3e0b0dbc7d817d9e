package com.cylalor.tv.common.utils;

/**
 * URL helpers.
 */
public class UrlUtil {

	/** Raw value of a query parameter, or null when the URL has none of that name. */
	public static String getValueFromUrl(String url, String key) {
		if (url == null || key == null) {
			return null;
		}
		int q = url.indexOf('?');
		// Without '?', the whole string is treated as the query. For example, "h/p?a=1&b" gives ""
		// for b and null for c.
		String query = q >= 0 ? url.substring(q + 1) : url;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq >= 0 ? pair.substring(0, eq) : pair;
			// The first matching pair wins. Values are returned raw, without URL decoding.
			if (key.equals(name)) {
				return eq >= 0 ? pair.substring(eq + 1) : "";
			}
		}
		return null;
	}
}
