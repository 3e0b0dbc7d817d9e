/*
 * Stand-in for the LeCloud player SDK (not available here): a SurfaceView sized to the video.
 */
package com.lecloud.sdk.surfaceview.impl;

import android.content.Context;
import android.view.SurfaceView;

import com.lecloud.sdk.surfaceview.ISurfaceView;

public class BaseSurfaceView extends SurfaceView implements ISurfaceView {

	public BaseSurfaceView(Context context) {
		super(context);
	}

	public void setDisplayMode(int mode) {
		requestLayout();
	}

	public void onVideoSizeChanged(int width, int height) {
		getHolder().setFixedSize(width, height);
	}
}
