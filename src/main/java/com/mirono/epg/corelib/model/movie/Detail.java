/*
 * Full detail record for one film, extending Film with credits, text blocks, delivery flags and an
 * unauthorised-item list. DetailParser creates and fills it, and every value is kept as the raw
 * XML string. Detail overrides both the getters and the setters for template, mediumtype, ispid
 * and coderate. Calls through a Film reference on a Detail therefore read and write Detail's own
 * fields, and Film's copies are left untouched.
 */
package com.mirono.epg.corelib.model.movie;

import java.util.List;

public class Detail extends Film {
	private String Area;
	private String Language;
	private String Director;
	private String Actor;
	private String RelatedTag;
	private String Introduction;
	private String LongTime;
	private String contentUrl;// 二级地址
	private String Year;
	private String mediumtype;
	private String template;

	/**
	 * 模板类型
	 * */
	@Override
	public String getTemplate() {
		return template;
	}
	@Override
	public void setTemplate(String template) {
		this.template = template;
	}

	/**
	 * 模板名称
	 * 
	 * */
	private String viewType;

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	private String epgid; // 栏目主键
	@Override
	public String getMediumtype() {
		return mediumtype;
	}
	@Override
	public void setMediumtype(String mediumtype) {
		this.mediumtype = mediumtype;
	}
	public String getEpgid() {
		return epgid;
	}
	public void setEpgid(String epgid) {
		this.epgid = epgid;
	}
	@Override
	public String getIspid() {
		return ispid;
	}
	@Override
	public void setIspid(String ispid) {
		this.ispid = ispid;
	}
	@Override
	public String getCoderate() {
		return coderate;
	}
	@Override
	public void setCoderate(String coderate) {
		this.coderate = coderate;
	}
	private String ispid;
	private String coderate; // 视频清晰度
	private String isdownload; // 能否下载标志
	private String cdnType;
	private String cpid;

	public String getIsdownload() {
		return isdownload;
	}

	public void setIsdownload(String isdownload) {
		this.isdownload = isdownload;
	}

	public String getCdnType() {
		return cdnType;
	}

	public void setCdnType(String cdnType) {
		this.cdnType = cdnType;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public List<String> getUnEnableList() {
		return unEnableList;
	}

	public void setUnEnableList(List<String> unEnableList) {
		this.unEnableList = unEnableList;
	}

	/**
	 * Holds the entries split from the UnAuthorList attribute, and stays null when that attribute
	 * is absent or empty.
	 */
	private List<String> unEnableList;

	/**
	 * DetailParser stores the SourceUrl element text here rather than in Film's SourceUrl, so it
	 * comes back as is, without getSourceUrl's replaceHidUid step.
	 */
	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getLanguage() {
		return Language;
	}

	public void setLanguage(String language) {
		Language = language;
	}

	public String getDirector() {
		return Director;
	}

	public void setDirector(String director) {
		Director = director;
	}

	public String getActor() {
		return Actor;
	}

	public void setActor(String actor) {
		Actor = actor;
	}

	public String getRelatedTag() {
		return RelatedTag;
	}

	public void setRelatedTag(String relatedTag) {
		RelatedTag = relatedTag;
	}

	public String getIntroduction() {
		return Introduction;
	}

	public void setIntroduction(String introduction) {
		Introduction = introduction;
	}

	/**
	 * Film length from the LongTime attribute, kept as text and not parsed into a number.
	 */
	public String getLongTime() {
		return LongTime;
	}

	public void setLongTime(String longTime) {
		LongTime = longTime;
	}

	/**
	 * Year text as sent, with no range or format check.
	 */
	public String getYear() {
		return Year;
	}

	public void setYear(String year) {
		Year = year;
	}

}
