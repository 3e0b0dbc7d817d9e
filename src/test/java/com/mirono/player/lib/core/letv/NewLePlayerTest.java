package com.mirono.player.lib.core.letv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		assertEquals(BaseMediaPlayer.VOD_DURATION - 15000, host.player.getDuration());
		host.idleFor(BaseMediaPlayer.VOD_DURATION);
		assertTrue(host.events.toString(), host.has("completion"));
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
		assertTrue(host.events.toString(), !host.has("seekComplete"));
	}
}
