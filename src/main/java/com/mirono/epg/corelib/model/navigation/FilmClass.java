/*
 * Holds one category entry read from a FilmClass element by FilmClassInfoParser, as plain string
 * fields with getters and setters, and is Serializable so instances can be written out whole. The
 * parser stores the element's FilmClassID attribute through setChannelId, and the URL getter is
 * the one accessor that does not hand back its field as stored.
 */
package com.mirono.epg.corelib.model.navigation;

import com.mirono.epg.corelib.model.base.BaseItem;
import com.mirono.epg.corelib.model.base.BaseManager;

import java.io.Serializable;

public class FilmClass extends BaseItem implements Serializable {

	/**
	 * Pinned explicitly so serialization does not depend on a computed default id.
	 */
	private static final long serialVersionUID = -1906385169903015058L;
	private String FilmClassName;
	private String FilmClassUrl;
	private String Template;
	private String ChannelId;
	private String ChannelCode;

	private String smallImgUrl;
	private String bigImgUrl;
	private String KeyValue;
	private String Mtype;

	public String getChannelId() {
		return ChannelId;
	}

	public void setChannelId(String channelId) {
		ChannelId = channelId;
	}

	public String getKeyValue() {
		return KeyValue;
	}

	public void setKeyValue(String keyValue) {
		KeyValue = keyValue;
	}

	public String getMtype() {
		return Mtype;
	}

	public void setMtype(String mtype) {
		Mtype = mtype;
	}

	public String getSmallImgUrl() {
		return smallImgUrl;
	}

	public void setSmallImgUrl(String smallImgUrl) {
		this.smallImgUrl = smallImgUrl;
	}

	public String getFilmClassName() {
		return FilmClassName;
	}

	public void setFilmClassName(String filmClassName) {
		FilmClassName = filmClassName;
	}

	/**
	 * Runs the stored value through BaseManager.replaceHidUid on every call, so callers get that
	 * method's result and the value passed to the setter is never returned directly.
	 */
	public String getFilmClassUrl() {
		return BaseManager.replaceHidUid(FilmClassUrl);
	}

	public void setFilmClassUrl(String filmClassUrl) {
		FilmClassUrl = filmClassUrl;
	}

	public String getTemplate() {
		return Template;
	}

	public void setTemplate(String template) {
		Template = template;
	}

	public String getChannelCode() {
		return ChannelCode;
	}

	public void setChannelCode(String channelCode) {
		ChannelCode = channelCode;
	}

	public String getBigImgUrl() {
		return bigImgUrl;
	}

	public void setBigImgUrl(String bigImgUrl) {
		this.bigImgUrl = bigImgUrl;
	}

}
