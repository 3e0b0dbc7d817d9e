/*
 * Plain holder for one row, with a getter and setter per field. id and playTime are ints that
 * default to 0, while mid, sid, imgurl and filmName are Strings that stay null until set.
 */
package com.mirono.epg.corelib.model.transscreen;

/**
 * One row of the local programme list.
 */
public class ProgramFilm {

	private int id;
	private String mid;
	private String sid;
	private String imgurl;
	private String filmName;
	/**
	 * Kept as an int here, unlike the String play time of ResumeFilm.
	 */
	private int playTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getFilmName() {
		return filmName;
	}

	public void setFilmName(String filmName) {
		this.filmName = filmName;
	}

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}
}
