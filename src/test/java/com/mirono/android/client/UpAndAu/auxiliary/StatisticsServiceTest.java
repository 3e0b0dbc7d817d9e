/*
 * Sends reports through StatisticsService to the server on port 18090. It then reads back what
 * arrived via Recorded.get on /upgrade/report, or checks the returned result. Daemons are started
 * and the singleton service is fetched before each test.
 */
package com.mirono.android.client.UpAndAu.auxiliary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirono.android.client.UpAndAu.Recorded;
import com.mirono.android.client.UpAndAu.model.DataResult;
import com.mirono.android.client.UpAndAu.model.ReportInfo;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(SdkRunner.class)
public class StatisticsServiceTest {

	/**
	 * A fixed report URL whose query sets oemid 1 and appId -1; the tests that use it pass it
	 * unchanged.
	 */
	private static final String URL = "http://127.0.0.1:18090/upgrade/report?oemid=1&packagename=p&uid=u&hid=h&appId=-1";

	private StatisticsService service;

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
		service = StatisticsService.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void downloadFailReportArrivesWithItsErrorBody() throws Exception {
		// The error text contains < and >, which must arrive escaped inside the XML body.
		service.downloadFaileReport("-1", "demo", "2.0", "404", "no <file>", "h7", "1", "p", "u", URL);
		String sent = Recorded.get("/upgrade/report");
		assertTrue(sent, sent.contains("<ReportInfo type=\"updateDownload\" value=\"downloadFaile\" oemid=\"1\" hid=\"h7\""));
		// The recorded body must show the escaped text and the error code as the erroCode
		// attribute.
		assertTrue(sent, sent.contains("<DownloadFailInfo erroCode=\"404\">no &lt;file&gt;</DownloadFailInfo></ReportInfo>"));
	}

	@Test
	public void clientBehaviourReportReturnsTheServerResult() throws Exception {
		ReportInfo info = new ReportInfo();
		info.setType("clientBehavior");
		info.setValue("openDetail");
		List<ReportInfo> list = new ArrayList<ReportInfo>();
		list.add(info);
		// The same entry added twice gives "received 2", so the service must send every list
		// entry, duplicates included.
		list.add(info);
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		attrs.put("page", "detail");
		DataResult result = service.reportClientHehaviorInfo(list, attrs, URL);
		assertEquals("0", result.getResultCode());
		assertEquals("received 2", result.getResultText());
		assertTrue(Recorded.get("/upgrade/report").contains("<ClientHehaviorInfo page=\"detail\"><ReportInfo type=\"clientBehavior\""));
	}

	@Test
	public void upgradeReportToAMissingServiceGivesNull() {
		List<ReportInfo> list = new ArrayList<ReportInfo>();
		list.add(new ReportInfo());
		// /upgrade/none is not served, so the report yields null instead of a result.
		assertNull(service.reportUpgradeInfo(list, "http://127.0.0.1:18090/upgrade/none?x=1"));
	}
}
