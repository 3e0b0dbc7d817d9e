/*
 * Adapter over the host's own player, exposed through original* calls. originalInit supplies the
 * operation handler and event listener that the player works with.
 */
package com.belsalio.sdk.core.base.interfaces;

import android.content.Context;

public interface IAdPlayer {

	void originalSeek(int msec);
	void originalStop();
	void originalInit(Context context,
					  IAdPlayerOperationHandler operationHandler,
					  IAdPlayerEventListener eventListener);
	void originalPrepare(String url);
	void originalStart();
	void originalPause();
	void originalReset();
    int originalGetDuration();
    int originalGetCurrentPosition();
    public boolean isAutoPushCurrentPosition();

}
