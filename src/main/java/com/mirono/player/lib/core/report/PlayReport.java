package com.mirono.player.lib.core.report;

import com.cylalor.tv.common.utils.LogUtil;

/**
 * Play report of the Mirono players: a session per prepared play URL, then one state report per
 * playback event (state code, play time in seconds), the heartbeat running in between. The kinds
 * differ only in their action names.
 */
public abstract class PlayReport extends BaseReport {

	private String mMid = null;
	private String mFid = null;
	private String mEpgid = null;
	private String mCpid = null;
	private String mCdnType = null;
	private String mChannelId = null;
	/**
	 * Non-null marks every session until the next auth start as time-shift.
	 */
	private String mSTime = null;

	private long mAuthStartTime = 0;
	/**
	 * -1 until an auth end measures it; sent as "-1" otherwise.
	 */
	private int mAuthTime = -1;
	protected String mPlayUrl = null;
	protected String mAuthCode = null;
	protected long mPrepareTime = 0;

	/** Sessions created by this report */
	protected int mSessionCount = 0;

	@Override
	public String getReportVersion() {
		return "1.0";
	}

	@Override
	public void notifyPlayAuthStart(String mid, String fid, String epgid,
			String cpid, String cdnType, String channelId, String sTime,
			String eTime) {
		LogUtil.d("PlayReport-->notifyPlayAuthStart");
		mMid = mid;
		mFid = fid;
		mEpgid = epgid;
		mCpid = cpid;
		mCdnType = cdnType;
		mChannelId = channelId;
		mSTime = sTime;
		mAuthStartTime = System.currentTimeMillis();
		// Reset on each auth start, so a stale time is never sent with the new session.
		mAuthTime = -1;
	}

	/** A negative auth time means "not measured by the caller": the time since auth start. */
	@Override
	public void notifyPlayAuthEnd(String playUrl, String authCode, int authTimeMsec) {
		LogUtil.d("PlayReport-->notifyPlayAuthEnd");
		mPlayUrl = playUrl;
		mAuthCode = authCode;
		// With no caller time and no auth start, mAuthTime keeps its last value. Example: start at
		// 10000 and end at 10350 gives 350.
		if (authTimeMsec >= 0) {
			mAuthTime = authTimeMsec;
		} else if (mAuthStartTime != 0) {
			mAuthTime = (int) (System.currentTimeMillis() - mAuthStartTime);
		}
	}

	@Override
	public void notifyPrepare(String playUrl) {
		LogUtil.d("PlayReport-->notifyPrepare");
		// A null URL keeps the one from auth end.
		if (playUrl != null) {
			mPlayUrl = playUrl;
		}
		mPrepareTime = System.currentTimeMillis();
		// sessionPlayer runs before the count rises, so the first session is FIRST_START and later
		// ones on a channel are CHANNEL_SWITCH.
		createSession(mAuthCode, sessionPlayer());
		mSessionCount++;
	}

	/** The session fields: what is played and how it was authorised. */
	protected ReportModel.Player sessionPlayer() {
		ReportModel.Player player = new ReportModel.Player();
		player.setUrl(mPlayUrl);
		player.setCid(mChannelId);
		// Time-shift wins over channel switch.
		if (mSTime != null) {
			player.setTypecode(SessionType.TIME_SHIFT.toString());
		} else if (mChannelId != null && mSessionCount > 0) {
			player.setTypecode(SessionType.CHANNEL_SWITCH.toString());
		} else {
			player.setTypecode(SessionType.FIRST_START.toString());
		}
		player.setMovmid(mMid);
		player.setMovfid(mFid);
		player.setEpgid(mEpgid);
		player.setCpid(mCpid);
		player.setParty3(mCdnType);
		player.setAuthtime(mAuthTime + "");
		return player;
	}

	/** Sends one state of the current session; nothing before a session exists. */
	protected void reportState(PlayStateType state, int currentPlayTimeMsec) {
		// States before the first session are dropped.
		if (mSessionCount == 0) {
			return;
		}
		ReportModel.Player player = new ReportModel.Player();
		player.setState(state.toString());
		// Integer seconds, truncated: 59999 ms sends "59".
		player.setPlaytime((currentPlayTimeMsec / 1000) + "");
		reportState(player);
	}

	/** The response time is the time from prepare to prepared. */
	@Override
	public void notifyOnPrePared(int durationMsec) {
		if (mSessionCount == 0) {
			return;
		}
		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.PREPARE.toString());
		// In milliseconds: prepare at 1000 and prepared at 1800 sends "800".
		player.setRestime((System.currentTimeMillis() - mPrepareTime) + "");
		player.setPlaytime("0");
		reportState(player);
	}

	@Override
	public void notifyStart() {
		// Start always reports play time 0.
		reportState(PlayStateType.PLAYSTART, 0);
	}

	@Override
	public void notifyPause(int currentPlayTimeMsec) {
		reportState(PlayStateType.PAUSE, currentPlayTimeMsec);
	}

	@Override
	public void notifyResume(int currentPlayTimeMsec) {
		reportState(PlayStateType.RESUME, currentPlayTimeMsec);
	}

	@Override
	public void notifyBufferStart(int currentPlayTimeMsec) {
		reportState(PlayStateType.BUFFERSTART, currentPlayTimeMsec);
	}

	@Override
	public void notifyBufferEnd(int currentPlayTimeMsec) {
		reportState(PlayStateType.BUFFEREND, currentPlayTimeMsec);
	}

	@Override
	public void notifySeek(int currentPlayTimeMsec, int seekToMsec) {
		if (mSessionCount == 0) {
			return;
		}
		ReportModel.Player player = new ReportModel.Player();
		player.setState(PlayStateType.SEEK.toString());
		// Truncated seconds: 65400 to 120000 sends seekstart "65" and seekstop "120".
		player.setSeekstart((currentPlayTimeMsec / 1000) + "");
		player.setSeekstop((seekToMsec / 1000) + "");
		player.setPlaytime((currentPlayTimeMsec / 1000) + "");
		reportState(player);
	}

	@Override
	public void notifyStop(int currentPlayTimeMsec) {
		reportState(PlayStateType.STOP, currentPlayTimeMsec);
		// The STOP state goes out before the base stop runs.
		super.notifyStop(currentPlayTimeMsec);
	}

	@Override
	public void notifyCompletion(int currentPlayTimeMsec) {
		reportState(PlayStateType.PLAYSTOP, currentPlayTimeMsec);
		super.notifyCompletion(currentPlayTimeMsec);
	}

	@Override
	public void notifyError(int currentPlayTimeMsec) {
		reportState(PlayStateType.ERROR, currentPlayTimeMsec);
		super.notifyError(currentPlayTimeMsec);
	}

	@Override
	public void notifyResetStart() {
		reportState(PlayStateType.RESETSTART, 0);
	}

	@Override
	public void notifyResetEnd() {
		reportState(PlayStateType.RESETEND, 0);
	}

	/** The heartbeat ends with the player. */
	@Override
	public void notifyRelease() {
		LogUtil.d("PlayReport-->notifyRelease");
		// No state is reported here; only the base stop runs, with time 0.
		super.notifyStop(0);
	}
}
