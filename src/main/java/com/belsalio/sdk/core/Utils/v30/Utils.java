/*
 * Shared helpers: a blocking HTTP GET with 10 s timeouts that returns null on any failure, and
 * bitmap loading from http or file paths. There is also an async loader that delivers its result
 * on the main thread. Two small helpers format seconds and map nine-grid positions to gravity.
 */
package com.belsalio.sdk.core.Utils.v30;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.belsalio.sdk.core.Config;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

public class Utils {

	/** Seconds as HH:mm:ss. */
	public static String secondToString(int seconds) {
		// secondToString(3725) gives 01:02:05. Hours do not wrap at 24, so 90000 gives 25:00:00.
		int h = seconds / 3600;
		int m = seconds % 3600 / 60;
		int s = seconds % 60;
		return String.format("%02d:%02d:%02d", h, m, s);
	}

	/** GET on the caller's thread; null on failure. */
	public static byte[] httpGetBytes(String url) {
		Lg.d("Utils , httpGetBytes() , url = " + url);
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(Config.TIME_OUT);
			conn.setReadTimeout(Config.TIME_OUT);
			// Any status other than 200 is treated as failure and yields null.
			if (conn.getResponseCode() != 200) {
				Lg.e("Utils , httpGetBytes() , code = " + conn.getResponseCode());
				return null;
			}
			return readAll(conn.getInputStream());
		} catch (Exception e) {
			Lg.e("Utils , httpGetBytes() , " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public static String httpGet(String url) {
		byte[] b = httpGetBytes(url);
		return b == null ? null : new String(b, Charset.forName("UTF-8"));
	}

	/** Image from an http URL or a local file path; null on failure. */
	public static Bitmap loadBitmap(String source) {
		try {
			byte[] b;
			if (source.startsWith("http")) {
				b = httpGetBytes(source);
			} else {
				b = readAll(new FileInputStream(source.startsWith("file://") ? source.substring(7) : source));
			}
			return b == null ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
		} catch (Exception e) {
			Lg.e("Utils , loadBitmap() , " + e);
			return null;
		}
	}

	/** Result of an image loaded off the main thread, given on the main thread (null on failure). */
	public interface ImageCallback {
		void onImage(Bitmap bitmap);
	}

	public static void loadBitmapAsync(final String source, final ImageCallback callback) {
		// The handler is made on the calling thread before the worker starts, and it is bound to
		// the main looper, so the callback always runs on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A null source skips loading, but the callback is still called, with null.
				final Bitmap b = source == null ? null : loadBitmap(source);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImage(b);
					}
				});
			}
		}).start();
	}

	/** Gravity of a nine-grid cell: 1 top left .. 9 bottom right. */
	public static int gravityOf(int position) {
		if (position < 1 || position > 9) {
			return Gravity.CENTER;
		}
		int[] v = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
		int[] h = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
		// gravityOf(6): (6-1)/3 = 1 gives CENTER_VERTICAL and (6-1)%3 = 2 gives RIGHT. Any value
		// outside 1..9 gives CENTER.
		return v[(position - 1) / 3] | h[(position - 1) % 3];
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}
}
