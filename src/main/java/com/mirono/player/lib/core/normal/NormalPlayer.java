/*
 * Plays a plain URL on android.media.MediaPlayer, keeping its own Status in mCurrentStatus and
 * reporting each change to the IPlayReport and listener given to initPlayer. prepare resets the
 * player and starts async preparation, and onPrepared moves the status to Prepared; from then on,
 * isInPlaybackState gates start, seek, stop and the position getters. mMediaPlayer is created in
 * initPlayer and again in prepare after release has nulled it, while the PlayerSurface stays until
 * recycle removes it.
 */
package com.mirono.player.lib.core.normal;

import android.content.Context;
import android.media.MediaPlayer;

import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;
import com.mirono.player.lib.core.interfaces.IPlayReport;
import com.mirono.player.lib.core.interfaces.IPlayer;

import java.util.Map;

/**
 * Plain player (NORMAL): plays the given URL on android.media.MediaPlayer, without ads.
 */
public class NormalPlayer implements IPlayer, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnSeekCompleteListener {

	private MediaPlayer mMediaPlayer = null;
	private PlayerSurface mSurface = null;
	private MironoMediaPlayerListener mListener = null;
	private IPlayReport mReport = null;
	/**
	 * Follows the calls made here, not MediaPlayer's internal state.
	 */
	private Status mCurrentStatus = Status.IDLE;
	/**
	 * Kept so that onError can pass the failing URL to the listener.
	 */
	private String mUrl = null;

	@Override
	public void initPlayer(MironoMediaPlayer vmp, Context context,
			MironoMediaPlayerListener l, IPlayReport report) {
		LogUtil.d("NormalPlayer-->initPlayer");
		mListener = l;
		mReport = report;
		mSurface = new PlayerSurface(vmp, context);
		initMediaPlayer();
	}

	private void initMediaPlayer() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnSeekCompleteListener(this);
		mSurface.setMediaPlayer(mMediaPlayer);
	}

	/** Playing, paused, prepared or completed: position and seek are valid. */
	private boolean isInPlaybackState() {
		// IDLE, Preparing, Stopped and Error are excluded, so, for example, after stop a start
		// does nothing until the next prepare.
		return mMediaPlayer != null
				&& (mCurrentStatus == Status.Prepared || mCurrentStatus == Status.Started
						|| mCurrentStatus == Status.Paused || mCurrentStatus == Status.Completed);
	}

	@Override
	public void prepare(String url, Map<String, String> ext) {
		LogUtil.d("NormalPlayer-->prepare-->" + url);
		// After release has nulled the player, a new one is built and linked to the surface again.
		if (mMediaPlayer == null) {
			initMediaPlayer();
		}
		mUrl = url;
		// Reset makes setDataSource legal whatever state the player was left in.
		mMediaPlayer.reset();
		try {
			mMediaPlayer.setDataSource(url);
			if (mReport != null) {
				// If setDataSource throws, notifyPrepare is never reached, so on a first play
				// PlayReport has no session and drops the error state that follows.
				mReport.notifyPrepare(url);
			}
			mCurrentStatus = Status.Preparing;
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.d("NormalPlayer-->prepare-->" + e);
			// A synchronous failure goes through onError, leaving the status at Error.
			onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void start(int msec) {
		if (isInPlaybackState()) {
			// A msec of zero or less starts from the current position.
			if (msec > 0) {
				mMediaPlayer.seekTo(msec);
			}
			mMediaPlayer.start();
			mCurrentStatus = Status.Started;
			if (mReport != null) {
				// Reports a start even when called from Paused, unlike start().
				mReport.notifyStart();
			}
		}
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			// Read before the status is overwritten by Started.
			boolean resume = mCurrentStatus == Status.Paused;
			mMediaPlayer.start();
			mCurrentStatus = Status.Started;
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
		if (isInPlaybackState()) {
			if (mReport != null) {
				// The reported position is the one before the seek.
				mReport.notifySeek(getCurrentPosition(), msec);
			}
			mMediaPlayer.seekTo(msec);
		}
	}

	@Override
	public void pause() {
		// Only from Started; a pause while Prepared or Completed is ignored.
		if (mMediaPlayer != null && mCurrentStatus == Status.Started) {
			mMediaPlayer.pause();
			mCurrentStatus = Status.Paused;
			if (mReport != null) {
				mReport.notifyPause(getCurrentPosition());
			}
		}
	}

	/** No ads here, so the same as pause. */
	@Override
	public void pauseNoAd() {
		pause();
	}

	@Override
	public void stop() {
		if (isInPlaybackState()) {
			if (mReport != null) {
				// Reported before stop, because once the status is Stopped getCurrentPosition
				// returns 0.
				mReport.notifyStop(getCurrentPosition());
			}
			mMediaPlayer.stop();
			mCurrentStatus = Status.Stopped;
		}
	}

	@Override
	public void setLooping(boolean looping) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setLooping(looping);
		}
	}

	@Override
	public void reset() {
		if (mReport != null) {
			// Both reset events are sent even with no MediaPlayer; PlayReport drops them when no
			// session exists.
			mReport.notifyResetStart();
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
		}
		mCurrentStatus = Status.IDLE;
		if (mReport != null) {
			mReport.notifyResetEnd();
		}
	}

	@Override
	public void release() {
		LogUtil.d("NormalPlayer-->release");
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		// Needs mSurface, so release must not come before initPlayer.
		mSurface.setMediaPlayer(null);
		if (mReport != null) {
			mReport.notifyRelease();
		}
		mCurrentStatus = Status.IDLE;
	}

	@Override
	public void recycle() {
		LogUtil.d("NormalPlayer-->recycle");
		release();
		mSurface.remove();
	}

	@Override
	public int getCurrentPosition() {
		// 0 outside the playback states, for example while Preparing or after stop.
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
	}

	@Override
	public Status getCurrentStatus() {
		return mCurrentStatus;
	}

	@Override
	public boolean onKeyDown(int keyCode) {
		return false;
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
		mSurface.setFixedSize(width, height);
	}

	@Override
	public void changeVideoSize(boolean isFullScreen) {
		mSurface.changeVideoSize(isFullScreen, getVideoWidth(), getVideoHeight());
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.d("NormalPlayer-->onPrepared");
		mCurrentStatus = Status.Prepared;
		int duration = mp.getDuration();
		if (mReport != null) {
			mReport.notifyOnPrePared(duration);
		}
		if (mListener != null) {
			// The listener gets success and the duration; the other two arguments are null here.
			mListener.onPrepared(true, duration, null, null);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.d("NormalPlayer-->onCompletion");
		// Completed is a playback state, so the position read just after this is still valid.
		mCurrentStatus = Status.Completed;
		if (mReport != null) {
			mReport.notifyCompletion(getCurrentPosition());
		}
		if (mListener != null) {
			mListener.onCompletion();
		}
	}

	/** Handled here, so MediaPlayer does not call onCompletion after it. */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.d("NormalPlayer-->onError-->what-->" + what + "-->extra-->" + extra);
		mCurrentStatus = Status.Error;
		if (mReport != null) {
			// 0 is passed as the time; with the status now Error, getCurrentPosition would return
			// 0 anyway.
			mReport.notifyError(0);
		}
		if (mListener != null) {
			mListener.onError(what, extra, mUrl, null, null);
		}
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		if (mReport != null) {
			// Only buffering start and end are reported; all other info codes go only to the
			// listener.
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				mReport.notifyBufferStart(getCurrentPosition());
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				mReport.notifyBufferEnd(getCurrentPosition());
			}
		}
		if (mListener != null) {
			return mListener.onInfo(what, extra);
		}
		// Without a listener the info counts as not handled.
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mListener != null) {
			mListener.onBufferingUpdate(percent);
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (mListener != null) {
			mListener.onSeekComplete();
		}
	}
}
