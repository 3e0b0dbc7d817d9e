/*
 * Supplies the playback action names under which PlayReport sends its sessions, states and
 * heartbeats.
 */
package com.mirono.player.lib.core.report;

/**
 * Play report of playback (catch-up)
 */
public class PlayBackReport extends PlayReport {

	@Override
	public String getSessionAction() {
		return "playbacksession";
	}

	@Override
	public String getPlayState() {
		return "playbackstate";
	}

	@Override
	public String getHeartBeatAction() {
		return "playbackheartbeat";
	}
}
