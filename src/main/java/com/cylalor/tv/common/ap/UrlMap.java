/*
 * Holds a URL-map reply: its status text and the named URLs in the order UrlMapParser met them,
 * kept by the LinkedHashMap.
 */
package com.cylalor.tv.common.ap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named server addresses from the auth daemon (name -> URL).
 */
public class UrlMap {
	private String status = null;
	private Map<String, String> urlMap = new LinkedHashMap<String, String>();

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Map<String, String> getUrlMap() {
		return urlMap;
	}

	public void setUrlMap(Map<String, String> urlMap) {
		this.urlMap = urlMap;
	}
}
