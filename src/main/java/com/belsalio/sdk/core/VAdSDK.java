package com.belsalio.sdk.core;

import android.content.Context;
import android.view.ViewGroup;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdController;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade of the ad SDK.
 */
public class VAdSDK {

	/**
	 * Created eagerly: one instance and one controller from the factory for the whole process.
	 */
	private static VAdSDK instance = new VAdSDK();
	private final IAdController mAdController = VAdControllerFactory.getAdController();
	private Context mContext;
	private String mAuthPort;

	public static VAdSDK getInstance() {
		return instance;
	}

	/** Keeps the context and starts what the ad views need. */
	public void init(Context context) {
		Lg.d("VAdSDK , init()");
		// Keeps the application context rather than the given one, which may be an Activity.
		mContext = context.getApplicationContext();
		// Display metrics are read from the given context.
		DisplayManagers.getInstance().init(context);
		Fresco.initialize(mContext);
	}

	/** Port of the local auth daemon. */
	public void setAuthPort(String port) {
		Lg.d("VAdSDK , setAuthPort() , port = " + port);
		// register() on the shown controller builds the daemon URL from this port, so set it
		// before registering.
		mAuthPort = port;
	}

	public String getAuthPort() {
		return mAuthPort;
	}

	public boolean register(String apkid) {
		Lg.d("VAdSDK , register() , apkid = " + apkid);
		return mAdController.register(apkid);
	}

	public void updateApkStartAd(Context context) {
		mAdController.updateApkStartAd(context);
	}

	/** Shows the start-up ad in parent; listener.onAdEnd() when it ends or is skipped. */
	public boolean showApkStartAd(ViewGroup parent, IAdStartupListener listener) {
		// The start-up ad is always requested full screen.
		return mAdController.showApkStartAd(parent, listener, true);
	}

	/** The positions with id posid from an ad request for the video. */
	public List<AdPos> getAdInfos(String posid, String vid, String ptvid, String userInfo, String chargeInfo) {
		Lg.d("VAdSDK , getAdInfos() , posid = " + posid);
		// Asks for all positions and keeps those whose id equals posid. The result is null when
		// the request gives null, and an empty list when nothing matches.
		List<AdPos> all = mAdController.getAdInfos(vid, ptvid, null, userInfo, chargeInfo, null);
		if (all == null) {
			return null;
		}
		List<AdPos> list = new ArrayList<AdPos>();
		for (AdPos pos : all) {
			// Positions with a null id are never kept.
			if (pos.id != null && pos.id.equals(posid)) {
				list.add(pos);
			}
		}
		return list;
	}

	/** Positions of an ad XML (or of a reply that embeds it); null if it cannot be parsed. */
	public List<AdPos> getAdInfos(String adXml) {
		AdInfo info = new ApiDataParser().getApiData(adXml);
		return info == null ? null : info.adPostions;
	}

	public String getAdVersion() {
		return mAdController.getAdVersion();
	}

	public String getEpgAdRequestUrl(String mid, String fid, String channel, String mtype) {
		// Defaults to full screen, so overlay ads are allowed.
		return getEpgAdRequestUrl(mid, fid, channel, mtype, true);
	}

	/** @param isFullScreen false: the player shows no overlay ads */
	public String getEpgAdRequestUrl(String mid, String fid, String channel, String mtype, boolean isFullScreen) {
		return mAdController.getPlayerAdUrl(IAdController.PLAY_TYPE_EPG, mid, fid, channel, mtype, isFullScreen);
	}

	public String getLiveAdRequestUrl(String vid, String liveVid, String channel, String mtype) {
		// Live requests are always full screen.
		return mAdController.getPlayerAdUrl(IAdController.PLAY_TYPE_LIVE, vid, liveVid, channel, mtype, true);
	}

	public void initEpgPlayerAd(Context context, IAdPlayer player, IAdPlayerUIController uiController) {
		// Only the EPG play type is passed from here.
		mAdController.initPlayerAd(IAdController.PLAY_TYPE_EPG, context, player, uiController);
	}

	public void releasePlayerAd() {
		mAdController.releasePlayerAd();
	}

	public void release() {
		Lg.d("VAdSDK , release()");
		mAdController.release();
	}
}
