/*
 * Checks terminal and app info reporting through ReportManager and StatisticsTerminalInfoService
 * against the local daemons. The terminal report must carry the user's hid, the app version and
 * the proxy version, and an app info report with the SDK version must follow. The anonymous
 * callback writes whatever reBack receives into a one-slot array, which each test presets and then
 * reads after the call.
 */
package com.mirono.statistics.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.ap.AuthManager;
import com.mirono.android.client.UpAndAu.Recorded;
import com.mirono.statistics.reback.StatisticsTerminalInfoBack;
import com.vo.sdk.report.ReportManager;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(SdkRunner.class)
public class StatisticsTerminalInfoServiceTest {

	/**
	 * A one-slot array, so the anonymous callback can hand a value back to the test.
	 */
	private final String[] result = new String[1];
	private final StatisticsTerminalInfoBack back = new StatisticsTerminalInfoBack() {
		@Override
		public void reBack(String terminalInfo) {
			result[0] = terminalInfo;
		}
	};

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
	}

	@Test
	public void terminalThenAppInfoArriveWithUserDeviceAndProxy() throws Exception {
		// nanoTime makes the version unique, so the recorded count matches only this run's report.
		final String version = "2.0." + System.nanoTime();
		String hid = AuthManager.GetInstance().getUser().getHid();
		ReportManager.GetInstance().reportTerminalInfo(RuntimeEnvironment.getApplication(), version, "3.0.1");
		// the app info goes only after the terminal report was stored
		assertTrue(Recorded.waitFor(10000, () -> Recorded.count("/stat/terminal?type=appinfo", version) == 1));
		String sent = Recorded.get("/stat/terminal?type=terminal");
		assertTrue(sent, sent.contains("\"hid\":\"" + hid + "\""));
		assertTrue(sent, sent.contains("\"appversion\":\"" + version + "\""));
		assertTrue(sent, sent.contains("\"proxyversion\":\"2.0.1-stub\""));
		assertTrue(Recorded.get("/stat/terminal?type=appinfo").contains("\"sdkversion\":\"3.0.1\""));
		result[0] = null;
		StatisticsTerminalInfoService.getInstance().transferAppinfoReportMessage("", "2.5.0", "1.1.0", "3.0.2", "0", back);
		// Asserted right after the call, so reBack must already have run before
		// transferAppinfoReportMessage returned.
		assertEquals("0", result[0]);
	}

	@Test
	public void unreachableStatServerAnswersNull() {
		// Preset to "x" so that assertNull passes only if reBack was actually called with null.
		result[0] = "x";
		// Nothing listens on loopback port 1, so the connection to the stat server fails.
		StatisticsTerminalInfoService.getInstance().initBasicData("http://127.0.0.1:1/stat/terminal", "-1", "2.0", "",
				RuntimeEnvironment.getApplication(), back, null);
		assertNull(result[0]);
	}
}
