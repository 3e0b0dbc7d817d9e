/*
 * Parses a JSON string holding expire_seconds, ticket and url into a WeiXinQRItem that getItem
 * returns.
 */
package com.mirono.epg.corelib.model.account;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinQRItemParser {
	private WeiXinQRItem item = null;

	public WeiXinQRItem getItem() {
		return item;
	}

	public void parse(String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);
			// The item is created before its fields are read. If a key is missing, the
			// JSONException is printed and getItem returns a partly filled item. If the string is
			// not JSON at all, item keeps its earlier value.
			item = new WeiXinQRItem();
			item.setExpireSeconds(jsonObject.getString("expire_seconds"));
			item.setTicket(jsonObject.getString("ticket"));
			item.setUrl(jsonObject.getString("url"));
		} catch (JSONException e) {

			e.printStackTrace();

		}

	}
}
