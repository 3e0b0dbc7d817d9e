/*
 * Mutable holder pairing a play-auth reply's status and description with its play URL and ad
 * positions; fields start null and setters store what they are given, so the list returned is the
 * list set.
 */
package com.vo.sdk.base;

import com.belsalio.sdk.core.base.AdPos;

import java.util.List;

/**
 * Play URL with the ad positions that came in the same play-auth reply.
 */
public class PlayUrlAdInfo {

	private String status;
	private String resultDesc;
	private String playUrl;
	private List<AdPos> adPosList;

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

	public List<AdPos> getAdPosList() {
		return adPosList;
	}

	public void setAdPosList(List<AdPos> adPosList) {
		this.adPosList = adPosList;
	}
}
