package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.movie.Film;

/**
 * A film of the resume list: the film plus the episode (sid) and the play time reached.
 */
public class ResumeFilm extends Film {

	private String sid;
	/**
	 * Kept as text; ResumeAndPageInfoNewParser stores the playtime element's content without
	 * parsing it.
	 */
	private String playTime;

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}
}
