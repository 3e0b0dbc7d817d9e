/*
 * Prepares items with cdn type "3" through the host and checks which LeCloud view plays them. A
 * VOD item goes to CPVodVideoView. One whose fifth argument is "1000" goes to
 * CPActionLiveVideoView and ignores seeks. Each test waits for the "prepared" event, then moves
 * time on and reads the host's recorded events.
 */
package com.mirono.player.lib.core.letv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lecloud.sdk.player.base.BaseMediaPlayer;
import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.PlayerHost;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SdkRunner.class)
public class NewLePlayerTest {

	@Test
	public void cdnType3_vodPlaysInTheLeCloudVodView() {
		PlayerHost host = PlayerHost.withDaemons();
		host.player.prepare("l1", "1", "fl1", "p1", "", "", "1", "", "", "", "", "", "3",
				MironoMediaPlayer.PlayType.Preview, null);
		host.idleUntilEvent("prepared");
		assertEquals(1, host.count("CPVodVideoView"));
		// The reported duration is 15000 ms shorter than the stream's VOD_DURATION.
		assertEquals(BaseMediaPlayer.VOD_DURATION - 15000, host.player.getDuration());
		// Idling a whole VOD_DURATION carries playback past the end, so completion must have
		// fired.
		host.idleFor(BaseMediaPlayer.VOD_DURATION);
		assertTrue(host.events.toString(), host.has("completion"));
	}

	@Test
	public void cdnType3_vodDroppedWithTheNetwork_playsAgainWhenItIsBack() {
		PlayerHost host = PlayerHost.withDaemons();
		host.player.prepare("l3", "1", "fl3", "p1", "", "", "1", "", "", "", "", "", "3",
				MironoMediaPlayer.PlayType.Preview, null);
		host.idleUntilEvent("prepared");
		ConnectivityManager cm = (ConnectivityManager) host.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the same connected network can be put back after the offline spell that
		// setActiveNetworkInfo(null) creates.
		NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// the stream ends while offline: a dropped stream, not the film's end
		host.idleFor(BaseMediaPlayer.VOD_DURATION);
		assertTrue(host.events.toString(), !host.has("completion"));
		// Cleared so the "prepared" awaited next can only come from the second request.
		host.events.clear();
		shadowOf(cm).setActiveNetworkInfo(connected);
		// the app's progress poll sees the network back and the item is asked for again
		host.player.getDuration();
		// A second "prepared" shows the item was requested anew.
		host.idleUntilEvent("prepared");
		host.idleFor(1000);
		// After one second of play the position is under 60000, so playback restarted near the
		// head and did not resume at the dropped end.
		assertTrue(host.player.getCurrentPosition() < 60000);
	}

	@Test
	public void cdnType3_liveShowPlaysInTheActionLiveView() {
		PlayerHost host = PlayerHost.withDaemons();
		host.player.prepare("l2", "1", "fl2", "p1", "1000", "", "1", "", "", "", "", "", "3",
				MironoMediaPlayer.PlayType.Preview, null);
		host.idleUntilEvent("prepared");
		assertEquals(1, host.count("CPActionLiveVideoView"));
		// seeks are dropped on live items
		host.player.seekTo(60000);
		host.idleFor(100);
		// After 100 ms of idling, no seekComplete may have been recorded.
		assertTrue(host.events.toString(), !host.has("seekComplete"));
	}
}
