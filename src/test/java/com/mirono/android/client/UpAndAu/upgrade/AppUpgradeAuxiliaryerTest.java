/*
 * Drives the upgrade check end to end. check() calls Upgrade.GetInstance().checkVersion, which
 * reaches AppUpgradeAuxiliaryer, and the outcome comes back through the Result callback; the tests
 * then read what the callback heard and the query the local server recorded. Two tests build
 * AppUpgradeAuxiliaryer directly, once against a port where nothing answers and once against a
 * one-off HttpServer that returns an empty UpdateInfo document, to show that both end in onError.
 * Every test waits with Recorded.waitFor because the callback can arrive after checkVersion
 * returns.
 */
package com.mirono.android.client.UpAndAu.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.User;
import com.mirono.android.client.UpAndAu.Recorded;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;
import com.vo.sdk.upgrade.Upgrade;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

/**
 * Upgrade.checkVersion as VPlay.checkVersion runs it: URL list and user from the auth daemon,
 * then AppUpgradeAuxiliaryer against the upgrade server stand-in.
 */
@RunWith(SdkRunner.class)
public class AppUpgradeAuxiliaryerTest {

	/** Records what the callback heard. */
	static class Result implements AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack {
		/**
		 * Set by whichever callback fires. Null means no callback has fired yet, which is what
		 * check() and the retry tests poll for. The fields are volatile so the polling thread sees
		 * the writes.
		 */
		volatile String what;
		volatile UpdateInfo info;
		volatile String error;

		@Override
		public void onError(String message) {
			what = "error";
			error = message;
		}

		@Override
		public void onHasUpgrade(UpdateInfo upinfo) {
			what = "has";
			info = upinfo;
		}

		@Override
		public void onNOUpgrade(UpdateInfo upinfo) {
			what = "no";
			info = upinfo;
		}
	}

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
	}

	/**
	 * Starts a check for the given version with an empty third argument, then polls up to 20
	 * seconds for any callback. The assertTrue fails the test if no callback comes.
	 */
	private Result check(String version) throws Exception {
		final Result r = new Result();
		Upgrade.GetInstance().checkVersion(RuntimeEnvironment.getApplication(), version, "", r);
		assertTrue(Recorded.waitFor(20000, () -> r.what != null));
		return r;
	}

	@Test
	public void olderVersionHasUpgradeWithDownloadUrl() throws Exception {
		Result r = check("2.0.9");
		assertEquals("has", r.what);
		assertEquals("2.1.0", r.info.getCurrentVersion());
		assertEquals("0", r.info.getDataResult().getResultCode());
		// The download URL must end with the apk path for 2.1.0, the same version reported by
		// getCurrentVersion.
		assertTrue(r.info.getDownloadUrl().endsWith("/upgrade/pkg/com.mirono.epg.corelib.model-2.1.0.apk"));
		User user = AuthManager.GetInstance().getUser();
		// The recorded query for the check endpoint must carry the version and the current user's
		// hid and uid, with sn and ip sent empty.
		String sent = Recorded.get("/upgrade/check/interface/appplatform_UpdateCheck_updateCheck.htm");
		assertTrue(sent, sent.contains("version=2.0.9&hid=" + user.getHid() + "&sn=&ip=&uid=" + user.getUid()
				+ "&upgradeModelVn=2.6.1"));
		assertTrue(sent, sent.contains("oemid=1&packagename=com.mirono.epg.corelib.model&appId=-1&"));
	}

	@Test
	public void currentVersionHasNoUpgrade() throws Exception {
		Result r = check("2.1.0");
		assertEquals("no", r.what);
		assertEquals("1", r.info.getDataResult().getResultCode());
		// When the version is already current, the result code is 1 and no download URL is given.
		assertNull(r.info.getDownloadUrl());
	}

	@Test
	public void serverNotAnsweringGivesErrorAfterTheRetries() throws Exception {
		final Result r = new Result();
		// Nothing listens on port 1 of the loopback address, so every attempt fails.
		AppUpgradeAuxiliaryer a = new AppUpgradeAuxiliaryer("http://127.0.0.1:1/upgrade", "1", "", "p", "1.0",
				"h", "u", null, r);
		a.checkVersion();
		assertTrue(Recorded.waitFor(30000, () -> r.what != null));
		assertEquals("error", r.what);
		assertEquals("服务器接口异常", r.error);
		// The counter ends at 2, so onError is reached only after a second attempt has failed.
		assertEquals(2, a.currentCheckCount);
	}

	@Test
	public void answerWithoutDataResultGivesErrorAfterTheRetries() throws Exception {
		// An UpdateInfo root with no DataResult inside is treated as a failure, not as "no
		// upgrade".
		HttpServer server = Recorded.serve("<?xml version=\"1.0\" encoding=\"UTF-8\"?><UpdateInfo></UpdateInfo>".getBytes("UTF-8"));
		try {
			final Result r = new Result();
			new AppUpgradeAuxiliaryer("http://127.0.0.1:" + server.getAddress().getPort() + "/upgrade", "1", "", "p",
					"1.0", "h", "u", null, r).checkVersion();
			assertTrue(Recorded.waitFor(30000, () -> r.what != null));
			assertEquals("error", r.what);
		} finally {
			// The server is stopped in finally so it is shut down even when an assertion fails.
			server.stop(0);
		}
	}
}
