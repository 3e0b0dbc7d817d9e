package com.mirono.epg.corelib.model.movie;

/**
 * One filter label (hot, recommended, region...): its key and display name.
 */
public class Label {

	/**
	 * key is null when LabelParser finds no key attribute.
	 */
	private String key;
	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
