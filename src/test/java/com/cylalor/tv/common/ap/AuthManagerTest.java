/*
 * Exercises the singleton AuthManager once Daemons has started the daemons and the local HTTP
 * server on port 18090. The tests cover reading the user and URL list, building play URLs for
 * plain, http and live requests, and ad XML from an adurl. They also cover replies kept until
 * clear, shutdown, and a start that must fail. Each daemon test asserts that Daemons.start or
 * restart succeeded before it reads any AuthManager getter, since every later value comes from
 * those processes. One test pulls media through ProxyManager's port and compares the bytes with
 * AuthApi.media.
 */
package com.cylalor.tv.common.ap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivirel.BriviRel;
import com.vo.sdk.Config;
import com.vo.sdk.base.ConfigAuth;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import stubs.platform.AuthApi;

@RunWith(SdkRunner.class)
public class AuthManagerTest {

	@Test
	public void startsDaemonsThenUserAndUrlListReadBack() {
		// Every later assertion depends on the daemons being up, so a failed restart stops the
		// test here rather than at a confusing null.
		assertTrue(Daemons.restart());
		User user = AuthManager.GetInstance().getUser();
		assertEquals("0", user.getStatus());
		assertEquals("1", user.getOemid());
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		assertEquals("0", urlList.getStatus());
		// The expected pay-list URL is built from the hid and uid of the user just read, so the
		// user reply and the URL list must agree.
		assertEquals("http://127.0.0.1:18090/epg/paylist?oemid=1&hid=" + user.getHid() + "&uid="
				+ user.getUid(), urlList.getPayList());
		assertTrue(urlList.getXmppUser().endsWith("&uid="));
		assertTrue(AuthManager.GetInstance().getPortalUrl().startsWith("http://127.0.0.1:18090/portal?"));
		// The URL map's "account" entry must hold the same string as the URL list's account field.
		assertEquals(urlList.getAccount(), AuthManager.GetInstance().getUrlMap().getUrlMap().get("account"));
		assertTrue(ProxyManager.GetInstance().isProxyRunning());
	}

	@Test
	public void nonHttpPlayUrlIsPlayedThroughTheProxy() throws Exception {
		assertTrue(Daemons.start());
		Ad ad = AuthManager.GetInstance().getPlayUrl("m1001", "1", "f1", "p1", "0", "", null, null,
				null, null, null, null, null, null, null, null, null, "2.0", "4.0", null, null, null,
				null, null, null, null, null, null);
		assertEquals("0", ad.getStatus());
		// The play URL is passed as the failure message so a wrong scheme shows the actual value.
		assertTrue(ad.getPlayUrl(), ad.getPlayUrl().startsWith("p2p://"));
		assertTrue(ad.getAdxml().contains("<playurl>" + ad.getPlayUrl() + "</playurl>"));
		// wrapped as BaseStandard.getPlayUrl does
		String url = "http://127.0.0.1:" + ProxyManager.GetInstance().getProxyPort() + "/play?url='"
				+ ad.getPlayUrl() + "'&authport=" + AuthManager.GetInstance().getAuthPort();
		// The bytes served by the proxy must equal the media file exactly, so any truncation or
		// extra bytes fail here.
		assertArrayEquals(AuthApi.media("m1001_1.ts"), fetch(url));
	}

	@Test
	public void httpDownUrlIsTheLivePlayUrlAndLiveGetsLiveShow() {
		assertTrue(Daemons.start());
		// When an http down URL is supplied, it comes back unchanged as the play URL.
		Ad vod = AuthManager.GetInstance().getPlayUrl("m1", "1", "f1", "p1", "0",
				"http://127.0.0.1:18090/media/a.ts", "", "", "", "", "", "", "", "", "", "", "", "", "");
		assertEquals("http://127.0.0.1:18090/media/a.ts", vod.getPlayUrl());
		Ad live = AuthManager.GetInstance().getPlayUrl("1", "1", "cctv1_One", "1", "1000", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "");
		assertEquals("2", live.getIsLiveShow());
		assertTrue(live.getPlayUrl().startsWith("p2p://"));
	}

	@Test
	public void adXmlFromAdurlStaysInAdxmlWithoutChangingTheReplyFields() {
		assertTrue(Daemons.start());
		// The adurl points at the auth server's own /urlmap, so the ad XML is that document.
		String adurl = AuthManager.GetInstance().getAuthServer() + "/urlmap";
		Ad ad = AuthManager.GetInstance().getPlayUrl("m1", "1", "f1", "p1", "0", "", "1", null, null,
				null, null, null, null, null, "3.0", null, adurl, "2.0", "4.0", "", "", "", "", "", "",
				"", "1", "");
		// The fetched urlmap document lands inside adxml, while status and play URL stay as for a
		// request without adurl.
		assertTrue(ad.getAdxml().contains("<urlmap><status>0</status><url name="));
		assertEquals("0", ad.getStatus());
		assertTrue(ad.getPlayUrl().startsWith("p2p://"));
	}

	@Test
	public void answersAreKeptUntilClear() {
		assertTrue(Daemons.start());
		UrlList first = AuthManager.GetInstance().getUrlList();
		// Identity comparison: a second call must return the very same cached object, not an equal
		// copy.
		assertTrue(first == AuthManager.GetInstance().getUrlList());
		AuthManager.GetInstance().clear();
		UrlList second = AuthManager.GetInstance().getUrlList();
		// After clear the next call must build a new object, yet with the same account value.
		assertFalse(first == second);
		assertEquals(first.getAccount(), second.getAccount());
	}

	@Test
	public void exitStopsBothDaemons() {
		assertTrue(Daemons.start());
		Daemons.stop();
		// Daemons.stop must end both the proxy and the auth executable, and drop the cached user
		// and URL list.
		assertFalse(ProxyManager.GetInstance().isProxyRunning());
		assertEquals(0, BriviRel.isExeRunning(Config.GetInstance().getAUTH_FILE_NAME()));
		assertNull(AuthManager.GetInstance().getUser());
		assertNull(AuthManager.GetInstance().getUrlList());
	}

	@Test
	public void startWithoutDaemonFileFails() {
		// The ConfigAuth overrides only the daemon file name, using a name for which no file
		// exists, so startAuth must return false.
		AuthManager.GetInstance().init(new ConfigAuth() {
			@Override
			public String v_getAuthFileName() {
				return "nosuchdaemon";
			}
		}, RuntimeEnvironment.getApplication(), true);
		assertFalse(AuthManager.GetInstance().startAuth());
	}

	private static byte[] fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Asserting 200 first turns an error status into a test failure with the code, instead of
		// an IOException from getInputStream.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			assertNotNull(out);
			return out.toByteArray();
		}
	}
}
