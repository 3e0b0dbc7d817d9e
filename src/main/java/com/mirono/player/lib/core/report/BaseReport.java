/*
 * Sends playback statistics as JSON posts. initReport builds a base URL and caches the screen
 * size. createSession opens a session and starts a heartbeat, and reportState sends numbered state
 * events inside that session. Subclasses give the action names and report version through the
 * abstract getters; createSession and reportState are protected so subclasses can call them. The
 * session id, sequence number and auth code are shared by every report until the next
 * createSession. A Timer sends a heartbeat at once and then every minute, extrapolating play time
 * from the last reported state; stop, completion and error cancel it.
 */
package com.mirono.player.lib.core.report;

import android.content.Context;
import android.util.DisplayMetrics;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.google.gson.Gson;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.statistics.report.ReportManager;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseReport implements IPlayReport {
	/**
	 * toString returns the numeric code, so string concatenation of a constant yields "0", "1" or
	 * "2" rather than the constant name.
	 */
	protected enum SessionType {
		FIRST_START("0"), CHANNEL_SWITCH("1"), TIME_SHIFT("2"),;
		private String type = "0";

		private SessionType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return this.type;
		}
	}

	/**
	 * As with SessionType, toString gives the numeric code, e.g. SEEK becomes "9".
	 */
	protected enum PlayStateType {
		ERROR("1"), //错误
		PREPARE("2"),//播放准备
		PLAYSTART("3"),//开始
		PLAYSTOP("4"),//自然结束
		PAUSE("5"),//暂停
		RESUME("6"),//恢复
		BUFFERSTART("7"),//缓冲开始
		BUFFEREND("8"),//缓冲结束
		SEEK("9"),//seek操作
		STOP("10"),//地址播放为手动停止
		RESETSTART("11"),//重置开始
		RESETEND("12"),//重置结束
		;
		private String type = "0";

		private PlayStateType(String type) {
			this.type = type;
		}

		@Override
		public String toString() {
			return this.type;
		}
	}

	/**
	 * Built once by initReport; if that has not run, every report URL begins with the text null.
	 */
	private String mBaseUrl = null;
	private long mSessionid;
	/**
	 * Reset to 0 by createSession and raised only by reportState, so only state reports are
	 * numbered.
	 */
	private int mSeqno = 0;
	private String mAuthCode;
	private int mWidth;//设备宽度
	private int mHeight;//设备高度
	private int mDpi;//设备屏幕密度

	/**
	 * The three action getters supply both the action=... URL parameter and the model type;
	 * getReportVersion supplies version=....
	 */
	public abstract String getSessionAction();
	public abstract String getPlayState();
	public abstract String getReportVersion();
	public abstract String getHeartBeatAction();

	/**
	 * Must run before any report, since every URL starts from mBaseUrl and session reports carry
	 * the cached screen metrics.
	 */
	@Override
	public void initReport(Context context, String versionCode, String appid) {
		mBaseUrl = getBaseReportUrl(context, appid, versionCode);
		LogUtil.d("initReport-->mBaseUrl-->" + mBaseUrl);
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		mWidth = displayMetrics.widthPixels;
		mHeight = displayMetrics.heightPixels;
		mDpi = displayMetrics.densityDpi;
		LogUtil.d("initReport-->mWidth-->" + mWidth);
		LogUtil.d("initReport-->mHeight-->" + mHeight);
		LogUtil.d("initReport-->mDpi-->" + mDpi);
		
	}

	/**
	 * This and the other empty callbacks do nothing in this class.
	 */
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
	 * Stop, completion and error only cancel the heartbeat; a new one starts only through
	 * createSession.
	 */
	@Override
	public void notifyStop(int currentPlayTimeMsec) {
		LogUtil.d("BaseReport-->notifyStop-->");
		stopPlayerTimer();
	}

	@Override
	public void notifyCompletion(int currentPlayTimeMsec) {
		LogUtil.d("BaseReport-->notifyCompletion-->");
		stopPlayerTimer();
	}

	@Override
	public void notifyError(int currentPlayTimeMsec) {
		LogUtil.d("BaseReport-->notifyError-->");
		stopPlayerTimer();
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
	
	/**
	 * 创建会话session
	 * @param authCode
	 * @param player
	 */
	protected void createSession(String authCode, ReportModel.Player player){
		// The new session gets a fresh id, and the sequence restarts at 0, so the first
		// reportState of the session carries seqno 0.
		mSessionid = createSessionId();
		mSeqno = 0;
		this.mAuthCode = authCode;
		LogUtil.d("createSession-->mSessionid-->" + mSessionid);
		LogUtil.d("createSession-->mSeqno-->" + mSeqno);
		LogUtil.d("createSession-->mAuthCode-->" + this.mAuthCode);
		
		String action = getSessionAction();
		LogUtil.d("createSession-->action-->" + action);
		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel reportModel = new ReportModel();
		reportModel.setType(action);
		reportModel.setName("player");
		
		// The screen metrics and auth code are written into the caller's player object before it
		// is serialized.
		player.setSessionid(mSessionid + "");
		player.setWidth(mWidth + "");
		player.setHeight(mHeight + "");
		player.setDpi(mDpi + "");
		player.setAuthcode(this.mAuthCode);
		
		reportModel.setPlayer(player);
		
		String jsonStr = new Gson().toJson(reportModel);
		
		
		LogUtil.d("createSession--->create json end--->");
		doReport(url, jsonStr);
		// The old timer is stopped first so only one heartbeat timer ever runs; starting it sends
		// a heartbeat at once. The new session has no play time reported yet.
		stopPlayerTimer();
		mLastReportStatePlayTime = null;
		mLastReportStateSystemTime = 0;
		startPlayerTimer();
	}
	
	/**
	 * Set only by the three-argument createSession; the two-argument one keeps whatever value was
	 * last set.
	 */
	private boolean isLeLive = false;
	/**
	 * 创建会话session
	 * @param authCode
	 * @param player
	 */
	protected void createSession(String authCode, ReportModel.Player player, boolean isLeLive){
		this.isLeLive = isLeLive;
		mSessionid = createSessionId();
		mSeqno = 0;
		this.mAuthCode = authCode;
		LogUtil.d("createSession-->mSessionid-->" + mSessionid);
		LogUtil.d("createSession-->mSeqno-->" + mSeqno);
		LogUtil.d("createSession-->mAuthCode-->" + this.mAuthCode);
		
		String action = getSessionAction();
		LogUtil.d("createSession-->action-->" + action);
		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel reportModel = new ReportModel();
		reportModel.setType(action);
		reportModel.setName("player");
		
		player.setSessionid(mSessionid + "");
		player.setWidth(mWidth + "");
		player.setHeight(mHeight + "");
		player.setDpi(mDpi + "");
		player.setAuthcode(this.mAuthCode);
		
		reportModel.setPlayer(player);
		
		String jsonStr = new Gson().toJson(reportModel);
		
		
		LogUtil.d("createSession--->create json end--->");
		doReport(url, jsonStr);
		stopPlayerTimer();
		mLastReportStatePlayTime = null;
		mLastReportStateSystemTime = 0;
		startPlayerTimer();
	}
	
	/**
	 * Carries the session id, auth code and play time, but no seqno and no screen metrics.
	 */
	private void reportHeartbeat(long playTime){
		String action = getHeartBeatAction();
		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel reportModel = new ReportModel();
		reportModel.setType(action);
		reportModel.setName("player");
		ReportModel.Player player = new ReportModel.Player();
		player.setSessionid(mSessionid + "");
		player.setAuthcode(mAuthCode);
		player.setPlaytime(playTime + "");
		reportModel.setPlayer(player);
		
		String jsonStr = new Gson().toJson(reportModel);
		

		LogUtil.d("reportHeartbeat-->url-->" + url);
		LogUtil.d("reportHeartbeat-->jsonStr-->" + jsonStr);

		doReport(url, jsonStr);
	}
	
	/**
	 * 报告状态
	 * @param player
	 */
	protected void reportState(ReportModel.Player player){
		String action = getPlayState();
		LogUtil.d("reportState-->action-->" + action);
		String url = getActionReportBaseUrl(mBaseUrl, action);
		ReportModel reportModel = new ReportModel();
		reportModel.setType(action);
		reportModel.setName("player");

		// The seqno is set before the increment below, so reports go out as 0, 1, 2 and so on.
		player.setSessionid(mSessionid + "");
		player.setSeqno(mSeqno + "");
		player.setAuthcode(mAuthCode);
		LogUtil.d("BaseReport->reportState, playtime = " + player.getPlaytime() + ", currentTime = " + getCurrentTime());
		// A given play time is stored with the current wall-clock time so heartbeats can
		// extrapolate from it.
		if(player.getPlaytime() != null  ) {
			mLastReportStatePlayTime = player.getPlaytime();
			mLastReportStateSystemTime = System.currentTimeMillis();
		}else{
			// With no play time, the report carries the current epoch time in seconds instead, and
			// the heartbeat baseline is left unchanged.
			player.setPlaytime(getCurrentTime());
		}
		reportModel.setPlayer(player);
		
		String jsonStr = new Gson().toJson(reportModel);

		LogUtil.d("reportState-->url-->" + url);
		LogUtil.d("reportState-->jsonStr-->" + jsonStr);

		mSeqno++;
		doReport(url, jsonStr);
	}
	
	/**
	 * Shared with the timer thread, which advances both on every tick; createSession clears them.
	 */
	private long mLastReportStateSystemTime = 0;
	private String mLastReportStatePlayTime = null;

	/**
	 * Parameters are appended with "&" and no "?", so the URL from AuthManager is used as it
	 * stands, with the parameters joined onto its end.
	 */
	private String getBaseReportUrl(Context context, String appId, String versionCode) {
		String reportUrl = AuthManager.GetInstance().getUrlList()
				.getPlayReport();
		StringBuilder sb = new StringBuilder();
		sb.append(reportUrl);
		sb.append("&");
		sb.append("packagename=" + context.getPackageName());
		sb.append("&");
		sb.append("appid=" + appId);
		sb.append("&");
		sb.append("appversion=" + versionCode);
		sb.append("&");
		sb.append("version=" + getReportVersion());
		return sb.toString();
	}

	private String getActionReportBaseUrl(String baseUrl, String action) {
		StringBuffer sb = new StringBuffer();
		sb.append(baseUrl);
		sb.append("&action=" + action);
		return sb.toString();
	}

	/**
	 * The millisecond time, a random number below 10,000,000 and the hid are joined and hashed, so
	 * the id is a String hash code widened to long and can be negative.
	 */
	private long createSessionId() {
		long time = System.currentTimeMillis();
		int random = new Random().nextInt(10000000);
		String hid = AuthManager.GetInstance().getUser().getHid();
		return (time + "" + random + hid).hashCode();
	}
	
	/**
	 * Epoch seconds as a string, e.g. 1,700,000,000,123 ms gives "1700000000".
	 */
	private String getCurrentTime() {
		return (System.currentTimeMillis() / 1000) + "";
	}
	
	/**
	 * Each post gets a stamp parameter with the current milliseconds.
	 */
	private void doReport(String url, String param){
		ReportManager.getInstance().doPostReport(url + "&stamp=" + System.currentTimeMillis(), param);
	}
	
	
	/******************************启动心跳*****************************************/
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	// 时间周期 1min
	private final static int TIME_PERIOD = 60 * 1000;

	/**
	 * Both fields are null after stopPlayerTimer, so this always builds a fresh Timer; a cancelled
	 * Timer cannot schedule again.
	 */
	private void startPlayerTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					long playTime = 0;
					long currentTime = System.currentTimeMillis();
					// Example: state play time "120" recorded at T; a tick at T+60,500 ms gives 60
					// + 120 = 180, and "180" at that moment becomes the new baseline.
					if(mLastReportStatePlayTime != null && mLastReportStateSystemTime != 0) {
						playTime = (currentTime - mLastReportStateSystemTime) / 1000 + Integer.parseInt(mLastReportStatePlayTime);
						LogUtil.d("BaseReport->startPlayerTimer, mLastReportStateSystemTime = "  + mLastReportStateSystemTime + ", mLastReportStatePlayTime ＝ " + mLastReportStatePlayTime 
								+ ", currentTime = " + currentTime +", playTime = " + playTime);
						mLastReportStatePlayTime = playTime + "";
						mLastReportStateSystemTime = currentTime;
					}else if(isLeLive){
						playTime = currentTime / 1000;
					}
					reportHeartbeat(playTime);
				}
			};
			// Delay 0 makes the first heartbeat fire as soon as the session report has been sent.
			mTimer.schedule(mTimerTask, 0, TIME_PERIOD);
		}
	}

	/**
	 * Safe to call when nothing runs, since each field is checked for null first.
	 */
	private void stopPlayerTimer() {

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
}
