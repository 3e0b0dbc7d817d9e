/*
 * Stand-in for the LeCloud player SDK (not available here): a video view that plays a data source given as a Bundle.
 */
package com.lecloud.sdk.videoview;

import android.os.Bundle;

public interface IMediaDataVideoView {

	void setVideoViewListener(VideoViewListener listener);

	void setDataSource(Bundle bundle);

	void onStart();

	void onPause();

	void stopAndRelease();

	long getDuration();

	long getCurrentPosition();
}
