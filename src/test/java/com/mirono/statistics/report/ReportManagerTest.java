/*
 * Sends play and ad reports through the ReportManager singleton and reads back with Recorded what
 * reached the local daemon. setUp starts the daemons and inits the manager, and tearDown releases
 * it. Each test tags its URLs with a nanoTime stamp so that Recorded.count matches only this run's
 * requests. Recorded.waitFor polls for up to 10000 ms for them to arrive.
 */
package com.mirono.statistics.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.AuthManager;
import com.mirono.android.client.UpAndAu.Recorded;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(SdkRunner.class)
public class ReportManagerTest {

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
		ReportManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		ReportManager.getInstance().release();
	}

	@Test
	public void playReportPostAndAdReportGetArrive() throws Exception {
		String stamp = String.valueOf(System.nanoTime());
		// The play report address comes from the auth manager's URL list, with the stamp appended
		// as a query parameter.
		final String play = AuthManager.GetInstance().getUrlList().getPlayReport() + "&action=session&stamp=" + stamp;
		ReportManager.getInstance().doPostReport(play, "{\"type\":\"session\",\"name\":\"player\"}");
		ReportManager.getInstance().doGetReport("http://127.0.0.1:18090/vad/report?bigtype=1&sessionid=" + stamp + "&amid=7");
		assertTrue(Recorded.waitFor(10000, () -> Recorded.count("/stat/play", stamp) == 1
				&& Recorded.count("/vad/report", stamp) == 1));
		// The recorded text has the URL ending in the stamp, then a newline, then the posted JSON
		// body.
		assertTrue(Recorded.get("/stat/play").contains("stamp=" + stamp + "\n{\"type\":\"session\",\"name\":\"player\"}"));
		assertTrue(Recorded.get("/vad/report").contains("GET /vad/report?bigtype=1&sessionid=" + stamp + "&amid=7"));
	}

	@Test
	public void reportsAfterReleaseAreDropped() throws Exception {
		// Released before sending, so the first GET goes out while the manager is down.
		ReportManager.getInstance().release();
		String stamp = String.valueOf(System.nanoTime());
		ReportManager.getInstance().doGetReport("http://127.0.0.1:18090/vad/report?sessionid=" + stamp);
		ReportManager.getInstance().init(RuntimeEnvironment.getApplication());
		ReportManager.getInstance().doGetReport("http://127.0.0.1:18090/vad/report?sessionid=" + stamp + "b");
		assertTrue(Recorded.waitFor(10000, () -> Recorded.count("/vad/report", stamp + "b") == 1));
		// The stamp is a substring of stamp + "b", so the one match is the later request, and the
		// report sent while released never arrived.
		assertEquals(1, Recorded.count("/vad/report", stamp));
	}
}
