/* Stand-in for the Tianci TV framework's player parameters (a device system library that cannot be had). */
package com.tianci.framework.player.kernel.parameter;

public class SkyPlayerParameter {

	public enum SkyPlayerError {
		NO_PLAY_URL, PLAY_ERROR
	}

	public enum SkyPlayerInfo {
		BUFFERING_START, BUFFERING_END
	}

	public enum SkyPlayerState {
		STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED, STATE_COMPLETED, STATE_RELEASED
	}
}
