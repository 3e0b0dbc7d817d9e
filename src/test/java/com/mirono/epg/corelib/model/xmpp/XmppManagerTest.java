/*
 * Covers two XMPP manager singletons, the epg one and the same-named one in
 * com.cylalor.tv.common.xmpp. It checks user lookup by uid and delivery of sent messages to
 * registered listeners. The asserts run straight after each send without waiting, so delivery
 * happens within sendMessage. Adding and removing listeners around sends therefore decides what
 * each listener receives.
 */
package com.mirono.epg.corelib.model.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.AuthManager;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(SdkRunner.class)
public class XmppManagerTest {

	@Test
	public void userLookupAndMessageToAddedListener() {
		assertTrue(Daemons.start());
		String uid = AuthManager.GetInstance().getUser().getUid();
		XmppUser user = XmppManager.getInstance().getXmppUser(uid);
		assertEquals("0", user.status);
		assertEquals(uid, user.uid);
		assertNotNull(user.pwd);
		// A second lookup for the same uid returns the same password, so repeated calls agree.
		assertEquals(user.pwd, XmppManager.getInstance().getXmppUser(uid).pwd);

		final List<Message> got = new ArrayList<Message>();
		XmppManager.XmppListener l = new XmppManager.XmppListener() {
			@Override
			public void recevie(Message msg) {
				got.add(msg);
			}
		};
		XmppManager.getInstance().addListenr(l);
		Message m = new Message("tv@example", "hello");
		XmppManager.getInstance().sendMessage(m);
		// Once removed, the listener misses "again", so got holds only "hello".
		XmppManager.getInstance().removeListener(l);
		XmppManager.getInstance().sendMessage(new Message("tv@example", "again"));
		assertEquals(1, got.size());
		assertEquals("hello", got.get(0).getBody());
	}

	@Test
	public void twinListenerMayLeaveWhileHandlingAMessage() {
		final com.cylalor.tv.common.xmpp.XmppManager twin = com.cylalor.tv.common.xmpp.XmppManager.getInstance();
		final List<String> got = new ArrayList<String>();
		twin.addListenr(new com.cylalor.tv.common.xmpp.XmppManager.XmppListener() {
			@Override
			public void recevie(Message msg) {
				got.add("first " + msg.getBody());
				// The first listener removes itself during delivery of "one", and the second must
				// still receive that same message.
				twin.removeListener(this);
			}
		});
		twin.addListenr(new com.cylalor.tv.common.xmpp.XmppManager.XmppListener() {
			@Override
			public void recevie(Message msg) {
				got.add("second " + msg.getBody());
			}
		});
		try {
			twin.sendMessage(new Message("tv@example", "one"));
			twin.sendMessage(new Message("tv@example", "two"));
		} finally {
			// The no-argument removeListener runs after both sends, even if one throws, as cleanup
			// for this test's listeners.
			twin.removeListener();
		}
		// The order shows that the first listener heard only "one" and the second heard both
		// messages.
		assertEquals(Arrays.asList("first one", "second one", "second two"), got);
	}

	@Test
	public void twinLooksUpTheUserOnItsOwnService() {
		assertTrue(Daemons.start());
		// A uid containing a space is looked up on the twin's own service and comes back unchanged
		// in user.uid.
		XmppUser user = com.cylalor.tv.common.xmpp.XmppManager.getInstance()
				.getXmppUser("user 7");
		assertEquals("0", user.status);
		assertEquals("user 7", user.uid);
	}
}
