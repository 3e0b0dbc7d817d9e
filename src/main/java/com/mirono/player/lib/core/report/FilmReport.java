/*
 * Supplies the film action names under which PlayReport sends sessions, states and heartbeats.
 */
package com.mirono.player.lib.core.report;

/**
 * Play report of the film library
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
