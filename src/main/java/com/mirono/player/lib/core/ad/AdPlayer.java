/*
 * Sits between the app, the ad SDK's controller and a subclass that plays the content. App calls
 * such as prepare, start, pause and seekTo go to the controller, which runs the ads and calls the
 * original* methods back; those methods parse the ad XML and delegate to the su_original* hooks.
 * The subclass reports playback through the protected notifyOn* methods, which feed both the play
 * report and the app listener. mCurrentStatus is kept here, and every forwarded call does nothing
 * until originalInit has stored the controller.
 */
package com.mirono.player.lib.core.ad;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AdParser;
import com.cylalor.tv.common.utils.LogUtil;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.interfaces.IAdPlayer;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerEventListener;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerOperationHandler;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;

import java.util.Map;

/**
 * Player with in-player ads. The ad SDK's controller is the operation handler: the public calls
 * go through it, and it drives the su_original* hooks of the subclass, which plays the content.
 * The MironoMediaPlayer view is the ad container; the controller's UI calls reach the app's
 * listener.
 */
public abstract class AdPlayer implements IPlayer, IAdPlayer, IAdPlayerUIController {

	protected MironoMediaPlayer mMironoMediaPlayer = null;
	protected Context mContext = null;
	protected MironoMediaPlayerListener mMironoMediaPlayerListener = null;
	/**
	 * Optional: every use is null-checked, so without a report the statistics are simply dropped.
	 */
	protected IPlayReport mReport = null;

	/** The ad controller as operation handler */
	protected IAdPlayerOperationHandler mMironoAdOperationHandler = null;
	/** The ad controller as player event listener */
	protected IAdPlayerEventListener mMironoAdEventListener = null;

	/**
	 * Set by the app-facing calls and by the completion and error events; start() reads it to tell
	 * a resume from a fresh start.
	 */
	protected IPlayer.Status mCurrentStatus = IPlayer.Status.IDLE;

	/** Preview (not free) */
	protected boolean mIsPreview = false;
	/** Preview time */
	protected int mPreviewTime = 0;
	/** Current play URL */
	protected String mPlayUrl = null;

	/**
	 * Nothing works until initPlayer has run and the SDK has called originalInit.
	 */
	public AdPlayer() {
	}

	@Override
	public void initPlayer(MironoMediaPlayer vmp, Context context,
			MironoMediaPlayerListener l, IPlayReport report) {
		LogUtil.d("AdPlayer-->initPlayer");
		mMironoMediaPlayer = vmp;
		mContext = context;
		mMironoMediaPlayerListener = l;
		mReport = report;
		// The SDK builds its controller, which calls originalInit back with itself.
		VAdSDK.getInstance().initEpgPlayerAd(context, this, this);
	}

	/******************************IPlayer*****************************************/

	@Override
	public void prepare(String pathOrAdxml, Map<String, String> ext) {
		LogUtil.d("AdPlayer-->prepare");
		// Preparing is set even without a controller; the play URL and preview values arrive
		// later, in originalPrepare.
		mCurrentStatus = IPlayer.Status.Preparing;
		if (mMironoAdOperationHandler != null) {
			mMironoAdOperationHandler.onPrepare(pathOrAdxml, ext);
		}
	}

	@Override
	public void start(int msec) {
		LogUtil.d("AdPlayer-->start-->msec-->" + msec);
		if (mMironoAdOperationHandler != null) {
			mMironoAdOperationHandler.onStart(msec);
			mCurrentStatus = IPlayer.Status.Started;
			if (mReport != null) {
				// Always reported as a new start, even when the player was paused.
				mReport.notifyStart();
			}
		}
	}

	@Override
	public void start() {
		LogUtil.d("AdPlayer-->start");
		if (mMironoAdOperationHandler != null) {
			// Read before onStart, so a start from Paused is reported as a resume at the current
			// position and any other start as a new start. Example: pause() then start() gives
			// notifyResume; prepare() then start() gives notifyStart.
			boolean resume = mCurrentStatus == IPlayer.Status.Paused;
			mMironoAdOperationHandler.onStart();
			mCurrentStatus = IPlayer.Status.Started;
			if (mReport != null) {
				if (resume) {
					mReport.notifyResume(getCurrentPosition());
				} else {
					mReport.notifyStart();
				}
			}
		}
	}

	@Override
	public void seekTo(int msec) {
		LogUtil.d("AdPlayer-->seekTo-->" + msec);
		if (mMironoAdOperationHandler != null) {
			if (mReport != null) {
				// The report gets the old position and the target, so it has to run before onSeek
				// moves the position.
				mReport.notifySeek(getCurrentPosition(), msec);
			}
			mMironoAdOperationHandler.onSeek(msec);
		}
	}

	@Override
	public void pause() {
		LogUtil.d("AdPlayer-->pause");
		pause(true);
	}

	@Override
	public void pauseNoAd() {
		LogUtil.d("AdPlayer-->pauseNoAd");
		pause(false);
	}

	/** showAd: whether the controller may show the pause ad */
	private void pause(boolean showAd) {
		if (mMironoAdOperationHandler != null) {
			// The status and the report change only when a controller exists; without one the call
			// is ignored.
			mMironoAdOperationHandler.onPause(showAd);
			mCurrentStatus = IPlayer.Status.Paused;
			if (mReport != null) {
				mReport.notifyPause(getCurrentPosition());
			}
		}
	}

	@Override
	public void stop() {
		LogUtil.d("AdPlayer-->stop");
		if (mReport != null) {
			// Reported before the controller is told to stop, so the position is the one playback
			// had reached.
			mReport.notifyStop(getCurrentPosition());
		}
		if (mMironoAdOperationHandler != null) {
			mMironoAdOperationHandler.onStop();
		}
		mCurrentStatus = IPlayer.Status.Stopped;
	}

	@Override
	public void reset() {
		LogUtil.d("AdPlayer-->reset");
		if (mReport != null) {
			// The report brackets the controller reset: a start notice, the reset, status IDLE,
			// then an end notice.
			mReport.notifyResetStart();
		}
		if (mMironoAdOperationHandler != null) {
			mMironoAdOperationHandler.onReset();
		}
		mCurrentStatus = IPlayer.Status.IDLE;
		if (mReport != null) {
			mReport.notifyResetEnd();
		}
	}

	@Override
	public void release() {
		LogUtil.d("AdPlayer-->release");
		// Late player events after this reach only the app listener.
		mMironoAdOperationHandler = null;
		mMironoAdEventListener = null;
		// After release, position and duration read 0 and keys go unhandled until initPlayer runs
		// again and a new controller arrives.
		VAdSDK.getInstance().releasePlayerAd();
		if (mReport != null) {
			mReport.notifyRelease();
		}
		mCurrentStatus = IPlayer.Status.IDLE;
	}

	/** Position net of the pre-roll, as the controller counts it. */
	@Override
	public int getCurrentPosition() {
		if (mMironoAdOperationHandler != null) {
			return mMironoAdOperationHandler.getCurrentPosition();
		}
		// Without a controller, before init or after release, both position and duration read 0.
		return 0;
	}

	/** Duration net of the pre-roll. */
	@Override
	public int getDuration() {
		if (mMironoAdOperationHandler != null) {
			return mMironoAdOperationHandler.getDuration();
		}
		return 0;
	}

	@Override
	public IPlayer.Status getCurrentStatus() {
		return mCurrentStatus;
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		if (mMironoAdOperationHandler != null) {
			// Returns whether the controller consumed the key; false when there is no controller.
			return mMironoAdOperationHandler.onKeyDown(keyCode);
		}
		return false;
	}

	/** The SDK players draw on their own surfaces; subclasses with a surface override. */
	@Override
	public void setSurfaceHolderFixedSize(int width, int height) {
		LogUtil.d("AdPlayer-->setSurfaceHolderFixedSize");
	}

	@Override
	public void changeVideoSize(boolean isFullScreen) {
		LogUtil.d("AdPlayer-->changeVideoSize");
	}

	/******************************IAdPlayer*****************************************/

	@Override
	public void originalSeek(int msec) {
		su_originalSeek(msec);
	}

	@Override
	public void originalStop() {
		su_originalStop();
	}

	@Override
	public void originalInit(Context context,
			IAdPlayerOperationHandler operationHandler,
			IAdPlayerEventListener eventListener) {
		LogUtil.d("AdPlayer-->originalInit");
		// The only place the controller is stored. It arrives through this callback, not from
		// initPlayer directly, and both roles are set before the subclass sets up its player.
		mMironoAdOperationHandler = operationHandler;
		mMironoAdEventListener = eventListener;
		su_originalInit(context);
	}

	@Override
	public void originalPrepare(String xml) {
		LogUtil.d("AdPlayer-->originalPrepare");
		// When the XML yields no Ad, neither the report's prepare notice nor su_originalPrepare is
		// reached, so the content is not prepared.
		AdParser adParser = new AdParser(xml);
		adParser.parser();
		Ad ad = adParser.getAd();
		if (ad == null) {
			LogUtil.d("AdPlayer-->originalPrepare-->ad is null");
			return;
		}
		// Preview when the flag is set and not "0" and the time is not "0".
		if (ad.getPriview() != null && !"0".equals(ad.getPriview())
				&& !"0".equals(ad.getPriviewTime())) {
			mIsPreview = true;
			try {
				// Examples: flag "1" with time "30" gives a preview of 30. A time such as "abc",
				// or a null time, which also passes the check, still makes a preview, with time 0.
				// A null or "0" flag, or time "0", clears both values.
				mPreviewTime = Integer.parseInt(ad.getPriviewTime());
			} catch (NumberFormatException e) {
				mPreviewTime = 0;
			}
		} else {
			mIsPreview = false;
			mPreviewTime = 0;
		}
		// Kept for notifyOnError, which passes it to the listener.
		mPlayUrl = ad.getPlayUrl();
		if (mReport != null) {
			mReport.notifyPrepare(mPlayUrl);
		}
		su_originalPrepare(ad);
	}

	@Override
	public void originalStart() {
		su_originalStart();
	}

	@Override
	public void originalPause() {
		su_originalPause();
	}

	@Override
	public void originalReset() {
		su_originalReset();
	}

	@Override
	public int originalGetDuration() {
		return su_originalGetDuration();
	}

	@Override
	public int originalGetCurrentPosition() {
		return su_originalGetCurrentPosition();
	}

	/** The controller polls the position itself. */
	@Override
	public boolean isAutoPushCurrentPosition() {
		return false;
	}

	/******************************IAdPlayerUIController*****************************************/

	/** Ads are shown in the player view. */
	@Override
	public ViewGroup getAdView() {
		return mMironoMediaPlayer;
	}

	@Override
	public void setCanSeek(boolean canSeek) {
		// The controller's UI calls are passed to the app listener unchanged; when no listener is
		// set they are dropped.
		if (mMironoMediaPlayerListener != null) {
			mMironoMediaPlayerListener.canSeek(canSeek);
		}
	}

	/** The controller asks the host to seek (movie position); the app decides. */
	@Override
	public void onSeek(int seekTo) {
		if (mMironoMediaPlayerListener != null) {
			mMironoMediaPlayerListener.onSeek(seekTo);
		}
	}

	@Override
	public void onMovieStart() {
		if (mMironoMediaPlayerListener != null) {
			mMironoMediaPlayerListener.onMovieStart();
		}
	}

	@Override
	public void setCanExit(boolean canExit) {
		if (mMironoMediaPlayerListener != null) {
			mMironoMediaPlayerListener.canExit(canExit);
		}
	}

	@Override
	public void onExit() {
		if (mMironoMediaPlayerListener != null) {
			mMironoMediaPlayerListener.onExit();
		}
	}

	@Override
	public void onAdEvent(AdEvent adEvent) {
		if (mMironoMediaPlayerListener != null) {
			mMironoMediaPlayerListener.onAdEvent(adEvent);
		}
	}

	/******************************Events*****************************************/

	protected void notifyOnPrepared() {
		LogUtil.d("AdPlayer-->notifyOnPrepared");
		// The duration comes from the controller, net of the pre-roll, and goes to the report even
		// for a preview; only the listener gets the preview time.
		int duration = getDuration();
		if (mReport != null) {
			mReport.notifyOnPrePared(duration);
		}
		if (mMironoMediaPlayerListener != null) {
			// A preview is not free; its length is the preview time.
			mMironoMediaPlayerListener.onPrepared(!mIsPreview,
					mIsPreview ? mPreviewTime : duration, null, null);
		}
	}

	protected void notifyOnCompletion() {
		LogUtil.d("AdPlayer-->notifyOnCompletion");
		// Completed and Error are the only statuses set by playback events; later app calls such
		// as prepare or start overwrite them.
		mCurrentStatus = IPlayer.Status.Completed;
		if (mReport != null) {
			mReport.notifyCompletion(getCurrentPosition());
		}
		if (mMironoMediaPlayerListener != null) {
			mMironoMediaPlayerListener.onCompletion();
		}
	}

	protected boolean notifyOnError(int what, int extra) {
		LogUtil.d("AdPlayer-->notifyOnError-->what-->" + what + "-->extra-->" + extra);
		mCurrentStatus = IPlayer.Status.Error;
		if (mReport != null) {
			mReport.notifyError(getCurrentPosition());
		}
		if (mMironoMediaPlayerListener != null) {
			// The listener's return value goes back to the subclass; it is false when no listener
			// is set.
			return mMironoMediaPlayerListener.onError(what, extra, mPlayUrl, null, null);
		}
		return false;
	}

	protected boolean notifyOnInfo(int what, int extra) {
		LogUtil.d("AdPlayer-->notifyOnInfo-->what-->" + what);
		if (mReport != null) {
			// Only buffering start and end reach the report, each with the current position; every
			// info code, these included, goes on to the listener.
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				mReport.notifyBufferStart(getCurrentPosition());
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				mReport.notifyBufferEnd(getCurrentPosition());
			}
		}
		if (mMironoMediaPlayerListener != null) {
			return mMironoMediaPlayerListener.onInfo(what, extra);
		}
		return false;
	}

	protected void notifyOnBufferingUpdate(int percent) {
		if (mMironoMediaPlayerListener != null) {
			mMironoMediaPlayerListener.onBufferingUpdate(percent);
		}
	}

	protected void notifyOnSeekComplete() {
		if (mMironoMediaPlayerListener != null) {
			mMironoMediaPlayerListener.onSeekComplete();
		}
	}

	/******************************Content player hooks*****************************************/

	protected abstract void su_originalSeek(int msec);

	protected abstract void su_originalStop();

	/**
	 * Called from originalInit after both controller fields are stored.
	 */
	protected abstract void su_originalInit(Context context);

	/**
	 * Receives the parsed Ad only when parsing produced one, after mPlayUrl, the preview fields
	 * and the report's prepare notice have been set.
	 */
	protected abstract void su_originalPrepare(Ad ad);

	protected abstract void su_originalStart();

	protected abstract void su_originalPause();

	protected abstract void su_originalReset();

	protected abstract int su_originalGetDuration();

	protected abstract int su_originalGetCurrentPosition();

	protected abstract boolean isLive();
}
