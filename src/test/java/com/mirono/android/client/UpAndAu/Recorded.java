package com.mirono.android.client.UpAndAu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

/**
 * Test helper: requests the platform stand-in recorded, waiting while the main looper runs, and a
 * local server with one answer.
 */
public class Recorded {

	/** Recorded requests whose path starts with prefix, one a line. */
	public static String get(String prefix) throws Exception {
		// The prefix is URL-encoded because it travels as a query value.
		HttpURLConnection con = (HttpURLConnection) new URL("http://127.0.0.1:18090/stub/recorded?path="
				+ URLEncoder.encode(prefix, "UTF-8")).openConnection();
		InputStream in = con.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** Lines recorded under prefix that contain text. */
	public static int count(String prefix, String text) throws Exception {
		int c = 0;
		// One recorded request per line.
		for (String line : get(prefix).split("\n")) {
			if (line.contains(text)) {
				c++;
			}
		}
		return c;
	}

	/** Idles the main looper until done answers true or the time is up; returns the last answer. */
	public static boolean waitFor(long ms, Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			// Idles before every check, so callbacks posted to the main thread have run.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return true;
			}
			// The deadline is tested after the check, so done is called at least once even when ms
			// is 0.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			Thread.sleep(50);
		}
	}

	/** A started server on a free local port that answers every request with body. */
	public static HttpServer serve(final byte[] body) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same body with status 200 and a fixed length.
		server.createContext("/", ex -> {
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		return server;
	}
}
