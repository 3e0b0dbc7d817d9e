package com.mirono.player.lib.core.report;

/**
 * 回看播放上报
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
