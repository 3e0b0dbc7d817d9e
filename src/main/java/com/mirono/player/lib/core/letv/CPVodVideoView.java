/*
 * Wraps a LeCloud BaseMediaPlayer and a BaseSurfaceView in a RelativeLayout so that the LeCloud
 * SDK can drive them as one IMediaDataVideoView. The constructor builds both. setDataSource,
 * onStart, onPause and the getters forward to the player, and the player's state events reach
 * whichever listener setVideoViewListener last stored.
 */
package com.mirono.player.lib.core.letv;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.utils.LogUtil;
import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.player.base.BaseMediaPlayer;
import com.lecloud.sdk.surfaceview.ISurfaceView;
import com.lecloud.sdk.surfaceview.impl.BaseSurfaceView;
import com.lecloud.sdk.videoview.IMediaDataVideoView;
import com.lecloud.sdk.videoview.VideoViewListener;

/**
 * LeTV VOD video view: the LeCloud player on a LeCloud surface; the player's state events go to the
 * view's listener.
 */
public class CPVodVideoView extends RelativeLayout implements IMediaDataVideoView {

	protected BaseMediaPlayer mMediaPlayer = null;
	protected BaseSurfaceView mSurfaceView = null;
	private VideoViewListener mVideoViewListener = null;

	public CPVodVideoView(Context context) {
		super(context);
		mSurfaceView = new BaseSurfaceView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The surface fills the view and is centred in it.
		addView(mSurfaceView, params);
		mMediaPlayer = new BaseMediaPlayer(context);
		// This forwarder is installed once and reads mVideoViewListener on each event, so the
		// listener can be set or swapped at any time; events with no listener set are only logged.
		mMediaPlayer.setVideoViewListener(new VideoViewListener() {
			@Override
			public void onStateResult(int event, Bundle bundle) {
				LogUtil.d("CPVodVideoView-->onStateResult-->" + event);
				if (mVideoViewListener != null) {
					mVideoViewListener.onStateResult(event, bundle);
				}
			}
		});
	}

	/**
	 * Returns the LeCloud IPlayer type, not this library's IPlayer.
	 */
	public IPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	public ISurfaceView getSurfaceView() {
		return mSurfaceView;
	}

	@Override
	public void setVideoViewListener(VideoViewListener listener) {
		mVideoViewListener = listener;
	}

	@Override
	public void setDataSource(Bundle bundle) {
		mMediaPlayer.setDataSource(bundle);
	}

	@Override
	public void onStart() {
		mMediaPlayer.start();
	}

	@Override
	public void onPause() {
		mMediaPlayer.pause();
	}

	/**
	 * The player is stopped and reset but not released, so the same mMediaPlayer instance stays in
	 * this view.
	 */
	@Override
	public void stopAndRelease() {
		mMediaPlayer.stop();
		mMediaPlayer.reset();
	}

	@Override
	public long getDuration() {
		return mMediaPlayer.getDuration();
	}

	@Override
	public long getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition();
	}
}
