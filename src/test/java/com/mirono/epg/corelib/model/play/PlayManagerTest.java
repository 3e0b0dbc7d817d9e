/*
 * Checks PlayManager.getPlayInfo against daemons started before each test and stopped after it. A
 * free film is expected with status "0" and product "0", and a paid film with status "1" and
 * product fm1002 at "5.00". A third film, once AccountManager has created its order, moves from
 * "1" to "0" when the local platform's pay path is called for that order.
 */
package com.mirono.epg.corelib.model.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirono.epg.corelib.model.account.AccountManager;
import com.mirono.epg.corelib.model.account.GetOrderResult;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;

@RunWith(SdkRunner.class)
public class PlayManagerTest {

	@Before
	public void setUp() {
		// getPlayInfo needs the daemons running, so a false start fails the test here instead of
		// later on a null.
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

	@Test
	public void paidFilmPassesOnceATestPaidItsOrder() throws Exception {
		GetOrderResult order = AccountManager.GetInstance().getFilmOrderNo("2.00", "m1007", "1", "m1007_1",
				"雪山飞鹰", "15");
		// The status is read after the order is made but before payment, which shows that the
		// order alone does not change "1" to "0".
		assertEquals("1", PlayManager.GetInstance().getPlayInfo("m1007", "m1007_1", "1", "0", null, null).getStatus());
		// The GET is the only thing that matters here, so the stream is closed without being read.
		InputStream in = new URL("http://127.0.0.1:18090/stub/account/pay?orderid=" + order.getOrderid()).openStream();
		in.close();
		PlayInfo info = PlayManager.GetInstance().getPlayInfo("m1007", "m1007_1", "1", "0", null, null);
		assertEquals("0", info.getStatus());
		assertEquals("fm1007", info.getCurrentProduct().getPid());
	}
}
