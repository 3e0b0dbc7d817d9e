/*
 * Stand-in for the LeCloud player SDK (not available here): the player interface, only the members the project calls.
 */
package com.lecloud.sdk.player;

public interface IPlayer {

	void start();

	void pause();

	void stop();

	void reset();

	void seekTo(long msec);

	long getDuration();

	long getCurrentPosition();

	int getVideoWidth();

	int getVideoHeight();

	void setVolume(float leftVolume, float rightVolume);

	/** Opens the last data source again. */
	void retry();
}
