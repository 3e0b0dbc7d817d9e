/*
 * Plays content that has passed ad authorisation on an android.media.MediaPlayer, with the
 * AdPlayer base driving it through the su_original* hooks. Each hook checks for a non-null player,
 * and all but reset also check isPrepared, so calls made before onPrepared or after stop do
 * nothing. initPlayer creates the PlayerSurface and then hands on to the base; su_originalInit
 * creates the MediaPlayer lazily and links it to that surface, and must have run or prepare is
 * skipped. Prepared and completion events go to the ad event listener as runnables so it can pick
 * when the app hears; errors and info go to both.
 */
package com.mirono.player.lib.core.mirono;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.ad.AdPlayer;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;
import com.mirono.player.lib.core.normal.PlayerSurface;

/**
 * Ad player for the Mirono platform (EPG, live, film, playback): the play URL from the auth XML
 * plays on android.media.MediaPlayer; non-http URLs go through the local proxy.
 */
public class MironoPlayer extends AdPlayer implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnSeekCompleteListener {

	private MediaPlayer mMediaPlayer = null;
	private PlayerSurface mSurface = null;
	/**
	 * Fixed at construction and exposed to the base through isLive().
	 */
	private boolean isLive = false;
	/** Prepared: duration and position are valid */
	private boolean isPrepared = false;

	public MironoPlayer(boolean isLive) {
		super();
		this.isLive = isLive;
	}

	@Override
	public void initPlayer(MironoMediaPlayer vmp, Context context,
			MironoMediaPlayerListener l, IPlayReport report) {
		LogUtil.d("MironoPlayer-->initPlayer");
		// The surface goes in first, so ad views are drawn over it.
		mSurface = new PlayerSurface(vmp, context);
		super.initPlayer(vmp, context, l, report);
	}

	@Override
	protected void su_originalInit(Context context) {
		LogUtil.d("MironoPlayer-->su_originalInit");
		// Created only once; later calls keep the existing player, and after releaseMediaPlayer
		// nulls it the next call builds a new one with the listeners and surface link again.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnInfoListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			// If the surface already exists the display is attached now; otherwise surfaceCreated
			// attaches it later.
			mSurface.setMediaPlayer(mMediaPlayer);
		}
	}

	@Override
	protected void su_originalPrepare(Ad ad) {
		String playUrl = ad.getPlayUrl();
		LogUtil.d("MironoPlayer-->su_originalPrepare-->playUrl-->" + playUrl);
		if (mMediaPlayer == null) {
			return;
		}
		// Cleared first so that start, seek and position calls made before the new onPrepared are
		// ignored.
		isPrepared = false;
		// Reset returns the player to idle, so setDataSource is legal whatever was loaded before.
		mMediaPlayer.reset();
		if (TextUtils.isEmpty(playUrl)) {
			// An empty URL takes the same path as a player error, so both the ad listener and the
			// app hear of it.
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return;
		}
		// non-http URLs play through the local proxy
		if (!playUrl.startsWith("http")) {
			playUrl = "http://127.0.0.1:" + ProxyManager.GetInstance().getProxyPort()
					+ "/play?url='" + playUrl + "'&authport=" + AuthManager.GetInstance().getAuthPort();
		}
		try {
			mMediaPlayer.setDataSource(playUrl);
			// Returns at once; isPrepared becomes true only in onPrepared.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.d("MironoPlayer-->su_originalPrepare-->" + e);
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	protected void su_originalStart() {
		LogUtil.d("MironoPlayer-->su_originalStart");
		if (mMediaPlayer != null && isPrepared) {
			mMediaPlayer.start();
		}
	}

	@Override
	protected void su_originalPause() {
		LogUtil.d("MironoPlayer-->su_originalPause");
		// The isPlaying check makes a pause before start or after completion do nothing.
		if (mMediaPlayer != null && isPrepared && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	@Override
	protected void su_originalSeek(int msec) {
		LogUtil.d("MironoPlayer-->su_originalSeek-->" + msec);
		if (mMediaPlayer != null && isPrepared) {
			mMediaPlayer.seekTo(msec);
		}
	}

	@Override
	protected void su_originalStop() {
		LogUtil.d("MironoPlayer-->su_originalStop");
		if (mMediaPlayer != null && isPrepared) {
			mMediaPlayer.stop();
			// A stopped MediaPlayer needs preparing again, so start and seek stay ignored until
			// the next su_originalPrepare.
			isPrepared = false;
		}
	}

	@Override
	protected void su_originalReset() {
		LogUtil.d("MironoPlayer-->su_originalReset");
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			isPrepared = false;
		}
	}

	@Override
	protected int su_originalGetDuration() {
		if (mMediaPlayer != null && isPrepared) {
			return mMediaPlayer.getDuration();
		}
		return 0;
	}

	@Override
	protected int su_originalGetCurrentPosition() {
		if (mMediaPlayer != null && isPrepared) {
			return mMediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	@Override
	protected boolean isLive() {
		return isLive;
	}

	@Override
	public void release() {
		LogUtil.d("MironoPlayer-->release");
		// The MediaPlayer is freed before the base release runs.
		releaseMediaPlayer();
		super.release();
	}

	/** Before a player type switch: everything goes, the surface too. */
	@Override
	public void recycle() {
		LogUtil.d("MironoPlayer-->recycle");
		release();
		mSurface.remove();
	}

	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			// The surface is unlinked as well, so its callbacks no longer touch the freed player.
			isPrepared = false;
		}
		if (mSurface != null) {
			mSurface.setMediaPlayer(null);
		}
	}

	@Override
	public void setLooping(boolean looping) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setLooping(looping);
		}
	}

	@Override
	public int getVideoHeight() {
		return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
	}

	@Override
	public int getVideoWidth() {
		return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
	}

	@Override
	public void setVolume(float leftVolume, float rightVolume) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(leftVolume, rightVolume);
		}
	}

	@Override
	public void setSurfaceHolderFixedSize(int width, int height) {
		// mSurface is set in initPlayer, so this and changeVideoSize need initPlayer to have run.
		mSurface.setFixedSize(width, height);
	}

	@Override
	public void changeVideoSize(boolean isFullScreen) {
		// Before the video size is known both sizes are 0, and PlayerSurface then falls back to
		// filling the view.
		mSurface.changeVideoSize(isFullScreen, getVideoWidth(), getVideoHeight());
	}

	/******************************MediaPlayer callbacks*****************************************/

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.d("MironoPlayer-->onPrepared");
		isPrepared = true;
		// mCurrentStatus is the base class's field.
		mCurrentStatus = IPlayer.Status.Prepared;
		// The ad controller decides when the app hears of it, e.g. after the loading ad.
		Runnable appTask = new Runnable() {
			@Override
			public void run() {
				notifyOnPrepared();
			}
		};
		// Without an ad listener the app is told at once.
		if (mMironoAdEventListener != null) {
			mMironoAdEventListener.onPrepared(appTask);
		} else {
			appTask.run();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.d("MironoPlayer-->onCompletion");
		Runnable appTask = new Runnable() {
			@Override
			public void run() {
				notifyOnCompletion();
			}
		};
		if (mMironoAdEventListener != null) {
			mMironoAdEventListener.onCompletion(appTask);
		} else {
			appTask.run();
		}
	}

	/** Both the ad controller and the app hear of it; handled, so no completion follows. */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.d("MironoPlayer-->onError-->what-->" + what + "-->extra-->" + extra);
		if (mMironoAdEventListener != null) {
			// The ad listener hears first, then the app.
			mMironoAdEventListener.onError(what, extra);
		}
		notifyOnError(what, extra);
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (mMironoAdEventListener != null) {
			mMironoAdEventListener.onInfo(what, extra);
		}
		// Only the app's answer is returned; the ad listener's handling does not affect it.
		return notifyOnInfo(what, extra);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffering and seek completion skip the ad listener and go straight to the app.
		notifyOnBufferingUpdate(percent);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		notifyOnSeekComplete();
	}
}
