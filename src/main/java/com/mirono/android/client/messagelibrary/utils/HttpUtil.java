/*
 * Sends blocking HTTP POST and GET requests through HttpURLConnection and returns the response
 * body stream only for status 200, or null otherwise. Each request stores its connection in a
 * shared instance field. The caller should pass the returned stream to closeInputStream on the
 * same instance before starting another request, because that method closes the stream and
 * disconnects the stored connection. Errors are printed and produce null. writeString separately
 * encodes a string with DataOutputStream.writeUTF.
 */
package com.mirono.android.client.messagelibrary.utils;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpUtil {

	private static final String TAG = "HttpUtil";

	public static final String REQUEST_MEEHOD_POST = "POST";
	public static final String REQUEST_MEEHOD_GET = "GET";
	public static final int defaultConnectTimeou = 5000;
	public static final int defaultReadTimeout = 30000;

	public static final String Encoding_UTF8 = "utf-8";
	/**
	 * Holds only the most recently opened connection, and each doPost or doGet overwrites it.
	 */
	HttpURLConnection httpurlconnection = null;

	public InputStream doPost(String urlStr, String params, int connectTimeou,
			int readTimeout, Bundle otherParams) {
		Logger.debug(
				TAG,
				"doPost : url:" + urlStr + "|params:" + params
						+ "|connectTimeou:" + connectTimeou + "|readTimeout:"
						+ readTimeout);

		// Negative values fall back to the defaults, while zero passes through, and
		// HttpURLConnection treats zero as no timeout.
		if (connectTimeou < 0) {
			connectTimeou = defaultConnectTimeou;
		}

		if (readTimeout < 0) {
			readTimeout = defaultReadTimeout;
		}

		InputStream is = null;
		URL url = null;

		try {
			// params must be non-null, because a NullPointerException here is not among the caught
			// exceptions.
			byte[] requestStringBytes = params.getBytes(Encoding_UTF8);

			url = new URL(urlStr );
			httpurlconnection = (HttpURLConnection) url.openConnection();

			httpurlconnection.setConnectTimeout(connectTimeou);
			httpurlconnection.setReadTimeout(readTimeout);

			httpurlconnection.setDoInput(true);
			httpurlconnection.setDoOutput(true);
			httpurlconnection.setUseCaches(false);

			httpurlconnection.setRequestMethod(REQUEST_MEEHOD_POST);

			// The length is the UTF-8 byte count, not the character count, so a two-character
			// Chinese string gives 6.
			httpurlconnection.setRequestProperty("Content-length", "" + requestStringBytes.length);  
			httpurlconnection.setRequestProperty("Content-Type","application/octet-stream");  
			httpurlconnection.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			// The body must be fully written and closed before getResponseCode, which completes
			// the exchange.
			OutputStream outputStream = httpurlconnection.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();

			int code = httpurlconnection.getResponseCode();
			// Any other code, including another 2xx, leaves is null, but the connection still
			// stays in the field.
			if (code == HttpURLConnection.HTTP_OK) {
				is = httpurlconnection.getInputStream();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

		}
		return is;
	}

    public static byte[] writeString(String string)
    {
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        byte[] postdata = null;
        
        try
        {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(bos);
            // writeUTF adds a two-byte length prefix, so "hi" becomes 4 bytes: 0, 2, 'h', 'i'.
            // Encodings longer than 65535 bytes throw, and the method returns null.
            dos.writeUTF(string);
            dos.flush();
            dos.close();
            postdata = bos.toByteArray();
            bos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return postdata;
    }
	
	public InputStream doGet(String urlStr, String params, int connectTimeou,
			int readTimeout, Bundle otherParams) {
		Logger.debug(
				TAG,
				"doGet : url:" + urlStr + "|params:" + params
						+ "|connectTimeou:" + connectTimeou + "|readTimeout:"
						+ readTimeout);
		if (connectTimeou < 0) {
			connectTimeou = defaultConnectTimeou;
		}

		if (readTimeout < 0) {
			readTimeout = defaultReadTimeout;
		}

		URL url = null;
		InputStream is = null;
		try {

			// Joins with "&", so urlStr should already carry a query: "p?a=1" plus "b=2" gives
			// "p?a=1&b=2".
			if(StringUtil.isNotNull(params)){
				urlStr = urlStr + "&" + params;
			}
			url = new URL(urlStr );

			httpurlconnection = (HttpURLConnection) url.openConnection();

			httpurlconnection.setConnectTimeout(connectTimeou);
			httpurlconnection.setReadTimeout(readTimeout);

			int code = httpurlconnection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				is = httpurlconnection.getInputStream();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

		}
		return is;
	}

	public void closeInputStream(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// Disconnects whatever connection this instance opened last, even if is came from an
		// earlier call.
		if (httpurlconnection != null) {
			httpurlconnection.disconnect();
		}
	}
}
