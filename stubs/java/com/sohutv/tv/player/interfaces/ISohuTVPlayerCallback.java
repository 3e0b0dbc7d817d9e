/*
 * Stand-in for the Sohu TV player SDK (not available here): the callbacks of its player fragment.
 */
package com.sohutv.tv.player.interfaces;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

public interface ISohuTVPlayerCallback {

	void onVideoSizeChanged(MediaPlayer mp, int width, int height);

	void surfaceDestroyed(SurfaceHolder holder);

	void surfaceCreated(SurfaceHolder holder);

	void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

	void onPrepared(MediaPlayer mp);

	void onCompletion(MediaPlayer mp);

	boolean onError(MediaPlayer mp, int what, int extra);

	boolean onInfo(MediaPlayer mp, int what, int extra);

	void onBufferingUpdate(MediaPlayer mp, int percent);

	void OnSeekCompleteListener();
}
