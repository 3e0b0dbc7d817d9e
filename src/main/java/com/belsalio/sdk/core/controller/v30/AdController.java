/*
 * Registers with the local auth daemon and keeps the reply in mAdRegister. Later steps use that
 * reply's position list, report URL and request template, and build each ad request URL by filling
 * the template. The start-up ad works in two calls: updateApkStartAd fetches it and caches its
 * image (blocking), and showApkStartAd later shows what it stored in mStartAdPos. The EPG and home
 * handlers fetch on worker threads and post their view work to a main-thread handler. Player ads
 * are delegated to an AdEpgPlayerController. Until register succeeds, requests return null and
 * most show calls do nothing; release clears the register and the start-up ad.
 */
package com.belsalio.sdk.core.controller.v30;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belsalio.sdk.core.Config;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.AdRegister;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.base.interfaces.IAdController;
import com.belsalio.sdk.core.base.interfaces.IAdEpgOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdHomeEpgOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerController;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.belsalio.sdk.core.base.interfaces.IAdStartupListener;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.model.v30.AdPosEPGListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.EpgExitView;
import com.belsalio.sdk.core.view.v30.ExitAdView;
import com.belsalio.sdk.core.view.v30.RecommendedADView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad controller: register, ad requests, start-up ad, EPG-page and home ads, player ads.
 */
public class AdController implements IAdController {

	/** EPG-page overlay position. */
	public static final String AD_EPG = "13161801";
	/** The four home recommendation positions (RecommendedADView). */
	public static final String[] AD_HOME = {"13161810", "13161811", "13161812", "13161813"};
	/** showAd type that fills the parent with the home recommendation ads; others show an exit ad. */
	public static final String SHOW_TYPE_HOME = "home";

	/**
	 * getPlayerAdUrl requests only the entries here that the register lists, in this order.
	 */
	private static final List<String> PLAYER_POS = Arrays.asList(VAdType.AD_PLAY_D_LOADING,
			VAdType.AD_PLAY_D_TVC_START, VAdType.AD_PLAY_D_TVC_MIDDLE, VAdType.AD_PLAY_D_PAUSE,
			VAdType.AD_PLAY_D_EXIT, VAdType.AD_PLAY_D_TVD);

	/**
	 * Posts fetched results back to the main thread for view work.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Null until register succeeds, and reset to null on a failed register or on release. Every
	 * request path checks it first.
	 */
	private AdRegister mAdRegister;
	private IAdPlayerController mPlayerController;
	/**
	 * Written by updateApkStartAd and read by showApkStartAd; null means there is no start-up ad
	 * to show.
	 */
	private AdPos mStartAdPos;
	/**
	 * Non-null while a start-up ad is on screen, which makes a second showApkStartAd return false.
	 */
	private EpgExitView mStartView;

	@Override
	public boolean register(String vppid) {
		return register(vppid, null, null);
	}

	@Override
	public boolean register(String vppid, String mark, String cpcode) {
		Lg.d("AdController , register() , vppid = " + vppid);
		String url = "http://127.0.0.1:" + VAdSDK.getInstance().getAuthPort() + Config.REGISTER_PATH + "?vppid=" + Uri.encode(vppid) + "&version=" + Config.AD_VERSION;
		// mark and cpcode are appended together when either one is given.
		if (mark != null || cpcode != null) {
			url += "&mark=" + Uri.encode(mark) + "&cpcode=" + Uri.encode(cpcode);
		}
		AdRegister ar = new ApiDataParser().getRegister(Utils.httpGet(url));
		// Success needs status "0" and both templates. Anything else clears the register, so later
		// calls act as if it never happened.
		if (ar == null || !"0".equals(ar.status) || ar.defaultreporturl == null || ar.defaultadinf == null) {
			Lg.e("AdController , register() failed");
			mAdRegister = null;
			return false;
		}
		mAdRegister = ar;
		return true;
	}

	@Override
	public void release() {
		Lg.d("AdController , release()");
		releasePlayerAd();
		mStartAdPos = null;
		mAdRegister = null;
	}

	@Override
	public IAdEpgOperationHandler getEpgOperationHandler() {
		// Each call returns a new handler with its own context and shown ad.
		return new IAdEpgOperationHandler() {
			private Context mContext;
			private AdPosEPGListener mListener;

			@Override
			public void onActivityCreate(Context context) {
				mContext = context;
			}

			@Override
			public void onActivityStart() {
			}

			@Override
			public void onActivityPause() {
			}

			@Override
			public void onActivityStop() {
				// Stopping or destroying the activity hides the EPG ad it is showing.
				hide();
			}

			@Override
			public void onActivityDestroy() {
				hide();
				mContext = null;
			}

			private void hide() {
				if (mListener != null) {
					mListener.hideAd();
					mListener = null;
				}
			}

			@Override
			public void onShowEpgAd(final String cdnType, final String resId, final String userId, final String phoneId) {
				Lg.d("AdController , onShowEpgAd() , resId = " + resId);
				// The captured context is compared after the fetch, so the result is dropped for
				// an activity that has since been destroyed or replaced.
				final Context context = mContext;
				// Shows an ad only when a context is set, the app is registered, and the register
				// lists the EPG position.
				if (context == null || mAdRegister == null || !mAdRegister.isContainPosId(AD_EPG)) {
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						final AdPos pos = find(requestAds(AD_EPG, resId, cdnType, userId, phoneId, true), AD_EPG);
						if (pos == null || pos.mediaInfoList.isEmpty()) {
							return;
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// mContext differs when onActivityDestroy cleared it or
								// onActivityCreate set a new one while the request was running.
								if (mContext != context) {
									return;
								}
								// Hides any earlier ad first, so at most one EPG listener is live
								// per handler.
								hide();
								mListener = new AdPosEPGListener();
								mListener.setContext(context);
								mListener.setData(pos);
								mListener.setReportUrl(mAdRegister.defaultreporturl);
								mListener.setAdPosEPGListener(new AdPosEPGListener.IAdPosEPGListener() {
									@Override
									public void onAdStart() {
										Lg.d("AdController , EPG ad start");
									}

									@Override
									public void onAdEnd() {
										Lg.d("AdController , EPG ad end");
									}
								});
								mListener.startShowAd();
							}
						});
					}
				}).start();
			}
		};
	}

	@Override
	public IAdHomeEpgOperationHandler getHomeEpgOperationHandler() {
		return new IAdHomeEpgOperationHandler() {
			private Context mContext;
			private View mView;

			@Override
			public void onActivityCreate(Context context) {
				mContext = context;
			}

			@Override
			public void onActivityStart() {
			}

			@Override
			public void onActivityPause() {
			}

			@Override
			public void onActivityStop() {
			}

			@Override
			public void onActivityDestroy() {
				mContext = null;
			}

			/** The four home slots as a strip at the bottom of the Activity. */
			@Override
			public void onShowHomeEpgAd(String cdnType, String resId, String userId, String phoneId) {
				// An Activity is needed to reach its content view. A non-null mView means the
				// strip was already added, so this handler adds it at most once.
				if (!(mContext instanceof Activity) || mView != null) {
					return;
				}
				ViewGroup content = (ViewGroup) ((Activity) mContext).findViewById(android.R.id.content);
				FrameLayout strip = new FrameLayout(mContext);
				// The 180 design pixels are scaled to the screen height: on a 1080-high screen the
				// strip is 180*1080/720 = 270 px.
				content.addView(strip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						DisplayManagers.getInstance().changeHeightSize(180), Gravity.BOTTOM));
				mView = strip;
				showHome(strip, resId, cdnType, userId, phoneId);
			}
		};
	}

	@Override
	public void showAd(String type, Context context, ViewGroup parent, String des, String adItemId,
					   String url, String adType, ExitAdView.OnItemClickListener cl) {
		Lg.d("AdController , showAd() , type = " + type);
		if (SHOW_TYPE_HOME.equals(type)) {
			// Here adItemId fills the vid slot and adType fills the ptvid slot of the request.
			showHome(parent, adItemId, adType, null, null);
		} else {
			parent.addView(new ExitAdView(context, des, url, cl));
		}
	}

	/** Fetches the home positions off the main thread and fills a RecommendedADView in parent. */
	private void showHome(final ViewGroup parent, final String vid, final String ptvid, final String userInfo,
						  final String chargeInfo) {
		if (mAdRegister == null) {
			return;
		}
		// The view is added before the fetch, and its data arrives later. If the request fails,
		// the view stays empty.
		final RecommendedADView view = new RecommendedADView(parent.getContext());
		view.setReportUrl(mAdRegister.defaultreporturl);
		parent.addView(view);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// One request covers all four home positions, joined by commas.
				final List<AdPos> list = requestAds(TextUtils.join(",", AD_HOME), vid, ptvid, userInfo, chargeInfo, true);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (list == null) {
							return;
						}
						for (AdPos pos : list) {
							// Entries are keyed by position id, so a repeated id overwrites the
							// earlier one.
							view.getHashMap().put(pos.id, pos);
						}
						view.setData(view.getHashMap());
					}
				});
			}
		}).start();
	}

	@Override
	public boolean showApkStartAd(final ViewGroup parent, final IAdStartupListener startupl, boolean isFullScreen) {
		Lg.d("AdController , showApkStartAd()");
		final AdPos pos = mStartAdPos;
		// Returns false when nothing is cached, there is no parent, or an ad is already showing.
		if (pos == null || parent == null || mStartView != null) {
			return false;
		}
		// Only the first material is used. updateApkStartAd stores a position only when that
		// material exists and has a source.
		final MediaInfo media = pos.mediaInfoList.get(0);
		final EpgExitView view = new EpgExitView(parent, parent.getContext(), 10);
		// An empty innermediapos gives 0 and an empty length gives 5. A non-numeric value throws
		// NumberFormatException.
		int innerPos = TextUtils.isEmpty(media.getInnermediapos()) ? 0 : Integer.parseInt(media.getInnermediapos());
		view.setData(media.getInnercontent(), media.getSource(),
				Integer.parseInt(TextUtils.isEmpty(media.getLength()) ? "5" : media.getLength()), innerPos,
				media.getInnersource(), media.getInnernamepos(), pos);
		view.setOnTimerTextListener(new EpgExitView.TimerText() {
			@Override
			public void removeView() {
				parent.removeView(view);
				mStartView = null;
				if (mAdRegister != null) {
					ReportManager.getInstance().report(media.getReportvalue(), 0, ReportManager.Stop,
							mAdRegister.defaultreporturl, pos.id);
				}
				if (startupl != null) {
					startupl.onAdEnd();
				}
			}

			@Override
			public void success() {
				// Sends the start report, using the register's report URL.
				if (mAdRegister != null) {
					ReportManager.getInstance().report(media.getReportvalue(), 0, ReportManager.Start,
							mAdRegister.defaultreporturl, pos.id);
				}
			}

			@Override
			public void getCurrentTime(int currentTime) {
			}
		});
		// BACK skips the ad
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Skipping with BACK stops the timer, removes the view and calls onAdEnd. This
				// path sends no report.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					view.StopTask();
					parent.removeView(view);
					mStartView = null;
					if (startupl != null) {
						startupl.onAdEnd();
					}
					// Consuming the key keeps the activity from also handling BACK.
					return true;
				}
				return false;
			}
		});
		mStartView = view;
		parent.addView(view);
		view.requestFocus();
		return true;
	}

	/** Fetches the start-up ad and keeps its image in the cache folder for a quick start. */
	@Override
	public void updateApkStartAd(Context context) {
		Lg.d("AdController , updateApkStartAd()");
		// Blocks on network calls, so it must be called off the main thread. It does nothing
		// unless the register lists the start-up position.
		if (mAdRegister == null || !mAdRegister.isContainPosId(VAdType.AD_APK_STARTUP)) {
			return;
		}
		AdPos pos = find(requestAds(VAdType.AD_APK_STARTUP, null, null, null, null, true), VAdType.AD_APK_STARTUP);
		if (pos == null || pos.mediaInfoList.isEmpty() || TextUtils.isEmpty(pos.mediaInfoList.get(0).getSource())) {
			// Without a usable ad, mStartAdPos is cleared so that an older ad is not shown.
			mStartAdPos = null;
			return;
		}
		MediaInfo media = pos.mediaInfoList.get(0);
		byte[] image = Utils.httpGetBytes(media.getSource());
		if (image != null) {
			// The name comes from the hex hash of the source URL, so the same URL writes to the
			// same file each time.
			File file = new File(context.getCacheDir(), "vad_startup_" + Integer.toHexString(media.getSource().hashCode()));
			try {
				FileOutputStream out = new FileOutputStream(file);
				out.write(image);
				out.close();
				// Only after a successful write does the material's source point at the cached
				// file. If the download or the write fails, it keeps the remote URL.
				media.setSource(file.getAbsolutePath());
			} catch (Exception e) {
				Lg.e("AdController , updateApkStartAd() , " + e);
			}
		}
		// The position is kept even when the image download failed.
		mStartAdPos = pos;
	}

	@Override
	public List<AdPos> getAdInfos(String vidNo, String cpContVid, String vidUrl, String userInfo,
								  String chargeInfo, String exInfo) {
		if (mAdRegister == null) {
			return null;
		}
		// Requests every position the register lists, joined by commas.
		return requestAds(TextUtils.join(",", mAdRegister.posIds), vidNo, cpContVid, userInfo, chargeInfo, true);
	}

	@Override
	public List<AdPos> getAdInfos(String vidNo) {
		return getAdInfos(vidNo, null, null, null, null, null);
	}

	@Override
	public String getAdVersion() {
		return Config.AD_VERSION;
	}

	@Override
	public String getPlayerAdUrl(int playType, String vidNo, String ptVid, String userInfo, String chargeInfo,
								 boolean isFullScreen) {
		if (mAdRegister == null) {
			return null;
		}
		List<String> posIds = new ArrayList<String>();
		for (String id : PLAYER_POS) {
			if (mAdRegister.isContainPosId(id)) {
				posIds.add(id);
			}
		}
		// If no player position is registered, {posid} is filled with an empty string.
		return adUrl(TextUtils.join(",", posIds), vidNo, ptVid, userInfo, chargeInfo, isFullScreen);
	}

	/** Player ads for both play types run in the EPG player controller (no live one exists). */
	@Override
	public void initPlayerAd(int playType, Context context, IAdPlayer player, IAdPlayerUIController uiController) {
		Lg.d("AdController , initPlayerAd() , playType = " + playType);
		// The previous controller is released first, so only one player controller exists at a
		// time. playType does not change which controller is made.
		releasePlayerAd();
		mPlayerController = new AdEpgPlayerController();
		// Receives mAdRegister as it stands, which is null if register has not succeeded.
		mPlayerController.init(context, player, uiController, mAdRegister);
	}

	@Override
	public void releasePlayerAd() {
		if (mPlayerController != null) {
			mPlayerController.release();
			mPlayerController = null;
		}
	}

	@Override
	public void open(MediaInfo mediaInfo, Context context, String packageName) {
		Lg.d("AdController , open() , skipType = " + mediaInfo.getSkiptype());
		// newTask is true so the target app can start from a context that is not an Activity.
		new MediaHandler().handlerMediaInfoSkip(AdController.class.getSimpleName(), context, mediaInfo,
				mediaInfo.getSkiptype(), true);
	}

	/** The ad request URL from the register's template. */
	private String adUrl(String posIds, String vid, String ptvid, String userInfo, String chargeInfo, boolean full) {
		// String.replace swaps every occurrence of each placeholder. Position ids go in raw, so
		// commas stay; the other values are URI-encoded, and null becomes "". For example,
		// template pos={posid}&vid={vid}&full={full} with "a,b", "x y" and true gives
		// pos=a,b&vid=x%20y&full=1.
		return mAdRegister.defaultadinf.replace("{posid}", posIds)
				.replace("{vid}", enc(vid)).replace("{ptvid}", enc(ptvid))
				.replace("{userinfo}", enc(userInfo)).replace("{chargeinfo}", enc(chargeInfo))
				.replace("{full}", full ? "1" : "0");
	}

	private static String enc(String s) {
		return s == null ? "" : Uri.encode(s);
	}

	private List<AdPos> requestAds(String posIds, String vid, String ptvid, String userInfo, String chargeInfo,
								   boolean full) {
		if (mAdRegister == null) {
			return null;
		}
		// Returns null on a failed request or a reply the parser cannot read.
		AdInfo info = new ApiDataParser().getApiData(Utils.httpGet(adUrl(posIds, vid, ptvid, userInfo, chargeInfo, full)));
		return info == null ? null : info.adPostions;
	}

	/**
	 * Returns the first position whose id matches, or null for a null list or no match.
	 */
	private static AdPos find(List<AdPos> list, String id) {
		if (list != null) {
			for (AdPos p : list) {
				if (id.equals(p.id)) {
					return p;
				}
			}
		}
		return null;
	}
}
