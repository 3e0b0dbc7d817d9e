/*
 * Adds authentication and ad-SDK start-up to the base OEM bridge, for set-top boxes that show ads.
 * initApp starts the auth manager before the base set-up runs. initSDKInfo and initSDKInfoSync
 * share one routine that resets auth when the stored SDK version changes, starts auth, registers
 * with the ad SDK and reports the result through the listener. release shuts down the ad, report
 * and auth services on a background thread, then notifies the listener.
 */
package com.vo.sdk.ad;

import android.content.Context;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.vo.sdk.Config;
import com.vo.sdk.VPlay;
import com.vo.sdk.base.BaseOem;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.statistics.report.ReportManager;

/** 
 * @ClassName: StandardAd 
 * @Description: 标准广告接口，用于具备广告的机顶盒使用
 * 
 */
public class StandardAd extends BaseOem {

	@Override
	public void initApp(Context context) {
		LogUtil.d("StandardAd--->initApp");
		AuthManager.GetInstance().init(getAuth(), context, true);
		super.initApp(context);
	}

	/**
	 * Runs doInit on a new thread, so the result reaches the caller only through sdkListener.
	 */
	public void initSDKInfo(final Context context, final VPlay.SDKListener sdkListener, final String apkVersion, final String sdkVersion) {
		LogUtil.d("StandardAd--->initSDKInfo");
		new Thread() {
			public void run() {
				doInit(context, sdkListener, apkVersion, sdkVersion);
			}
		}.start();
	}
	
	/**
	 * Runs the same routine on the calling thread and blocks until auth and ad registration
	 * finish.
	 */
	public boolean initSDKInfoSync(Context context,VPlay.SDKListener sdkListener, String apkVersion, String sdkVersion){
		LogUtil.d("StandardAd--->initSDKInfoSync");
		return doInit(context, sdkListener, apkVersion, sdkVersion);
	}

	private boolean doInit(Context context, VPlay.SDKListener sdkListener, String apkVersion, String sdkVersion){
		String versionCodeInShare=LocalManager.GetInstance().getLocal("SDK_VERSION","");
		LogUtil.d("versionCodeInShare--->"+versionCodeInShare+"----SDK_VERSION--->"+sdkVersion);
		// The stored version defaults to empty and is compared ignoring case. On a first run, or
		// with stored "1.0" against "1.1", auth is exited, its files are deleted and the new
		// version is saved.
		if(!versionCodeInShare.equalsIgnoreCase(sdkVersion)){
			AuthManager.GetInstance().exitAuth();
			AuthManager.GetInstance().deleteAuthFiles();
			LocalManager.GetInstance().saveLocal("SDK_VERSION", sdkVersion);
		}
		boolean authStarted = AuthManager.GetInstance().startAuth();
		// When auth fails to start, the listener gets false and no ad registration is attempted.
		if (!authStarted) {
			if(sdkListener != null){
				LogUtil.d("StandardAd--->initSDKInfo-->startauth-->return false-->");
				sdkListener.onInitCompleted(authStarted);
			}
			return authStarted;
		}
		AuthManager.GetInstance().getUser();
		// The auth port is passed to the ad SDK before register. The listener hears the register
		// result before the start-up ad is updated.
		VAdSDK.getInstance().setAuthPort(AuthManager.GetInstance().getAuthPort());
		boolean b_ad = VAdSDK.getInstance().register(Config.GetInstance().getApkid());
		if (sdkListener != null) {
			LogUtil.d("StandardAd--->initSDKInfo-->register ad-->return -->"+ b_ad);
			sdkListener.onInitCompleted(b_ad);
		}
		if (b_ad) {
			VAdSDK.getInstance().updateApkStartAd(context);
		}
		return b_ad;
	}

	public void release(final VPlay.SDKListener sdkListener) {
		new Thread() {
			public void run() {
				VAdSDK.getInstance().release();
				ReportManager.getInstance().release();
				AuthManager.GetInstance().exitAuth();
				if (sdkListener != null) {
					sdkListener.onReleaseCompleted();
				}
			}
		}.start();
	}

	@Override
	public FilmAndPageInfo getSeriesByDetail(Detail detail, int pageNo,int pageSize) {
		return null;
	}
}
