/*
 * Base record for a film or programme entry, holding identifiers, names, image URLs, counts and
 * display settings as strings. Every field is a plain getter and setter pair except SourceUrl,
 * whose getter passes the stored value through BaseManager.replaceHidUid on each read. Detail
 * extends this type and overrides the template, mediumtype, ispid and coderate accessors with its
 * own fields, so setting those on a Detail leaves the fields declared here untouched.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.BaseItem;
import com.mirono.epg.corelib.model.base.BaseManager;

public class Film extends BaseItem {
	private String Mid;
	private String MType;
	private String FilmName;
	private String Stype;
	private String ImgUrl;
	private String ImgUrlB;
	private String ImgUrlZ;
	private String SourceUrl;

	/**
	 * Counts are stored as the attribute text, for example "12", and are never parsed here, so
	 * callers must convert them before doing arithmetic.
	 */
	private String ContentCount;
	private String ContentTrueCount;

	private String WatchFocus;// 焦点图
	private String FilmType;
	private String movieLevel;// 电影级别

	private String Mname;
	private String Mshowtime;
	private String subject;

	private String ContentType;
	private String Template;
	private String InterfaceUrl;
	private String relateName;
	private String relateColumnImgS;

	private String Ispid;
	private String Coderate;
	private String Mediumtype;
	private String showTime;
	private String channelCode;

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getIspid() {
		return Ispid;
	}

	public void setIspid(String ispid) {
		Ispid = ispid;
	}

	public String getCoderate() {
		return Coderate;
	}

	public void setCoderate(String coderate) {
		Coderate = coderate;
	}

	public String getMediumtype() {
		return Mediumtype;
	}

	public void setMediumtype(String mediumtype) {
		Mediumtype = mediumtype;
	}

	public String getImgUrlZ() {
		return ImgUrlZ;
	}

	public void setImgUrlZ(String imgUrlZ) {
		ImgUrlZ = imgUrlZ;
	}

	public String getMname() {
		return Mname;
	}

	public void setMname(String mname) {
		Mname = mname;
	}

	public String getMshowtime() {
		return Mshowtime;
	}

	public void setMshowtime(String mshowtime) {
		Mshowtime = mshowtime;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getImgUrlB() {
		return ImgUrlB;
	}

	public void setImgUrlB(String imgUrlB) {
		ImgUrlB = imgUrlB;
	}

	public String getMType() {
		return MType;
	}

	public void setMType(String mType) {
		MType = mType;
	}

	public String getContentType() {
		return ContentType;
	}

	public void setContentType(String contentType) {
		ContentType = contentType;
	}

	/**
	 * Detail overrides this getter and its setter, so on a Detail this field stays unused.
	 */
	public String getTemplate() {
		return Template;
	}

	public void setTemplate(String template) {
		Template = template;
	}

	public String getInterfaceUrl() {
		return InterfaceUrl;
	}

	public void setInterfaceUrl(String interfaceUrl) {
		InterfaceUrl = interfaceUrl;
	}

	public String getRelateName() {
		return relateName;
	}

	public void setRelateName(String relateName) {
		this.relateName = relateName;
	}

	public String getRelateColumnImgS() {
		return relateColumnImgS;
	}

	public void setRelateColumnImgS(String relateColumnImgS) {
		this.relateColumnImgS = relateColumnImgS;
	}

	public String getWatchFocus() {
		return WatchFocus;
	}

	public void setWatchFocus(String watchFocus) {
		WatchFocus = watchFocus;
	}

	public String getMid() {
		return Mid;
	}

	/**
	 * The field is capitalised and the parameter is not, so the bare assignment reaches the field;
	 * naming the parameter Mid would make it assign to itself. The same holds for the other
	 * capitalised fields.
	 */
	public void setMid(String mid) {
		Mid = mid;
	}

	public String getFilmName() {
		return FilmName;
	}

	public void setFilmName(String filmName) {
		FilmName = filmName;
	}

	public String getStype() {
		return Stype;
	}

	public void setStype(String stype) {
		Stype = stype;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	/**
	 * Each call runs replaceHidUid again on the raw stored value, and the setter keeps its input
	 * unchanged, so a value that is read and then set back is processed again on the next read.
	 */
	public String getSourceUrl() {
		return BaseManager.replaceHidUid(SourceUrl);
	}

	public void setSourceUrl(String sourceUrl) {
		SourceUrl = sourceUrl;
	}

	public String getContentCount() {
		return ContentCount;
	}

	/**
	 * DetailParser fills this from the ContentCount attribute of ContentSet, and ContentTrueCount
	 * from the same element.
	 */
	public void setContentCount(String contentCount) {
		ContentCount = contentCount;
	}

	public String getContentTrueCount() {
		return ContentTrueCount;
	}

	public void setContentTrueCount(String contentTrueCount) {
		ContentTrueCount = contentTrueCount;
	}

	public String getFilmType() {
		return FilmType;
	}

	public void setFilmType(String filmType) {
		FilmType = filmType;
	}

	public String getMovieLevel() {
		return movieLevel;
	}

	public void setMovieLevel(String movieLevel) {
		this.movieLevel = movieLevel;
	}
}
