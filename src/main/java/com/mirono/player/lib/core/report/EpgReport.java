package com.mirono.player.lib.core.report;

/**
 * 点播（EPG，搜狐）播放上报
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
