package com.mirono.player.lib.core.report;

/**
 * Play report of LeTV. The LeCloud SDK tells live from VOD only when prepared (a live item has no
 * duration), so the session starts then; a live session's heartbeat carries the wall clock.
 */
public class LetvReport extends PlayReport {

	@Override
	public String getSessionAction() {
		return "letvsession";
	}

	@Override
	public String getPlayState() {
		return "letvstate";
	}

	@Override
	public String getHeartBeatAction() {
		return "letvheartbeat";
	}

	/**
	 * Unlike PlayReport, prepare only stamps the time; no session is made yet.
	 */
	@Override
	public void notifyPrepare(String playUrl) {
		if (playUrl != null) {
			mPlayUrl = playUrl;
		}
		mPrepareTime = System.currentTimeMillis();
	}

	@Override
	public void notifyOnPrePared(int durationMsec) {
		// A duration of 0 or less counts as live. The count rises before the super call, which
		// drops PREPARE when there is no session.
		createSession(mAuthCode, sessionPlayer(), durationMsec <= 0);
		mSessionCount++;
		super.notifyOnPrePared(durationMsec);
	}
}
