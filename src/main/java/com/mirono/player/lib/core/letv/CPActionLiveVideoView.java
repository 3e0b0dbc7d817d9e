package com.mirono.player.lib.core.letv;

import android.content.Context;

/**
 * LeTV action-live video view. The data source (LetvParamsUtils.setActionLiveParams) makes the player
 * play live; the view itself is the VOD one.
 */
public class CPActionLiveVideoView extends CPVodVideoView {

	/**
	 * Same surface and player as VOD; live play comes from the Bundle given to setDataSource.
	 */
	public CPActionLiveVideoView(Context context) {
		super(context);
	}
}
