/*
 * Covers the card purchase path of AccountManager4ChangHong. order() is run against the local
 * servers, and the recorded playauth.php request is then fetched with NetUtil.connectServer to
 * check what was sent. GetCardNoResultParser is also fed a fixed reply to check two of its fields.
 */
package com.mirono.epg.corelib.model.account4changhong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.utils.NetUtil;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.ByteArrayInputStream;

@RunWith(SdkRunner.class)
public class AccountManager4ChangHongTest {

	@Test
	public void cardPurchaseIsRefused() {
		assertTrue(Daemons.start());
		// no card comes back, so the recharge goes out without one and is refused
		assertEquals("1", AccountManager4ChangHong.getIntance().order());
		StringBuffer sb = new StringBuffer();
		// The recorder returns the query that was sent to playauth.php. It must contain
		// actiontype=21 followed directly by createno=.
		assertTrue(NetUtil.connectServer("http://127.0.0.1:18090/stub/recorded?path=/tv/playauth.php", sb));
		assertTrue(sb.toString(), sb.toString().contains("actiontype=21&createno="));
	}

	@Test
	public void cardReplyKeepsPtypeAndUsefulLife() throws Exception {
		GetCardNoResultParser p = new GetCardNoResultParser();
		p.setInputStream(new ByteArrayInputStream(("<response><status>0</status><cardno>ab</cardno>"
				+ "<ptype>1</ptype><usefullife>30</usefullife></response>").getBytes("UTF-8")));
		// ptype and usefullife are each read from their own element in the reply.
		assertEquals("1", p.getResult().getPtype());
		assertEquals("30", p.getResult().getUsefullife());
	}
}
