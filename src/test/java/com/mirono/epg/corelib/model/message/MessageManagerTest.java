/*
 * Checks where MessageManager gets the card purchase hint. When the server is down, the hint comes
 * from the app's string resource; otherwise it is the server's text. The server's hint service is
 * switched off and back on through the uihint/down URL using NetUtil.connectServer.
 */
package com.mirono.epg.corelib.model.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.R;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;

// the manager keeps the server map once loaded: the server-down case runs first
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(SdkRunner.class)
public class MessageManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void a_cardPurchaseHintFromResourcesWhenServerIsDown() {
		assertTrue(Daemons.start());
		StringBuffer sb = new StringBuffer();
		assertTrue(NetUtil.connectServer("http://127.0.0.1:18090/stub/uihint/down?on=1", sb));
		MessageManager.GetInstance().getMessageInfo();
		// A failed fetch leaves the map null, which sends getCardPurchaseInfo to the resource
		// string.
		assertNull(MessageManager.GetInstance().getMap());
		assertEquals(context.getString(R.string.mymagic_cc_recharge_card_purchase_info),
				MessageManager.GetInstance().getCardPurchaseInfo(context));
		// Switched back on so that b_cardPurchaseHintFromServer gets the served text.
		assertTrue(NetUtil.connectServer("http://127.0.0.1:18090/stub/uihint/down?on=0", sb));
	}

	@Test
	public void b_cardPurchaseHintFromServer() {
		assertTrue(Daemons.start());
		MessageManager.GetInstance().getMessageInfo();
		assertEquals("Recharge cards are sold at the service hall (server text).",
				MessageManager.GetInstance().getCardPurchaseInfo(context));
	}
}
