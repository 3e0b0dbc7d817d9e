package com.mirono.epg.corelib.model.movie;

/**
 * One film type (film, cartoon, variety...): its type key and display name.
 */
public class Mtype {

	/**
	 * Both fields are null until set; nothing checks the format of the type key.
	 */
	private String type;
	private String name;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
