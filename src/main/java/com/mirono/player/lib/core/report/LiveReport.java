/*
 * Supplies the live action names under which PlayReport sends sessions, states and heartbeats.
 */
package com.mirono.player.lib.core.report;

/**
 * Play report of live and time-shift
 */
public class LiveReport extends PlayReport {

	@Override
	public String getSessionAction() {
		return "livesession";
	}

	@Override
	public String getPlayState() {
		return "livestate";
	}

	@Override
	public String getHeartBeatAction() {
		return "liveheartbeat";
	}
}
