/*
 * A process-wide singleton sends statistics requests on one background thread, in the order they
 * were queued. init creates the executor only when none exists, and release shuts it down and
 * clears the field. These two methods and send all hold the instance lock, so send sees either the
 * live executor or null. The public report methods log and hand off to send, whose task calls
 * request and ignores the status it returns.
 */
package com.mirono.statistics.report;

import android.content.Context;

import com.mirono.statistics.config.Config;
import com.mirono.statistics.util.StringPrint;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends statistics on one worker thread, started by init and stopped by release; replies are
 * read and dropped. Reports made before init or after release are dropped.
 */
public class ReportManager {

	private static ReportManager instance = new ReportManager();

	private ExecutorService worker;

	private ReportManager() {
	}

	public static ReportManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context) {
		StringPrint.print("ReportManager init");
		if (worker == null) {
			worker = Executors.newSingleThreadExecutor();
		}
	}

	public synchronized void release() {
		StringPrint.print("ReportManager release");
		if (worker != null) {
			// shutdown still runs reports already queued; clearing the field makes later sends
			// drop instead of failing on a shut-down executor.
			worker.shutdown();
			worker = null;
		}
	}

	public void doGetReport(final String url) {
		StringPrint.print("ReportManager doGetReport " + url);
		send(url, null);
	}

	public void doPostReport(final String url, final String body) {
		StringPrint.print("ReportManager doPostReport " + url + " " + body);
		send(url, body);
	}

	private synchronized void send(final String url, final String body) {
		if (worker == null) {
			StringPrint.print("ReportManager not initialised, report dropped");
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				request(url, body);
			}
		});
	}

	/**
	 * GET when body is null, else POST of the JSON body; returns the HTTP status or -1.
	 */
	private int request(String url, String body) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(Config.connectTimeou);
			con.setReadTimeout(Config.readTimeout);
			if (body != null) {
				byte[] bytes = body.getBytes("UTF-8");
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = con.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int code = con.getResponseCode();
			// At 400 and above getInputStream throws, so the error stream is drained instead; it
			// can be null when the reply has no body.
			InputStream in = code < 400 ? con.getInputStream() : con.getErrorStream();
			if (in != null) {
				byte[] buf = new byte[1024];
				while (in.read(buf) > 0) {
				}
				in.close();
			}
			StringPrint.print("ReportManager " + url + " -> " + code);
			return code;
		} catch (Exception e) {
			StringPrint.print("ReportManager report failed " + url + " " + e);
			return -1;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}
