/*
 * Holds one play-auth reply as plain strings, each null until it is set. It does no parsing or
 * checking of its own, so callers must treat every getter as possibly null.
 */
package com.cylalor.tv.common.ap;

/**
 * Play-auth reply of the auth daemon: play URL, preview, CP fields, and the whole reply
 * XML as adxml (the ad positions inside it are read by the ad SDK).
 */
public class Ad {
	/**
	 * Status and result description are kept as text exactly as given, and no numeric meaning is
	 * enforced here.
	 */
	private String status = null;
	private String resultDesc = null;
	private String playUrl = null;
	/**
	 * The priview spelling is part of the accessor names, so renaming the field changes the public
	 * getters and setters.
	 */
	private String priview = null;
	/**
	 * priviewTime is a String, so any number it holds has to be parsed by the caller.
	 */
	private String priviewTime = null;
	private String authCode = null;
	private String isLiveShow = null;
	private String lefid = null;
	private String lep = null;
	private String leuu = null;
	private String adxml = null;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResultDesc() {
		return resultDesc;
	}

	public void setResultDesc(String resultDesc) {
		this.resultDesc = resultDesc;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getPriview() {
		return priview;
	}

	public void setPriview(String priview) {
		this.priview = priview;
	}

	public String getPriviewTime() {
		return priviewTime;
	}

	public void setPriviewTime(String priviewTime) {
		this.priviewTime = priviewTime;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public String getIsLiveShow() {
		return isLiveShow;
	}

	public void setIsLiveShow(String isLiveShow) {
		this.isLiveShow = isLiveShow;
	}

	public String getLefid() {
		return lefid;
	}

	public void setLefid(String lefid) {
		this.lefid = lefid;
	}

	public String getLep() {
		return lep;
	}

	public void setLep(String lep) {
		this.lep = lep;
	}

	public String getLeuu() {
		return leuu;
	}

	public void setLeuu(String leuu) {
		this.leuu = leuu;
	}

	public String getAdxml() {
		return adxml;
	}

	public void setAdxml(String adxml) {
		this.adxml = adxml;
	}
}
