package com.mirono.player.lib.core.interfaces;

import android.content.Context;

import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayerListener;

import java.util.Map;

/**
 * A player that MironoMediaPlayer hosts; MironoPlayerFactory makes one per player type.
 */
public interface IPlayer {

	/** Player state */
	public enum Status {
		/**
		 * NormalPlayer treats only Prepared, Started, Paused and Completed as states where
		 * position, seek, start and stop work.
		 */
		IDLE, Preparing, Prepared, Started, Paused, Stopped, Completed, Error
	}

	public void initPlayer(MironoMediaPlayer vmp, Context context,
			MironoMediaPlayerListener l, IPlayReport report);

	/**
	 * @param pathOrAdxml
	 *            a play URL (NORMAL) or the auth/ad XML
	 * @param ext
	 *            live extras (channelCode, channelType) or null
	 */
	public void prepare(String pathOrAdxml, Map<String, String> ext);

	/**
	 * NormalPlayer seeks first only when msec is above zero, and always reports this as a start,
	 * never a resume.
	 */
	public void start(int msec);

	public void start();

	public void seekTo(int msec);

	public void pause();

	/** Pause without the pause ad */
	public void pauseNoAd();

	public void stop();

	public void setLooping(boolean looping);

	public void reset();

	public void release();

	/** Frees the player before a player type switch */
	public void recycle();

	/**
	 * The shown players return 0 when not prepared or outside a playback state.
	 */
	public int getCurrentPosition();

	public int getDuration();

	public Status getCurrentStatus();

	/**
	 * NormalPlayer always returns false.
	 */
	public boolean onKeyDown(int keyCode);

	public int getVideoHeight();

	public int getVideoWidth();

	public void setVolume(float leftVolume, float rightVolume);

	public void setSurfaceHolderFixedSize(int width, int height);

	public void changeVideoSize(boolean isFullScreen);
}
