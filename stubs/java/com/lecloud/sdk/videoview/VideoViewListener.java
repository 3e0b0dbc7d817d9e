/*
 * Stand-in for the LeCloud player SDK (not available here): the state events of a video view (event code, values in the bundle).
 */
package com.lecloud.sdk.videoview;

import android.os.Bundle;

public interface VideoViewListener {

	void onStateResult(int event, Bundle bundle);
}
