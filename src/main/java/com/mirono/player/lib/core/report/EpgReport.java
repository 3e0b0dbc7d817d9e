/*
 * Supplies the EPG action names under which PlayReport sends sessions, states and heartbeats.
 */
package com.mirono.player.lib.core.report;

/**
 * Play report of VOD (EPG, Sohu)
 */
public class EpgReport extends PlayReport {

	@Override
	public String getSessionAction() {
		return "epgsession";
	}

	@Override
	public String getPlayState() {
		return "epgstate";
	}

	@Override
	public String getHeartBeatAction() {
		return "epgheartbeat";
	}
}
