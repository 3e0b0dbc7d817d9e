/*
 * Receives one play's lifecycle as callbacks: the auth start and end first, then prepare and
 * prepared, then playback events, ending with a reset or a release. PlayReport opens a session on
 * prepare and drops state events sent before one exists; LetvReport opens its session on prepared
 * instead.
 */
package com.mirono.player.lib.core.interfaces;

import android.content.Context;

/**
 * Playback quality report: the view reports auth start and end, the player the playback events.
 * Times are in milliseconds.
 */
public interface IPlayReport {

	public void initReport(Context context, String versionCode, String appid);

	/**
	 * A non-null sTime makes PlayReport mark the session as time-shift; a channelId after an
	 * earlier session marks it as a channel switch.
	 */
	public void notifyPlayAuthStart(String mid, String fid, String epgid,
			String cpid, String cdnType, String channelId, String sTime,
			String eTime);

	public void notifyPlayAuthEnd(String playUrl, String authCode,
			int authTimeMsec);

	public void notifyPrepare(String playUrl);

	/**
	 * LetvReport treats a duration of zero or less as a live item.
	 */
	public void notifyOnPrePared(int durationMsec);

	public void notifyStart();

	public void notifyPause(int currentPlayTimeMsec);

	public void notifyResume(int currentPlayTimeMsec);

	public void notifyBufferStart(int currentPlayTimeMsec);

	public void notifyBufferEnd(int currentPlayTimeMsec);

	public void notifySeek(int currentPlayTimeMsec, int seekToMsec);

	public void notifyStop(int currentPlayTimeMsec);

	public void notifyCompletion(int currentPlayTimeMsec);

	public void notifyError(int currentPlayTimeMsec);

	public void notifyResetStart();

	public void notifyResetEnd();

	public void notifyRelease();
}
