/*
 * Mutable bean for one ad media item in an AdPos list. It holds timing, material type, name,
 * source path, report value and display layout, plus a parallel set of inner* fields for an
 * embedded second material. Every value except mIsFilm is kept as a String exactly as received, so
 * callers must parse start times, lengths and sizes themselves. Each field has a plain getter and
 * setter and starts null. Being Serializable, it travels inside AdPos and AdInfo, and Slice also
 * keeps a reference to one.
 */
package com.belsalio.sdk.core.base;

import java.io.Serializable;

public class MediaInfo implements Serializable {

	/**
	 * Primary material fields. Nothing here validates their format, so an empty or non-numeric
	 * starttime or length passes through unchanged to whatever reads it.
	 */
	private String starttime; // 广告开始时长
	private String amid; // 广告id
	private String length; // 广告时长
	private String sourcetype; // 物料类型
	private String name; // 物料名称
	private String source; // 物料路径
	private String reportvalue; // 上报值
	private String viewtype; // 展示类型
	/**
	 * The inner* fields mirror the primary timing, view type, material type, name, source,
	 * position and size for the embedded material, which inneramid identifies. They stay null
	 * unless set.
	 */
	private String innerstarttime;
	private String innerlength;
	private String innerviewtype;
	private String innerSourceType; // 物料类型
	private String innername;
	private String innersource;
	private String innermediapos;
	private String innerwidth;
	private String innerheight;
	private String innernamepos;
	private String inneramid; // 内嵌物料id
	private String mid; // 界面透传消息ID

	public String getInneramid() {
		return inneramid;
	}

	public void setInneramid(String inneramid) {
		this.inneramid = inneramid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}


	/**
	 * Click and layout data. action, url, skiptype and activity carry how a click is handled,
	 * while width, height, namepos and mediapos place the view. All of these are strings with no
	 * parsing here.
	 */
	private String action; // 内容字段
	private String width;
	private String height;
	private String namepos;
	private String content;
	private String mediapos;
	private String url;
	private String keyvalue;
	private String tips;
	private String pkgname;
	private String apkinfo;
	/**
	 * Defaults to false, so an item is not flagged as film unless setIsFilm(true) is called. It is
	 * read through isFilm.
	 */
	private boolean mIsFilm = false;

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	public String getApkinfo() {
		return apkinfo;
	}

	public void setApkinfo(String apkinfo) {
		this.apkinfo = apkinfo;
	}

	public String getKeyvalue() {
		return keyvalue;
	}

	public void setKeyvalue(String keyvalue) {
		this.keyvalue = keyvalue;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getNamepos() {
		return namepos;
	}

	public void setNamepos(String namepos) {
		this.namepos = namepos;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMediapos() {
		return mediapos;
	}

	public void setMediapos(String mediapos) {
		this.mediapos = mediapos;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	private String skiptype; // 跳转方式
	private String activity; // 类名

	public String getInnercontent() {
		return innercontent;
	}

	public void setInnercontent(String innercontent) {
		this.innercontent = innercontent;
	}

	/**
	 * This field is declared after its accessors, which has no effect on initialization. It starts
	 * null like the other inner* fields.
	 */
	private String innercontent;

	public String getInnername() {
		return innername;
	}

	public void setInnername(String innername) {
		this.innername = innername;
	}

	public String getInnerviewtype() {
		return innerviewtype;
	}

	public void setInnerviewtype(String innerviewtype) {
		this.innerviewtype = innerviewtype;
	}

	public String getInnerstarttime() {
		return innerstarttime;
	}

	public void setInnerstarttime(String innerstarttime) {
		this.innerstarttime = innerstarttime;
	}

	public String getInnerlength() {
		return innerlength;
	}

	public void setInnerlength(String innerlength) {
		this.innerlength = innerlength;
	}

	public String getInnermediapos() {
		return innermediapos;
	}

	public void setInnermediapos(String innermediapos) {
		this.innermediapos = innermediapos;
	}

	public String getInnerwidth() {
		return innerwidth;
	}

	public void setInnerwidth(String innerwidth) {
		this.innerwidth = innerwidth;
	}

	public String getInnerheight() {
		return innerheight;
	}

	public void setInnerheight(String innerheight) {
		this.innerheight = innerheight;
	}

	public String getInnernamepos() {
		return innernamepos;
	}

	public void setInnernamepos(String innernamepos) {
		this.innernamepos = innernamepos;
	}

	public String getInnersource() {
		return innersource;
	}

	public void setInnersource(String innersource) {
		this.innersource = innersource;
	}

	public String getAmid() {
		return amid;
	}

	public void setAmid(String amid) {
		this.amid = amid;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getSkiptype() {
		return skiptype;
	}

	public void setSkiptype(String skiptype) {
		this.skiptype = skiptype;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getViewtype() {
		return viewtype;
	}

	public void setViewtype(String viewtype) {
		this.viewtype = viewtype;
	}

	public String getSourcetype() {
		return sourcetype;
	}

	public void setSourcetype(String sourcetype) {
		this.sourcetype = sourcetype;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getReportvalue() {
		return reportvalue;
	}

	public void setReportvalue(String reportvalue) {
		this.reportvalue = reportvalue;
	}

	public String getInnerSourceType() {
		return innerSourceType;
	}

	public void setInnerSourceType(String innerSourceType) {
		this.innerSourceType = innerSourceType;
	}

	public boolean isFilm() {
		return mIsFilm;
	}

	public void setIsFilm(boolean isfilm) {
		mIsFilm = isfilm;
	}

	/**
	 * Prints only the view type, material type, length, name, source and report value. Items that
	 * differ only in inner*, click, layout or id fields print the same, and a null field prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "{" + "viewtype=" + viewtype + ", " + "sourcetype="
				+ sourcetype + ", length=" + length + ", name=" + name
				+ ", source=" + source + ", reportvalue=" + reportvalue + "}";
	}
}
