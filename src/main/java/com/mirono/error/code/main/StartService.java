package com.mirono.error.code.main;

import com.mirono.error.code.container.BaseConfig;
import com.mirono.error.code.log.ILog;
import com.mirono.error.code.pojo.ErrorCodeOemPojo;
import com.mirono.error.code.ser.ErrorCodeQuerySer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Starts the error-code service: loads the OEM's error-code table from the server; lookups are
 * then answered from it by ErrorCodeQuerySer.
 */
public class StartService {
	/**
	 * Created eagerly; start may be called again, and each successful load replaces the table.
	 */
	private static StartService instance = new StartService();

	private StartService() {
	}

	public static StartService getInstance() {
		return instance;
	}

	/**
	 * @param serverUrl  error-code server
	 * @param host       query host, sent with the request
	 * @param oemInfo    JSON list of {oemInfo, oemType}
	 * @param appType    application type code
	 * @param log        log sink, may be null
	 * @param reserved   not used
	 * @param retryCount further attempts after a failed load
	 * @param loadNow    load the table on this thread; otherwise on a background thread
	 * @param debug      log each loaded entry
	 * @return whether the service is ready (table loaded, or loading deferred)
	 */
	public boolean start(String serverUrl, String host, String oemInfo, String appType, final ILog log,
			Object reserved, final int retryCount, boolean loadNow, final boolean debug) {
		final String url;
		try {
			// serverUrl is a plain prefix, so it must end where "query" can follow; appType is
			// appended unencoded.
			url = serverUrl + "query?host=" + URLEncoder.encode(host, "UTF-8") + "&oeminfo="
					+ URLEncoder.encode(oemInfo, "UTF-8") + "&apptype=" + appType;
		} catch (Exception e) {
			// A failure while building the URL returns false before any thread is started.
			return false;
		}
		if (!loadNow) {
			new Thread() {
				@Override
				public void run() {
					load(url, log, retryCount, debug);
				}
			}.start();
			// true here means only that the load thread started; its result is not reported.
			return true;
		}
		return load(url, log, retryCount, debug);
	}

	/**
	 * Fetches the table and hands it to ErrorCodeQuerySer; false when no table came back.
	 */
	private static boolean load(String url, ILog log, int retryCount, boolean debug) {
		// retryCount 2 gives three attempts, with no pause between them.
		for (int i = 0; i <= retryCount; i++) {
			try {
				List<ErrorCodeOemPojo> table = parse(fetch(url));
				if (debug && log != null) {
					for (ErrorCodeOemPojo p : table) {
						log.debug("errorcode " + p.getApkCode() + " -> " + p.getErrorCode());
					}
				}
				// The table is replaced only after a full parse; a failed attempt keeps the
				// previous one.
				ErrorCodeQuerySer.setTable(table);
				return true;
			} catch (Exception e) {
				if (log != null) {
					log.error("errorcode table load failed: " + url, e);
				}
			}
		}
		return false;
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(BaseConfig.ERRORCODE.getReadTimeout());
		conn.setReadTimeout(BaseConfig.ERRORCODE.getReadTimeout());
		try {
			// A non-200 reply counts as a failed attempt.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("http " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	// {"status":"0","list":[{"apkcode","othercode","errorcode","message"}]}
	private static List<ErrorCodeOemPojo> parse(String json) throws Exception {
		JSONObject o = new JSONObject(json);
		// Any status but "0" fails the attempt.
		if (!"0".equals(o.getString("status"))) {
			throw new Exception("status " + o.getString("status"));
		}
		JSONArray list = o.getJSONArray("list");
		List<ErrorCodeOemPojo> table = new ArrayList<ErrorCodeOemPojo>();
		for (int i = 0; i < list.length(); i++) {
			JSONObject e = list.getJSONObject(i);
			// apkcode and errorcode are required (getString throws); othercode and message become
			// "" when absent.
			table.add(new ErrorCodeOemPojo(e.getString("apkcode"), e.optString("othercode"),
					e.getString("errorcode"), e.optString("message")));
		}
		return table;
	}
}
