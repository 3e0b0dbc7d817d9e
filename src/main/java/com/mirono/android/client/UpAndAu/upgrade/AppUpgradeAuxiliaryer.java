/*
 * Runs a version-upgrade check against a server. A constructor builds the check URL and copies the
 * identifying values into the static AuxiliaryConstants fields, then checkVersion starts a
 * java.util.Timer whose task launches CheckVersionThread to fetch and parse the update info. That
 * thread posts the result to versionHandler, which reports onHasUpgrade or onNOUpgrade (or onError
 * once the retries are used up) through UpgradeVersionCheckCallBack and stops the timer. The timer
 * task, the network thread and the handler share isChecking and currentCheckCount. A failed
 * attempt only clears isChecking, so a later timer tick starts the retry.
 */
package com.mirono.android.client.UpAndAu.upgrade;

import android.os.Handler;
import android.os.Message;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.constants.VersionConstants;
import com.mirono.android.client.UpAndAu.downloader.Utility;
import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.model.parser.MironoData;
import com.mirono.android.client.UpAndAu.util.Logger;
import com.mirono.android.client.UpAndAu.util.StringUtil;
import com.mirono.android.client.UpAndAu.util.UrlListUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 软件升级检查类
 * 
 */
public class AppUpgradeAuxiliaryer {
	private String checkVersionUrl;// 请求检查升级的url
	private boolean isChecking = false;
	private UpgradeVersionCheckCallBack upgradeVersionCheckCallBack;// 对外提供的回调接口
	/**
	 * Static, so setHttpConnTimeOut and setHttpReadTimeOut change the value for every instance at
	 * once.
	 */
	public static int httpConnTimeOut = 20 * 1000;
	public static int httpReadTimeOut = 20 * 1000;
	private static final int SUCCESS = 1;
	private static final int FAILED = 0;

	/**
	 * apk软件升级的辅助器,封装包括检查升级等功能需要的参数,主要是通过其对外提供的函数去实现相应的功能
	 * 
	 * @param host
	 *            接口服务器地址
	 * @param oemid
	 *            帐号id
	 * @param appId
	 *            apk软件id
	 * @param packagename
	 *            apk软件包名
	 * @param localversion
	 *            正在运行apk软件版本号
	 * @param hid
	 *            另一标识
	 * @param upgradeVersionCheckCallBack
	 *            版本检测回调函数
	 */
	public AppUpgradeAuxiliaryer(String host, String oemid, String appId,
			String packagename, String localversion, String hid,
			UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {

		// Host and the identifying values go into static AuxiliaryConstants fields, so the most
		// recently constructed instance overwrites them for all users. Host is kept only when it
		// passes StringUtil.isNotNull, and an appId that fails that check becomes "-1" before it
		// reaches the URL.
		if (StringUtil.isNotNull(host)) {
			AuxiliaryConstants.Host = host;
		}
		if (!StringUtil.isNotNull(appId)) {
			appId = "-1";
		}
		Utility.log("YP -->> local apk version :" + localversion);
		checkVersionUrl = UrlListUtil.getVersionCheckUrl(oemid, packagename,
				hid, localversion, appId);
		Utility.log("YP -->> checkVersionUrl :" + checkVersionUrl);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;

		AuxiliaryConstants.oemId = oemid;
		AuxiliaryConstants.appId = appId;
		AuxiliaryConstants.packagename = packagename;
		AuxiliaryConstants.hid = hid;

	}

	public AppUpgradeAuxiliaryer(String host, String oemid, String appId,
			String packagename, String localversion, String hid, String uid,
			String localip,
			UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {

		if (StringUtil.isNotNull(host)) {
			AuxiliaryConstants.Host = host;
		}
		if (!StringUtil.isNotNull(appId)) {
			appId = "-1";
		}
		Utility.log("YP -->> local apk version :" + localversion);
		// Builds the URL with getVersionCheckUrlForReport, which also receives uid; localip is
		// only stored in AuxiliaryConstants.
		checkVersionUrl = UrlListUtil.getVersionCheckUrlForReport(oemid,
				packagename, hid, localversion, appId, uid);
		Utility.log("YP -->> checkVersionUrl :" + checkVersionUrl);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;

		AuxiliaryConstants.oemId = oemid;
		AuxiliaryConstants.appId = appId;
		AuxiliaryConstants.packagename = packagename;
		AuxiliaryConstants.hid = hid;
		AuxiliaryConstants.uid = uid;
		AuxiliaryConstants.localIp = localip;

	}

	public AppUpgradeAuxiliaryer(String host, String oemid, String appId,
			String packagename, String localversion, String hid, String uid,
			String localip, String sn,
			UpgradeVersionCheckCallBack upgradeVersionCheckCallBack) {

		if (StringUtil.isNotNull(host)) {
			AuxiliaryConstants.Host = host;
		}
		if (!StringUtil.isNotNull(appId)) {
			appId = "-1";
		}
		Utility.log("YP -->> local apk version :" + localversion);
		// Same URL as the uid constructor; sn and localip are only stored in AuxiliaryConstants
		// and are not passed to the URL builder.
		checkVersionUrl = UrlListUtil.getVersionCheckUrlForReport(oemid,
				packagename, hid, localversion, appId, uid);
		Utility.log("YP -->> checkVersionUrl :" + checkVersionUrl);
		this.upgradeVersionCheckCallBack = upgradeVersionCheckCallBack;

		AuxiliaryConstants.oemId = oemid;
		AuxiliaryConstants.appId = appId;
		AuxiliaryConstants.packagename = packagename;
		AuxiliaryConstants.hid = hid;
		AuxiliaryConstants.uid = uid;
		AuxiliaryConstants.localIp = localip;
		AuxiliaryConstants.sn = sn;

	}

	public void setSendTime(UpdateInfo updateInfo) {
		// A null updateInfo leaves the previously stored sendtime unchanged.
		if (updateInfo != null) {
			AuxiliaryConstants.sendtime = updateInfo.getSendtime();
		}
	}

	/**
	 * 查询是否有升级
	 */
	public AppUpgradeAuxiliaryer checkVersion() {
		// Cleared here and then set to checkVersionUrl by CheckVersionThread, so a successful
		// result appends its sendtime to the URL of the current check only.
		AuxiliaryConstants.checkVersionUrlReRequest = "";
		Utility.log("YP -->> upgrade module current version :"
				+ VersionConstants.currentVersion);
		// A second call while a check is in flight is ignored, yet still returns this so calls can
		// be chained.
		if (!isChecking) {
			startCheckVersion();
		}
		return this;
	}

	/**
	 * Uses the no-argument Handler constructor, so it binds to the Looper of the thread
	 * constructing this object. That thread must have a Looper, and every callback runs on it.
	 */
	Handler versionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The network thread threw. Clearing isChecking lets the next timer tick retry, and
			// responseError reports only when the retry budget is spent.
			case FAILED:
				isChecking = false;
				responseError("服务器接口异常");
				break;

			case SUCCESS:
				UpdateInfo updateInfo = (UpdateInfo) msg.obj;
				if (updateInfo == null) {
					responseError("服务器接口异常");
					isChecking = false;
					return;
				}

				DataResult dataResult = updateInfo.getDataResult();
				if (dataResult != null) {

					String code = dataResult.getResultCode();
					// Only result code "0" means an update is available; any other non-null code
					// is reported as no upgrade.
					if ("0".equals(code)) {
						// CheckVersionThread set this to checkVersionUrl just before parsing, so
						// the result is that URL plus "&sendtime=" and the server's sendtime.
						AuxiliaryConstants.checkVersionUrlReRequest += "&sendtime="
								+ updateInfo.getSendtime();
						AuxiliaryConstants.downLoadUrl = updateInfo
								.getDownloadUrl();
						Logger.debug("AppUpgradeAuxiliaryer",
								"AuxiliaryConstants.downLoadUrl is "
										+ AuxiliaryConstants.downLoadUrl);
						Utility.log("YP -->> server apk version :"
								+ updateInfo.getCurrentVersion());
						// has new version
						upgradeVersionCheckCallBack.onHasUpgrade(updateInfo);
						cancelTimerTask();
						break;
					} else {
						Utility.log("YP -->> server apk version :"
								+ updateInfo.getCurrentVersion());
						// Any code other than "0" ends the check without a retry, just like an
						// available upgrade.
						upgradeVersionCheckCallBack.onNOUpgrade(updateInfo);
						cancelTimerTask();

					}

				} else {
					// no DataResult counts as a failed attempt, like a null result
					responseError("服务器接口异常");
					isChecking = false;
				}
				break;
			default:
				break;
			}
		}

	};

	private class CheckVersionThread extends Thread {

		public CheckVersionThread() {
			// Runs in the constructor, on the timer thread, before start(). The same tick's retry
			// check therefore already sees a check in progress and does not start a second thread.
			isChecking = true;
		}

		@Override
		public void run() {
			UpdateInfo updateInfo = null;
			Logger.debug("AppUpgradeAuxiliaryer", "DataAsyncTask");
			Message msg = versionHandler.obtainMessage();
			try {
				String url = checkVersionUrl;
				AuxiliaryConstants.checkVersionUrlReRequest = checkVersionUrl;
				Logger.debug("AppUpgradeAuxiliaryer", "checkVersionUrl is "
						+ checkVersionUrl);
				// Any exception here, including a network failure, is sent as FAILED. A null
				// return is sent as SUCCESS, and the handler treats it as a failure.
				updateInfo = MironoData.getInstance().parseUpdateInfo(url);
				msg.obj = updateInfo;
				msg.what = SUCCESS;
				versionHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				msg.obj = updateInfo;
				msg.what = FAILED;
				versionHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 检测升级的回调接口
	 * 
	 */
	public interface UpgradeVersionCheckCallBack {
		public void onError(String message);

		public void onHasUpgrade(UpdateInfo upinfo);

		public void onNOUpgrade(UpdateInfo upinfo);

	}

	private void responseError(String message) {
		// Example with checkUrlMaxCount 2: the first attempt fails at count 0, retries run at
		// counts 1 and 2, and only the failure at count 2 reaches onError. That makes three
		// attempts in total.
		if (currentCheckCount >= checkUrlMaxCount) {
			cancelTimerTask();
			upgradeVersionCheckCallBack.onError(message);
		}
	}

	/**
	 * Created once per instance and cancelled by cancelTimerTask. A cancelled java.util.Timer
	 * throws IllegalStateException on any later schedule, so an instance runs one check cycle.
	 */
	Timer timer = new Timer();
	TimerTask task;
	boolean isFirstTime = true;
	int currentCheckCount = 0;// 当前检查次数
	private int checkUrlMaxCount = 2;// 允许检查的最大次数
	/**
	 * Used as the period only when timer.schedule is called; the value the task computes later
	 * does not change the period of the task already scheduled.
	 */
	int delayTime = 5000;// 每次执行时间间隔
	int delayTimeIncrement = 5000;// 每次执行间隔递增量

	public void startCheckVersion() {
		task = new TimerTask() {

			@Override
			public void run() {

				// The first tick starts the initial attempt without counting it, so
				// currentCheckCount counts retries only.
				if (isFirstTime) {
					isFirstTime = false;
					CheckVersionThread netWorkThread = new CheckVersionThread();
					netWorkThread.start();
				}

				synchronized (this) {
					if (currentCheckCount < checkUrlMaxCount) {
						if (!isChecking) {
							currentCheckCount++;
							delayTime = delayTimeIncrement * currentCheckCount;
							CheckVersionThread netWorkThread = new CheckVersionThread();
							netWorkThread.start();
							Utility.log("reCheck..........................");
						}
					} else {
						// Once the retries are used up, the timer stops here even if the last
						// attempt is still running; that attempt's result still reaches
						// versionHandler.
						cancelTimerTask();
					}
				}

			}
		};

		// First run after 1 ms, then every delayTime ms (5000 at this point).
		timer.schedule(task, 1, delayTime);

	}

	private void cancelTimerTask() {
		timer.cancel();
		task.cancel();
		// This is how the handler's success paths reset isChecking.
		isChecking = false;
		System.out.println("restart count:" + currentCheckCount);
	}

	public void setUpgradeCheckTimes(int upgradeTimes) {
		// Counts retries after the first attempt, not total attempts; with 0, the single attempt's
		// failure is reported at once.
		this.checkUrlMaxCount = upgradeTimes;
	}

	public void setHttpConnTimeOut(int httpTimeOut) {
		AppUpgradeAuxiliaryer.httpConnTimeOut = httpTimeOut;
	}

	public void setHttpReadTimeOut(int httpTimeOut) {
		AppUpgradeAuxiliaryer.httpReadTimeOut = httpTimeOut;
	}

	public boolean isChecking() {
		return isChecking;
	}

}
