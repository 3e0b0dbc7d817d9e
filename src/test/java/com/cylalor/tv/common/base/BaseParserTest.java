/*
 * Checks the shared parser behaviour through IntegralParser: parsing from a URL, parsing from an
 * input stream, and an HTTP error thrown to the caller. A JDK HttpServer on a free port answers
 * /signin with a result document whose totalscore is a request counter, so every fetch gives a
 * distinct value. The server is created before each test and stopped after it.
 */
package com.cylalor.tv.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mirono.epg.corelib.model.integral.Integral;
import com.mirono.epg.corelib.model.integral.IntegralParser;
import com.sun.net.httpserver.HttpServer;
import com.vo.sdk.testing.SdkRunner;

import java.io.ByteArrayInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SdkRunner.class)
public class BaseParserTest {
	private HttpServer server;
	private String base;
	/**
	 * Incremented on the server's handler thread and read on the test thread, hence atomic.
	 */
	private final AtomicInteger hits = new AtomicInteger();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// each request gets its own count as totalscore
		server.createContext("/signin", ex -> {
			// The first request gets totalscore "1", the second "2", and so on.
			byte[] body = xml("0", "签到成功", String.valueOf(hits.incrementAndGet())).getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Builds a result document with status, resultdesc and totalscore, all inserted unescaped.
	 */
	private static String xml(String status, String desc, String total) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><status>" + status
				+ "</status><resultdesc>" + desc + "</resultdesc><totalscore>" + total
				+ "</totalscore></result>";
	}

	@Test
	public void setUrlFetchesAndParsesOnEveryCall() throws Exception {
		IntegralParser parser = new IntegralParser();
		parser.setUrl(base + "/signin?uid=1");
		Integral first = parser.getIntegral();
		assertEquals("0", first.getStatus());
		assertEquals("签到成功", first.getMessage());
		assertEquals("1", first.getTotalscore());

		// The same URL again must cause a new request and a new parse: totalscore "2" and two hits
		// show nothing was reused.
		parser.setUrl(base + "/signin?uid=1");
		assertEquals("2", parser.getIntegral().getTotalscore());
		assertEquals(2, hits.get());
	}

	@Test
	public void setInputStreamParsesFromStartDocument() throws Exception {
		IntegralParser parser = new IntegralParser();
		parser.setInputStream(new ByteArrayInputStream(xml("1", "失败", "7").getBytes("UTF-8")));
		assertEquals("1", parser.getIntegral().getStatus());
		assertEquals("失败", parser.getIntegral().getMessage());
		assertEquals("7", parser.getIntegral().getTotalscore());
	}

	@Test
	public void httpErrorIsThrownToTheCaller() {
		IntegralParser parser = new IntegralParser();
		try {
			// No context is registered for /missing, so the server answers 404 and setUrl must
			// throw.
			parser.setUrl(base + "/missing");
			fail("404 must throw");
		} catch (Exception expected) {
		}
		// A failed fetch leaves no parsed result behind.
		assertEquals(null, parser.getIntegral());
	}
}
