/*
 * Carries one statistics message about the player: an int type taken from the four constants, plus
 * error, timing and session values kept as strings. All fields are set and read through plain
 * accessors with no checks.
 */
package com.mirono.statistics.bean;

public class PlayerMessageBean {
	/**
	 * 统计系统错误
	 */
	public static final int PLAYER_MESSAEG_TYPE_EXCETPION = 1;
	/**
	 * 播放器错误
	 */
	public static final int PLAYER_MESSAEG_TYPE_STATUS = 2;
	/**
	 * 自己播放器onError
	 */
	public static final int PLAYER_MESSAEG_TYPE_PLAYER = 3;

	/**
	 * 播放器启动播放
	 */
	public static final int PLAYER_MESSAEG_TYPE_STARTPLAYER = 4;

	/**
	 * Defaults to 0, which matches none of the type constants until setPlayerMessageType is
	 * called.
	 */
	private int playerMessageType;

	/**
	 * errcode and info are kept as text exactly as given, with no format enforced.
	 */
	private String errcode;
	private String info;
	private String duration;

	private String videoName;

	private String action;
	private String fid;
	/**
	 * playtime and seektime are strings, not numbers, so readers must parse them and handle null.
	 */
	private String playtime;
	private String seektime;
	private String sessionid;

	public String getErrcode() {
		return errcode;
	}

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getPlaytime() {
		return playtime;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	public String getSeektime() {
		return seektime;
	}

	public void setSeektime(String seektime) {
		this.seektime = seektime;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public int getPlayerMessageType() {
		return playerMessageType;
	}

	/**
	 * Any int is accepted; nothing checks that it is one of the declared type constants.
	 */
	public void setPlayerMessageType(int playerMessageType) {
		this.playerMessageType = playerMessageType;
	}

}
