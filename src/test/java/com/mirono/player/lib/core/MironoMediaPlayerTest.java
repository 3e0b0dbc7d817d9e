package com.mirono.player.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirono.player.lib.core.interfaces.IPlayer;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SdkRunner.class)
public class MironoMediaPlayerTest {

	@Test
	public void prepareNormal_playsTheUrlToTheEnd() {
		PlayerHost host = new PlayerHost();
		host.player.prepareNormal("http://cdn.example/film.mp4");
		host.idleUntilEvent("prepared");
		assertEquals("prepared true " + PlayerHost.STREAM_MS, host.events.get(0));
		assertEquals(IPlayer.Status.Started, host.player.getCurrentStatus());
		assertEquals("[http://cdn.example/film.mp4]", host.sources.toString());
		host.idleFor(PlayerHost.STREAM_MS);
		assertTrue(host.events.toString(), host.has("completion"));
	}
}
