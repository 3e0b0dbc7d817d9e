/*
 * Checks NetUtil's GET and POST helpers against a JDK HttpServer on a free port. Its /echo context
 * replies with the method, the query and the request body, so each test can see exactly what was
 * sent. Unknown paths get 404, and a port closed right after binding gives a refused connection.
 */
package com.cylalor.tv.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vo.sdk.testing.SdkRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(SdkRunner.class)
public class NetUtilTest {
	private HttpServer server;
	private String base;

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers "<method> <query> <body>"
		server.createContext("/echo", ex -> {
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream req = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// Reads the request body until the stream ends; a GET has none, so the echo then ends
			// in a trailing space.
			while ((n = in.read(buf)) > 0) {
				req.write(buf, 0, n);
			}
			byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " "
					+ req.toString("UTF-8")).getBytes("UTF-8");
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

	@Test
	public void getAppendsTheReply() {
		StringBuffer out = new StringBuffer();
		// The reply is appended to out, giving "GET mid=5 " for this request.
		assertTrue(NetUtil.connectServer(base + "/echo?mid=5", out, 1, 6));
		assertEquals("GET mid=5 ", out.toString());
		// /nothing has no context, so the 404 must make doGet return false.
		assertFalse(NetUtil.doGet(base + "/nothing", 2, 20, 10));
	}

	@Test
	public void postSendsTheBody() {
		// doPost returns the reply body as a string; here it shows the form body arrived
		// unchanged.
		assertEquals("POST a=1 uid=7&mid=9", NetUtil.doPost(base + "/echo?a=1", "uid=7&mid=9"));
		StringBuffer out = new StringBuffer();
		// Despite its name, doPostWithHttps is used here over plain http, and it appends the reply
		// to out.
		assertTrue(NetUtil.doPostWithHttps(base + "/echo?b=2", "{\"actid\":\"1\"}", out));
		assertEquals("POST b=2 {\"actid\":\"1\"}", out.toString());
	}

	@Test
	public void unreachableHostFails() throws Exception {
		// Binding and then closing a socket yields a port on which nothing listens.
		ServerSocket s = new ServerSocket(0);
		String dead = "http://127.0.0.1:" + s.getLocalPort() + "/x";
		s.close();
		StringBuffer out = new StringBuffer();
		assertFalse(NetUtil.connectServer(dead, out));
		// On failure nothing is appended to out, and doPost returns null.
		assertEquals("", out.toString());
		assertNull(NetUtil.doPost(dead, "a=1"));
	}
}
