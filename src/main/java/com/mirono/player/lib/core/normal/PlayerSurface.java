/*
 * Owns the SurfaceView inserted as the player view's first child and links whichever MediaPlayer
 * is set to it. The display is attached from either side: setMediaPlayer attaches if the surface
 * already exists, surfaceCreated attaches if a player is already set, and surfaceDestroyed
 * detaches it. changeVideoSize resizes through layout params, and remove unlinks the player and
 * takes the view out.
 */
package com.mirono.player.lib.core.normal;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cylalor.tv.common.utils.LogUtil;

/**
 * The SurfaceView a MediaPlayer draws on, placed first (under any ad views) in the player view.
 * The display is handed to the MediaPlayer once the surface exists.
 */
public class PlayerSurface implements SurfaceHolder.Callback {

	private ViewGroup mParent = null;
	private SurfaceView mSurfaceView = null;
	private MediaPlayer mMediaPlayer = null;
	/**
	 * True between surfaceCreated and surfaceDestroyed.
	 */
	private boolean isSurfaceReady = false;

	public PlayerSurface(ViewGroup parent, Context context) {
		mParent = parent;
		mSurfaceView = new SurfaceView(context);
		mSurfaceView.getHolder().addCallback(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Index 0 makes it the first child, drawn under any siblings added later.
		parent.addView(mSurfaceView, 0, params);
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		mMediaPlayer = mediaPlayer;
		// A null player only unlinks.
		if (isSurfaceReady && mMediaPlayer != null) {
			mMediaPlayer.setDisplay(mSurfaceView.getHolder());
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtil.d("PlayerSurface-->surfaceCreated");
		isSurfaceReady = true;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LogUtil.d("PlayerSurface-->surfaceChanged-->" + width + "x" + height);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.d("PlayerSurface-->surfaceDestroyed");
		isSurfaceReady = false;
		if (mMediaPlayer != null) {
			// The player is detached so that it stops drawing to the destroyed surface.
			mMediaPlayer.setDisplay(null);
		}
	}

	public void setFixedSize(int width, int height) {
		mSurfaceView.getHolder().setFixedSize(width, height);
	}

	/**
	 * Full screen fills the player view; otherwise the video keeps its aspect ratio inside it.
	 */
	public void changeVideoSize(boolean isFullScreen, int videoWidth, int videoHeight) {
		// The cast holds because the constructor added the view with RelativeLayout params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSurfaceView.getLayoutParams();
		int parentWidth = mParent.getWidth();
		int parentHeight = mParent.getHeight();
		// Before layout the parent size is 0, and before preparing the video size is 0; both cases
		// fill the parent.
		if (isFullScreen || videoWidth <= 0 || videoHeight <= 0 || parentWidth <= 0 || parentHeight <= 0) {
			params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else if (videoWidth * parentHeight > parentWidth * videoHeight) {
			params.width = parentWidth;
			params.height = parentWidth * videoHeight / videoWidth;
		} else {
			// For a 640x480 video in a 1920x1080 view, the width is 1080*640/480 = 1440 and the
			// height is 1080.
			params.width = parentHeight * videoWidth / videoHeight;
			params.height = parentHeight;
		}
		mSurfaceView.setLayoutParams(params);
	}

	public void remove() {
		// The player reference is dropped without calling setDisplay(null) on it.
		mMediaPlayer = null;
		mParent.removeView(mSurfaceView);
	}
}
