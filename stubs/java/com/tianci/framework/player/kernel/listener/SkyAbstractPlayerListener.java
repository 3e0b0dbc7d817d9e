/* Stand-in for the Tianci TV framework's player listener (a device system library that cannot be had). */
package com.tianci.framework.player.kernel.listener;

import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter;

public abstract class SkyAbstractPlayerListener {

	public abstract void onBufferingUpdate(int percent);

	public abstract void onSeekComplete();

	public abstract void onPrepared();

	public abstract void onInitDone(boolean isInitDlanaSuccess);

	public abstract void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String extra);

	public abstract void onError(SkyPlayerParameter.SkyPlayerError error);

	public abstract void onCompletion();
}
