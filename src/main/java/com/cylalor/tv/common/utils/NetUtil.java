package com.cylalor.tv.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP on the caller's thread and network state. A request succeeds on HTTP 200;
 * failures are logged and returned as false or null.
 */
public class NetUtil {
	/**
	 * Seconds; request multiplies by 1000, so 10 becomes 10000 ms.
	 */
	private static final int DEFAULT_TIMEOUT_SECONDS = 10;
	private static final String UTF8 = "UTF-8";

	/** GET; on success the reply body is appended to out. */
	public static boolean connectServer(String url, StringBuffer out) {
		return connectServer(url, out, 1, DEFAULT_TIMEOUT_SECONDS);
	}

	/** GET tried up to tryTimes times, connect and read timeouts in seconds. */
	public static boolean connectServer(String url, StringBuffer out, int tryTimes, int timeoutSeconds) {
		LogUtil.d("NetUtil-->connectServer-->" + url);
		// With tryTimes of 0 or less, no request is sent and the result is false. Retries follow
		// each other with no delay.
		for (int i = 0; i < tryTimes; i++) {
			String body = request(url, null, null, timeoutSeconds, timeoutSeconds);
			if (body != null) {
				// out is appended to, not cleared, so a reused buffer accumulates bodies.
				out.append(body);
				return true;
			}
		}
		return false;
	}

	/** GET tried up to tryTimes times; true when one answered HTTP 200. Timeouts in seconds. */
	public static boolean doGet(String url, int tryTimes, int connectTimeoutSeconds, int readTimeoutSeconds) {
		LogUtil.d("NetUtil-->doGet-->" + url);
		// Only success matters here; the body is read and discarded.
		for (int i = 0; i < tryTimes; i++) {
			if (request(url, null, null, connectTimeoutSeconds, readTimeoutSeconds) != null) {
				return true;
			}
		}
		return false;
	}

	/** Form POST; the reply body, or null on failure. */
	public static String doPost(String url, String params) {
		LogUtil.d("NetUtil-->doPost-->" + url + " params=" + params);
		// params is sent as given, so it must already be form-encoded. It is written as UTF-8
		// bytes.
		return request(url, params, "application/x-www-form-urlencoded",
				DEFAULT_TIMEOUT_SECONDS, DEFAULT_TIMEOUT_SECONDS);
	}

	/** POST of a JSON body (https as the URL says); on success the reply is appended to out. */
	public static boolean doPostWithHttps(String url, String params, StringBuffer out) {
		LogUtil.d("NetUtil-->doPostWithHttps-->" + url + " params=" + params);
		String body = request(url, params, "application/json;charset=UTF-8",
				DEFAULT_TIMEOUT_SECONDS, DEFAULT_TIMEOUT_SECONDS);
		if (body == null) {
			return false;
		}
		out.append(body);
		return true;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo needs the ACCESS_NETWORK_STATE permission. No active network gives
		// false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetWorkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	/** GET when postBody is null, else POST; the body of an HTTP 200 reply, else null. */
	private static String request(String url, String postBody, String contentType,
			int connectTimeoutSeconds, int readTimeoutSeconds) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// A timeout of 0 means HttpURLConnection waits indefinitely.
			conn.setConnectTimeout(connectTimeoutSeconds * 1000);
			conn.setReadTimeout(readTimeoutSeconds * 1000);
			if (postBody != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream os = conn.getOutputStream();
				os.write(postBody.getBytes(UTF8));
				os.close();
			}
			int code = conn.getResponseCode();
			// Any other code, including 204 and other 2xx codes, yields null. Redirects to the
			// same protocol are followed by HttpURLConnection before this point.
			if (code != HttpURLConnection.HTTP_OK) {
				LogUtil.d("NetUtil-->" + url + " answered " + code);
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at end of stream. With a non-empty buffer it never returns 0.
			while ((n = is.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			is.close();
			// The body is decoded as UTF-8 whatever charset the reply declares.
			return bos.toString(UTF8);
		} catch (Exception e) {
			// Every failure, including a malformed URL, a timeout or a write error, becomes null.
			LogUtil.e("NetUtil-->" + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
