/*
 * Sets up this SDK variant and checks that it can run. initApp prepares the auth and proxy
 * managers. doInit then starts them, checks the user and URL list, registers the ad SDK and
 * reports terminal info. initSDKInfo runs doInit on a new thread and initSDKInfoSync runs it on
 * the caller's thread. release shuts the services down on a background thread. Channel program
 * queries go to ProgramManager, and series lookup is not supported.
 */
package com.vo.sdk.live;

import android.content.Context;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.ap.User;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.ProgramManager;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.belsalio.sdk.core.VAdSDK;
import com.vo.sdk.Config;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.BaseOem;
import com.vo.sdk.report.ReportManager;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

public class Live extends BaseOem {

	/**
	 * Version string handed to AuthManager.init in initApp.
	 */
	private static final String PLAY_URL_VERSION = "2.0";

	@Override
	public void initApp(Context context) {
		LogUtil.d("Live--->initApp");
		// The auth and proxy managers are initialized here, before the base class setup, so that
		// doInit can start them later.
		AuthManager.GetInstance().init(getAuth(), context, true,
				PLAY_URL_VERSION);
		ProxyManager.GetInstance().init(getProxy(), context);
		super.initApp(context);
	}

	/**
	 * Returns at once; the outcome arrives only through sdkListener.onInitCompleted, called from
	 * the new thread.
	 */
	public void initSDKInfo(final Context context,
			final VPlay.SDKListener sdkListener, final String apkVersion,
			final String sdkVersion) {
		LogUtil.d("Live--->initSDKInfo");
		new Thread() {
			public void run() {
				doInit(context, sdkListener, apkVersion, sdkVersion);
			};

		}.start();
	}

	/**
	 * Blocks the caller and returns the same value that the listener receives.
	 */
	public boolean initSDKInfoSync(Context context, VPlay.SDKListener sdkListener,
			String apkVersion, String sdkVersion) {
		LogUtil.d("Live--->initSDKInfoSync");
		return doInit(context, sdkListener, apkVersion, sdkVersion);
	}

	/**
	 * Each failed check calls onInitCompleted(false) once, if a listener is given, and returns
	 * false. On the full path the listener gets the ad registration result before the start ad is
	 * refreshed and terminal info is reported.
	 */
	private boolean doInit(Context context, VPlay.SDKListener sdkListener,
			String apkVersion, String sdkVersion) {
		boolean b_ad = false;
		// If nothing is stored, the default "" means any non-empty sdkVersion counts as changed,
		// so the stored files are cleared on first run.
		String versionCodeInShare = LocalManager.GetInstance().getLocal(
				"SDK_VERSION", "");
		LogUtil.d("versionCodeInShare--->" + versionCodeInShare
				+ "----SDK_VERSION--->" + sdkVersion);
		// a changed SDK version invalidates the stored auth and proxy files
		if (!versionCodeInShare.equalsIgnoreCase(sdkVersion)) {
			AuthManager.GetInstance().exitAuth();
			AuthManager.GetInstance().deleteAuthFiles();
			ProxyManager.GetInstance().exitProxy();
			ProxyManager.GetInstance().deleteProxyFiles();
			LocalManager.GetInstance().saveLocal("SDK_VERSION",
					sdkVersion);
		}
		boolean started = AuthManager.GetInstance().startAuth();
		if (!started) {
			if (sdkListener != null) {
				LogUtil.d("Live--->initSDKInfo-->startauth-->return false-->");
				sdkListener.onInitCompleted(false);
			}
			return false;

		} else {
			started = ProxyManager.GetInstance().startProxy();
			if (!started) {
				if (sdkListener != null) {
					LogUtil.d("Live--->initSDKInfo-->startProxy-->return false-->");
					sdkListener.onInitCompleted(false);
				}
				return false;
			}
			User user = AuthManager.GetInstance().getUser();
			if (user == null) {
				if (sdkListener != null) {
					LogUtil.d("Live--->initSDKInfo-->user == null-->return false-->");
					sdkListener.onInitCompleted(false);
				}
				return false;
			} else {
				// Only a status of exactly "0" passes; a null status or any other value fails.
				if (!"0".equals(user.getStatus())) {
					if (sdkListener != null) {
						LogUtil.d("Live--->initSDKInfo-->user.getStatus()-->return false -->status--->"
								+ user.getStatus());
						sdkListener.onInitCompleted(false);
					}
					return false;
				}
			}

			UrlList urlList = AuthManager.GetInstance().getUrlList();
			if (urlList == null) {
				if (sdkListener != null) {
					LogUtil.d("Live--->initSDKInfo-->AuthManager.GetInstance().getUrlList()-->null---->return false -->");
					sdkListener.onInitCompleted(false);
				}
				return false;
			} else {
				// Accepts a status of "0" or "1", and also a null status. Any other value fails;
				// for example, "2" ends init with false.
				if (!"0".equals(urlList.getStatus())
						&& urlList.getStatus() != null
						&& !"1".equals(urlList.getStatus())) {
					if (sdkListener != null) {
						LogUtil.d("Live--->initSDKInfo-->AuthManager.GetInstance().getUrlList()--->status error-->return false -->status-->"
								+ urlList.getStatus());
						sdkListener.onInitCompleted(false);
					}
					return false;
				}
			}

			// The ad SDK gets the auth port before it registers with the apk id.
			VAdSDK.getInstance()
					.setAuthPort(AuthManager.GetInstance().getAuthPort());
			b_ad = VAdSDK.getInstance().register(Config.GetInstance().getApkid());

			if (sdkListener != null) {
				LogUtil.d("Live--->initSDKInfo-->register ad-->return -->" + b_ad);
				sdkListener.onInitCompleted(b_ad);
			}

			// The start ad is refreshed only after registration succeeds.
			if (b_ad) {
				VAdSDK.getInstance().updateApkStartAd(context);
			}
			// Terminal info is reported even when ad registration failed, as long as every earlier
			// check passed.
			ReportManager.GetInstance().reportTerminalInfo(context, apkVersion,
					sdkVersion);

		}
		return b_ad;
	}

	/**
	 * Shuts down the ad SDK, the statistics reporter, the proxy and then auth, in that order. The
	 * listener is told only after all four calls return.
	 */
	public void release(final VPlay.SDKListener sdkListener) {
		new Thread() {
			public void run() {
				VAdSDK.getInstance().release();
				com.mirono.statistics.report.ReportManager.getInstance().release();
				ProxyManager.GetInstance().exitProxy();
				AuthManager.GetInstance().exitAuth();
				if (sdkListener != null) {
					sdkListener.onReleaseCompleted();
				}
			};

		}.start();
	}

	/**
	 * Asks for every program type.
	 */
	@Override
	public TodayProgramInfo getTodayProgramInfo() {
		return ProgramManager.GetInstance().getTodayProgramInfo(
				ProgramManager.ProgramType.ALL);
	}

	@Override
	public ChannelProgramInfo getChannelProgramInfo(String channelId) {
		return ProgramManager.GetInstance().getChannelProgramInfo(channelId);
	}

	/**
	 * Always returns null.
	 */
	@Override
	public FilmAndPageInfo getSeriesByDetail(Detail detail, int fromPageNo,
			int pageSize) {
		return null;
	}

}
