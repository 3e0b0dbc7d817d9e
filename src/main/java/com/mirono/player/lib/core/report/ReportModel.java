/*
 * Holds one play report as plain mutable data: a type string, a name, and a nested Player record
 * with playback and session fields. Every value is kept as a String, so numbers and times are
 * stored as text and never parsed or checked. Callers fill it through the setters and read it back
 * through the getters, and any field left unset stays null.
 */
package com.mirono.player.lib.core.report;

/**
 * No constructor is declared, so a new report starts with all three fields null.
 */
public class ReportModel {
	private String type;
	private String name;
	/**
	 * This is null until setPlayer is called, so readers must check it before reading nested
	 * fields.
	 */
	private Player player;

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

	public Player getPlayer() {
		return player;
	}

	/**
	 * The reference is stored as given, so changes made later to that Player object also show
	 * through this report.
	 */
	public void setPlayer(Player player) {
		this.player = player;
	}

	/**
	 * This class is static, so a Player can be built on its own and attached later with setPlayer.
	 */
	public static class Player {
		private String sessionid;
		private String url;
		private String width;
		private String height;
		private String dpi;
		private String cid;
		private String typecode;
		/**
		 * Like every other field here, this is text; a caller that needs a number must parse it
		 * and handle a null or badly formed value.
		 */
		private String playtime;
		private String seqno;
		private String state;
		private String authcode;
		private String restime;
		/**
		 * seekstart and seekstop are separate strings with no check that they belong together;
		 * either one can be set alone.
		 */
		private String seekstart;
		private String seekstop;
		private String movfid;
		private String movmid;
		private String epgid;
		private String party3;
		private String cpid;
		private String authtime;
		private String resno;

		

		public String getMovfid() {
			return movfid;
		}

		public void setMovfid(String movfid) {
			this.movfid = movfid;
		}

		public String getMovmid() {
			return movmid;
		}

		public void setMovmid(String movmid) {
			this.movmid = movmid;
		}

		public String getEpgid() {
			return epgid;
		}

		public void setEpgid(String epgid) {
			this.epgid = epgid;
		}

		public String getParty3() {
			return party3;
		}

		public void setParty3(String party3) {
			this.party3 = party3;
		}

		public String getCpid() {
			return cpid;
		}

		public void setCpid(String cpid) {
			this.cpid = cpid;
		}

		public String getSessionid() {
			return sessionid;
		}

		public void setSessionid(String sessionid) {
			this.sessionid = sessionid;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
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

		public String getDpi() {
			return dpi;
		}

		public void setDpi(String dpi) {
			this.dpi = dpi;
		}

		public String getCid() {
			return cid;
		}

		public void setCid(String cid) {
			this.cid = cid;
		}

		public String getTypecode() {
			return typecode;
		}

		public void setTypecode(String typecode) {
			this.typecode = typecode;
		}

		public String getPlaytime() {
			return playtime;
		}

		public void setPlaytime(String playtime) {
			this.playtime = playtime;
		}

		public String getSeqno() {
			return seqno;
		}

		public void setSeqno(String seqno) {
			this.seqno = seqno;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getAuthcode() {
			return authcode;
		}

		public void setAuthcode(String authcode) {
			this.authcode = authcode;
		}

		public String getRestime() {
			return restime;
		}

		public void setRestime(String restime) {
			this.restime = restime;
		}

		public String getSeekstart() {
			return seekstart;
		}

		public void setSeekstart(String seekstart) {
			this.seekstart = seekstart;
		}

		public String getSeekstop() {
			return seekstop;
		}

		public void setSeekstop(String seekstop) {
			this.seekstop = seekstop;
		}

		public String getAuthtime() {
			return authtime;
		}

		public void setAuthtime(String authtime) {
			this.authtime = authtime;
		}

		public String getResno() {
			return resno;
		}

		public void setResno(String resno) {
			this.resno = resno;
		}

		

	}
}
