/*
 * Runs the upgrade-module parsers against the server on port 18090 and the proxy daemon on port
 * 5656. The help, about and feedback URLs come from AuxiliaryConstants templates, whose
 * placeholders fill replaces with fixed values before each parser fetches and parses the reply.
 * Daemons are started before each test.
 */
package com.mirono.android.client.UpAndAu.model.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.model.AboutInfo;
import com.mirono.android.client.UpAndAu.model.FeedBackOptionInfo;
import com.mirono.android.client.UpAndAu.model.HelpInfo;
import com.mirono.android.client.UpAndAu.model.LocalProxyInfo;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;
import java.util.Map;

@RunWith(SdkRunner.class)
public class ParsersTest {

	private static final String HOST = "http://127.0.0.1:18090/upgrade/";

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
	}

	private static String fill(String template, String type) {
		// For example, a template containing "type=TYPE&oemid=OEMID" becomes "type=2&oemid=1" when
		// type is "2".
		return template.replace("TYPE", type).replace("OEMID", "1").replace("PACKAGENAME", "p")
				.replace("VERSION", "2.0").replace("UID", "u").replace("HID", "h").replace("APPID", "-1");
	}

	@Test
	public void helpAndAboutTexts() {
		HelpInfo help = new HelpInfoParser().ParseUrl(fill(AuxiliaryConstants.getHelpUrl(HOST + "help"), "2"));
		assertEquals("2", help.getType());
		assertEquals("0", help.getDataResult().getResultCode());
		assertEquals("ok", help.getDataResult().getResultText());
		assertTrue(help.getIntroduction().startsWith("Favourites and resume points"));
		// Type "9" must give result code "1" and no introduction at all, not an empty one.
		AboutInfo about = new AboutInfoParser().ParseUrl(fill(AuxiliaryConstants.getAboutUrl(HOST + "about"), "9"));
		assertEquals("1", about.getDataResult().getResultCode());
		assertNull(about.getIntroduction());
	}

	@Test
	public void feedbackOptionsInOrder() {
		// An empty type still yields the three options in document order; index 1 is code "102".
		FeedBackOptionInfo info = new FeedBackOptionParser().ParseUrl(fill(AuxiliaryConstants.getFeedBackOptionsUrl(HOST + "feedback"), ""));
		assertEquals("0", info.getDataResult().getResultCode());
		assertEquals(3, info.getOptionArray().size());
		assertEquals("102", info.getOptionArray().get(1).code);
		assertEquals("Sound out of sync", info.getOptionArray().get(1).text);
	}

	@Test
	public void interfaceUrlListHasEveryEntry() {
		// The pull parser gives one map per entry with "name" and "url" keys, in document order.
		List<Map<String, String>> list = new IntfaceUrlParser().ParseUrlByPull(HOST + "intface");
		assertEquals(3, list.size());
		assertEquals("search", list.get(1).get("name"));
		assertEquals("http://127.0.0.1:18090/search/all", list.get(1).get("url"));
	}

	@Test
	public void localProxyInfoFromTheProxyDaemon() {
		// The info comes from the proxy daemon's own port, so only the presence of each field is
		// checked.
		LocalProxyInfo info = MironoData.getInstance().parserLocalProxyInfo("http://127.0.0.1:5656/info");
		assertNotNull(info.getVersion());
		assertNotNull(info.getRealtimeSpeed());
		assertNotNull(info.getAverageSpeed());
	}
}
