package com.mirono.player.lib.core.report;

/**
 * 直播、时移播放上报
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
