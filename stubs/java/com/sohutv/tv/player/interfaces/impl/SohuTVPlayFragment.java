/*
 * Stand-in for the Sohu TV player SDK (not available here): the player fragment, declared in a
 * layout. It plays the URL given by setVideoParam on android.media.MediaPlayer and a SurfaceView,
 * passing the player's and the surface's events to the ISohuTVPlayerCallback.
 */
package com.sohutv.tv.player.interfaces.impl;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.sohutv.tv.player.interfaces.ISohuTVPlayerCallback;

/**
 * One MediaPlayer is created on the first setVideoParam and reset for each later URL. isPrepared
 * blocks start, pause, seek, stop, duration and position until onPrepared; stop, an error or
 * onRelease clears it. The holder saved in surfaceCreated is attached to the player there, or on a
 * later setVideoParam. When a callback is set, every player and surface event is passed on to it.
 */
public class SohuTVPlayFragment extends Fragment implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener {

	private ISohuTVPlayerCallback mCallback = null;
	private MediaPlayer mMediaPlayer = null;
	private SurfaceHolder mHolder = null;
	private boolean isPrepared = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SurfaceView surfaceView = new SurfaceView(inflater.getContext());
		surfaceView.getHolder().addCallback(this);
		return surfaceView;
	}

	public void setPlayerCallback(ISohuTVPlayerCallback callback) {
		mCallback = callback;
	}

	/** Plays the url from the start. */
	public void setVideoParam(String url) {
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnInfoListener(this);
			mMediaPlayer.setOnBufferingUpdateListener(this);
			mMediaPlayer.setOnSeekCompleteListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
		}
		mMediaPlayer.reset();
		isPrepared = false;
		if (mHolder != null) {
			mMediaPlayer.setDisplay(mHolder);
		}
		try {
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void start() {
		if (isPrepared) {
			mMediaPlayer.start();
		}
	}

	public void pause() {
		if (isPrepared && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void stop() {
		if (isPrepared) {
			mMediaPlayer.stop();
			isPrepared = false;
		}
	}

	public void seekTo(int msec) {
		if (isPrepared) {
			mMediaPlayer.seekTo(msec);
		}
	}

	public int getDuration() {
		return isPrepared ? mMediaPlayer.getDuration() : 0;
	}

	public int getCurrentPosition() {
		return isPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public int getVideoWidth() {
		return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
	}

	public int getVideoHeight() {
		return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
	}

	/** Volume 0..1 of both channels. */
	public void setVolume(int volume) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setVolume(volume, volume);
		}
	}

	public void onRelease() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		isPrepared = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mHolder = holder;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		}
		if (mCallback != null) {
			mCallback.surfaceCreated(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCallback != null) {
			mCallback.surfaceChanged(holder, format, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mHolder = null;
		if (mCallback != null) {
			mCallback.surfaceDestroyed(holder);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		isPrepared = true;
		if (mCallback != null) {
			mCallback.onPrepared(mp);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mCallback != null) {
			mCallback.onCompletion(mp);
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		isPrepared = false;
		if (mCallback != null) {
			mCallback.onError(mp, what, extra);
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		return mCallback != null && mCallback.onInfo(mp, what, extra);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mCallback != null) {
			mCallback.onBufferingUpdate(mp, percent);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (mCallback != null) {
			mCallback.OnSeekCompleteListener();
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mCallback != null) {
			mCallback.onVideoSizeChanged(mp, width, height);
		}
	}
}
