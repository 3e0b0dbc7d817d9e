/*
 * Prepares an item with cdn type "2" and checks three things: the Sohu SDK receives the auth
 * daemon's play URL, it draws into a SurfaceView, and its position holds while paused.
 */
package com.mirono.player.lib.core.sohu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirono.player.lib.core.MironoMediaPlayer;
import com.mirono.player.lib.core.PlayerHost;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SdkRunner.class)
public class SohuPlayerTest {

	@Test
	public void cdnType2_playsInTheSohuFragment() {
		PlayerHost host = PlayerHost.withDaemons();
		host.player.prepare("s1", "1", "fs1", "p1", "", "", "1", "", "", "", "", "", "2",
				MironoMediaPlayer.PlayType.Preview, null);
		host.idleUntilEvent("prepared");
		// the Sohu SDK gets the auth daemon's play URL as it is
		assertTrue(host.played("p2p://127.0.0.1:18090/media/s1_1.ts"));
		assertEquals(1, host.count("SurfaceView"));
		host.player.pause();
		host.idleFor(0);
		// idleFor(0) lets the pause take effect before sampling, and the position must be
		// unchanged 5000 ms later.
		int position = host.player.getCurrentPosition();
		host.idleFor(5000);
		assertEquals(position, host.player.getCurrentPosition());
	}
}
