/*
 * Stand-in for the LeCloud player SDK (not available here): a player without a network that
 * plays a data source Bundle by the clock. An item with "actionId" is live (no duration, no end);
 * one with "vu" is a VOD item of VOD_DURATION ms; one with neither fails. Its state events go to
 * a VideoViewListener on the main thread, with the SDK's codes: 207 loading, 208 prepared,
 * 210 size (width, height), 206 info (status_code 500004/500005 buffering around a seek),
 * 209 seek complete, 202 completion, 205 error (errorCode).
 */
package com.lecloud.sdk.player.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.VideoViewListener;

public class BaseMediaPlayer implements IPlayer {

	/**
	 * Every VOD item lasts 20 min (1,200,000 ms) in this stub; the real player reports the media's
	 * length.
	 */
	public static final long VOD_DURATION = 20 * 60 * 1000;
	public static final int ERROR_NO_SOURCE = 10001;
	private static final long PREPARE_DELAY = 500;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private VideoViewListener mListener = null;
	private Bundle mDataSource = null;
	private boolean isLive = false;
	private boolean isPrepared = false;
	private boolean isPlaying = false;
	private long mPosition = 0;
	private long mStartUptime = 0;

	private final Runnable mCompletion = new Runnable() {
		@Override
		public void run() {
			mPosition = VOD_DURATION;
			isPlaying = false;
			event(202, new Bundle());
		}
	};

	public BaseMediaPlayer(Context context) {
	}

	public void setVideoViewListener(VideoViewListener listener) {
		mListener = listener;
	}

	public void setDataSource(Bundle bundle) {
		clearDataSource();
		mDataSource = bundle;
		isLive = bundle.containsKey("actionId");
		event(207, new Bundle());
		String id = isLive ? bundle.getString("actionId") : bundle.getString("vu");
		if (TextUtils.isEmpty(id)) {
			Bundle error = new Bundle();
			error.putInt("errorCode", ERROR_NO_SOURCE);
			post(205, error, PREPARE_DELAY);
			return;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				isPrepared = true;
				event(208, new Bundle());
				Bundle size = new Bundle();
				size.putInt("width", getVideoWidth());
				size.putInt("height", getVideoHeight());
				event(210, size);
			}
		}, PREPARE_DELAY);
	}

	/** Stops and forgets the position; the source stays for retry. */
	public void clearDataSource() {
		mHandler.removeCallbacksAndMessages(null);
		isPrepared = false;
		isPlaying = false;
		mPosition = 0;
	}

	@Override
	public void retry() {
		if (mDataSource != null) {
			setDataSource(mDataSource);
		}
	}

	@Override
	public void start() {
		if (isPrepared && !isPlaying) {
			isPlaying = true;
			mStartUptime = SystemClock.uptimeMillis();
			if (!isLive) {
				mHandler.postDelayed(mCompletion, VOD_DURATION - mPosition);
			}
		}
	}

	@Override
	public void pause() {
		if (isPlaying) {
			mPosition = getCurrentPosition();
			isPlaying = false;
			mHandler.removeCallbacks(mCompletion);
		}
	}

	@Override
	public void stop() {
		pause();
		isPrepared = false;
	}

	@Override
	public void reset() {
		clearDataSource();
		mDataSource = null;
	}

	@Override
	public void seekTo(long msec) {
		if (!isPrepared || isLive) {
			return;
		}
		boolean playing = isPlaying;
		pause();
		mPosition = Math.max(0, Math.min(msec, VOD_DURATION));
		Bundle start = new Bundle();
		start.putInt("status_code", 500004);
		event(206, start);
		Bundle end = new Bundle();
		end.putInt("status_code", 500005);
		post(206, end, 0);
		post(209, new Bundle(), 0);
		if (playing) {
			start();
		}
	}

	@Override
	public long getDuration() {
		return isPrepared && !isLive ? VOD_DURATION : 0;
	}

	@Override
	public long getCurrentPosition() {
		if (!isPlaying) {
			return mPosition;
		}
		long position = mPosition + SystemClock.uptimeMillis() - mStartUptime;
		return isLive ? position : Math.min(position, VOD_DURATION);
	}

	@Override
	public int getVideoWidth() {
		// Fixed at 1920x1080 once prepared in this stub; the real player reports the stream's
		// size.
		return isPrepared ? 1920 : 0;
	}

	@Override
	public int getVideoHeight() {
		return isPrepared ? 1080 : 0;
	}

	/**
	 * Ignored in this stub; the real player changes the volume.
	 */
	@Override
	public void setVolume(float leftVolume, float rightVolume) {
	}

	private void post(final int event, final Bundle bundle, long delay) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				event(event, bundle);
			}
		}, delay);
	}

	private void event(int event, Bundle bundle) {
		if (mListener != null) {
			mListener.onStateResult(event, bundle);
		}
	}
}
