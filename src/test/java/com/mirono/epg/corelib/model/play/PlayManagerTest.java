package com.mirono.epg.corelib.model.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SdkRunner.class)
public class PlayManagerTest {

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
	}

	@After
	public void tearDown() {
		Daemons.stop();
	}

	@Test
	public void freeFilmPassesWithItsProduct() {
		PlayInfo info = PlayManager.GetInstance().getPlayInfo("m1001", "m1001_1", "1", "0", null, null);
		assertEquals("0", info.getStatus());
		assertEquals("0", info.getCurrentProduct().getPid());
		assertEquals("0", info.getCurrentProduct().getPtype());
	}

	@Test
	public void paidFilmIsRefusedAndOffersItsProduct() {
		PlayInfo info = PlayManager.GetInstance().getPlayInfo("m1002", "m1002_1", "1", "0", null, null);
		assertEquals("1", info.getStatus());
		assertEquals("fm1002", info.getCurrentProduct().getPid());
		assertEquals("5.00", info.getCurrentProduct().getFee());
	}
}
