/*
 * Holds one playable content entry as plain strings, with the status inherited from BaseItem.
 * ContentInfoParser creates it from a Content element. It fills the name, download URL, index, 3D
 * flag and Fid from the element's attributes, and copies the status already set on the enclosing
 * ContentInfo.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.BaseItem;

public class Content extends BaseItem {
	private String ContentName;
	private String Fid;
	private String ContentIndex;
	private String Is3dvideo;
	private String DownUrl;
	/**
	 * ContentInfoParser does not set the three coop fields, so they stay null unless other code
	 * calls their setters.
	 */
	private String coopMid;
	private String coopFid;
	private String coopSid;

	public String getCoopMid() {
		return coopMid;
	}

	public void setCoopMid(String coopMid) {
		this.coopMid = coopMid;
	}

	public String getCoopFid() {
		return coopFid;
	}

	public void setCoopFid(String coopFid) {
		this.coopFid = coopFid;
	}

	public String getCoopSid() {
		return coopSid;
	}

	public void setCoopSid(String coopSid) {
		this.coopSid = coopSid;
	}

	public String getContentName() {
		return ContentName;
	}

	public void setContentName(String contentName) {
		ContentName = contentName;
	}

	public String getFid() {
		return Fid;
	}

	public void setFid(String fid) {
		Fid = fid;
	}

	public String getContentIndex() {
		return ContentIndex;
	}

	public void setContentIndex(String contentIndex) {
		ContentIndex = contentIndex;
	}

	public String getIs3dvideo() {
		return Is3dvideo;
	}

	public void setIs3dvideo(String is3dvideo) {
		Is3dvideo = is3dvideo;
	}

	public String getDownUrl() {
		return DownUrl;
	}

	public void setDownUrl(String downUrl) {
		DownUrl = downUrl;
	}

}
