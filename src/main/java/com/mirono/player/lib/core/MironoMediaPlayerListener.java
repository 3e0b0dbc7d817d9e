/*
 * Callbacks a media player reports to its host: preparation with film details, info and error
 * events whose boolean results steer the player, completion, seeking, buffering, exit permission,
 * ad events and movie start.
 */
package com.mirono.player.lib.core;

import com.belsalio.sdk.core.base.AdEvent;

public interface MironoMediaPlayerListener {
	public void onPrepared(boolean isMovieFree, int filmLen,
			String filmBitrateType, String sid);

	/**
	 * @return true->tip;false->close
	 */
	public boolean onInfo(int what, int extra);

	/**
	 * @return true->error;false->nothing
	 */
	public boolean onError(int errorType, int errorcode, String url, String adUrl, String sid);

	public void onCompletion();

	public void onSeekComplete();

	public void onBufferingUpdate(int bufferPercent);

	public void canSeek(boolean canSeek);

	public void canExit(boolean exit);

	public void onSeek(int position);

	public void onExit();

	public void onAdEvent(AdEvent e);
	
	public void onMovieStart();
}
