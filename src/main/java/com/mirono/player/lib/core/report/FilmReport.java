package com.mirono.player.lib.core.report;

/**
 * 电影库播放上报
 */
public class FilmReport extends PlayReport {

	@Override
	public String getSessionAction() {
		return "filmsession";
	}

	@Override
	public String getPlayState() {
		return "filmstate";
	}

	@Override
	public String getHeartBeatAction() {
		return "filmheartbeat";
	}
}
