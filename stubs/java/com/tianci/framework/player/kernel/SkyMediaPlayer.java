/*
 * Stand-in for the Tianci TV framework's SkyMediaPlayer (a device system library that cannot be
 * had): a plain player on android.media.MediaPlayer that tracks its state and drives the
 * listener's callbacks (init done, prepared, buffering info, seek, completion, error).
 */
package com.tianci.framework.player.kernel;

import android.content.Context;
import android.media.MediaPlayer;

import com.tianci.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter;

public class SkyMediaPlayer {

	private MediaPlayer player;
	private SkyAbstractPlayerListener listener;
	private SkyPlayerParameter.SkyPlayerState state = SkyPlayerParameter.SkyPlayerState.STATE_IDLE;

	public void init(Context context, SkyAbstractPlayerListener l) {
		listener = l;
		player = new MediaPlayer();
		player.setOnPreparedListener(mp -> {
			state = SkyPlayerParameter.SkyPlayerState.STATE_PREPARED;
			listener.onPrepared();
		});
		player.setOnCompletionListener(mp -> {
			state = SkyPlayerParameter.SkyPlayerState.STATE_COMPLETED;
			listener.onCompletion();
		});
		player.setOnErrorListener((mp, what, extra) -> {
			listener.onError(SkyPlayerParameter.SkyPlayerError.PLAY_ERROR);
			return true;
		});
		player.setOnInfoListener((mp, what, extra) -> {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				listener.onInfo(SkyPlayerParameter.SkyPlayerInfo.BUFFERING_START, String.valueOf(extra));
			} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				listener.onInfo(SkyPlayerParameter.SkyPlayerInfo.BUFFERING_END, String.valueOf(extra));
			}
			return true;
		});
		player.setOnBufferingUpdateListener((mp, percent) -> listener.onBufferingUpdate(percent));
		player.setOnSeekCompleteListener(mp -> listener.onSeekComplete());
		listener.onInitDone(true);
	}

	public void load(String url) {
		try {
			player.reset();
			player.setDataSource(url);
			state = SkyPlayerParameter.SkyPlayerState.STATE_PREPARING;
			player.prepareAsync();
		} catch (Exception e) {
			listener.onError(SkyPlayerParameter.SkyPlayerError.PLAY_ERROR);
		}
	}

	public void start() {
		player.start();
		state = SkyPlayerParameter.SkyPlayerState.STATE_PLAYING;
	}

	public void pause() {
		player.pause();
		state = SkyPlayerParameter.SkyPlayerState.STATE_PAUSED;
	}

	public void seek(int pos) {
		player.seekTo(pos);
	}

	public boolean isPlaying() {
		return player != null && player.isPlaying();
	}

	public int getDuration() {
		return player == null ? 0 : player.getDuration();
	}

	public int getCurrentPosition() {
		return player == null ? 0 : player.getCurrentPosition();
	}

	public SkyPlayerParameter.SkyPlayerState getPlayerState() {
		return state;
	}

	public boolean release() {
		if (player != null) {
			player.release();
			player = null;
		}
		state = SkyPlayerParameter.SkyPlayerState.STATE_RELEASED;
		return true;
	}
}
