/*
 * Gives an IPlayReport whose methods all do nothing. Unlike BaseReport, it builds no URL, opens no
 * session and starts no heartbeat timer, so code holding an IPlayReport can use it where nothing
 * should be reported.
 */
package com.mirono.player.lib.core.report;

import android.content.Context;

import com.mirono.player.lib.core.interfaces.IPlayReport;

/**
 * 空实现
 */
public class NoReport implements IPlayReport {

	/**
	 * The context, version and app id are ignored, so no screen metrics or report URL are kept.
	 */
	@Override
	public void initReport(Context context, String versionCode, String appid) {
		
	}

	@Override
	public void notifyPlayAuthStart(String mid, String fid, String epgid,
			String cpid, String cdnType, String channelId, String sTime,
			String eTime) {
		
	}

	@Override
	public void notifyPlayAuthEnd(String playUrl, String authCode,
			int authTimeMsec) {
		
	}

	@Override
	public void notifyPrepare(String playUrl) {
		
	}

	@Override
	public void notifyOnPrePared(int durationMsec) {
		
	}

	@Override
	public void notifyStart() {
		
	}

	@Override
	public void notifyPause(int currentPlayTimeMsec) {
			
	}

	@Override
	public void notifyResume(int currentPlayTimeMsec) {
		
	}

	@Override
	public void notifyBufferStart(int currentPlayTimeMsec) {
		
	}

	@Override
	public void notifyBufferEnd(int currentPlayTimeMsec) {
		
	}

	@Override
	public void notifySeek(int currentPlayTimeMsec, int seekToMsec) {
	
	}

	/**
	 * Stop, completion and error have no timer to cancel here, unlike in BaseReport.
	 */
	@Override
	public void notifyStop(int currentPlayTimeMsec) {
		
	}

	@Override
	public void notifyCompletion(int currentPlayTimeMsec) {
		
	}

	@Override
	public void notifyError(int currentPlayTimeMsec) {
		
	}

	@Override
	public void notifyResetStart() {
		
	}

	@Override
	public void notifyResetEnd() {
		
	}

	@Override
	public void notifyRelease() {
		
	}

	
}
