/*
 * Sends blocking HTTP GET and POST requests with HttpURLConnection. The response body stream is
 * returned only for status 200; any other status, or a URL or I/O error, gives null. The latest
 * request's connection is kept in an instance field, so the caller reads the stream and then calls
 * closeInputStream, which closes the stream and disconnects that connection. One instance
 * therefore serves one request at a time, and writeString separately encodes a string in
 * DataOutputStream's length-prefixed form.
 */
package com.mirono.android.client.UpAndAu.util;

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
	public static final String REQUEST_MEEHOD_POST = "POST";
	public static final String REQUEST_MEEHOD_GET = "GET";
	public static final int defaultConnectTimeou = 30 * 1000;
	public static final int defaultReadTimeout = 30 * 1000;
	public static final String Encoding_UTF8 = "utf-8";
	private static final String TAG = "HttpUtil";
	/**
	 * Overwritten by every doGet and doPost call; closeInputStream disconnects whichever
	 * connection it holds at that moment.
	 */
	HttpURLConnection httpurlconnection = null;

	/**
	 * post 请求动作
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            参数
	 * @param connectTimeou
	 *            连接超时时间，设置为-1采用缺省时间
	 * @param readTimeout
	 *            读取超时时间，设置为-1采用缺省时间
	 * @param otherParams
	 *            可以扩展其他用途参数
	 */
	public InputStream doPost(String url, String params, int connectTimeou,
			int readTimeout, Bundle otherParams) {
		Logger.debug(TAG, "doPost : url:" + url + "|params:" + params
				+ "|connectTimeou:" + connectTimeou + "|readTimeout:"
				+ readTimeout);

		// Only negative values fall back to 30 seconds. A value of 0 is passed through, and
		// HttpURLConnection treats 0 as no timeout.
		if (connectTimeou < 0) {
			connectTimeou = defaultConnectTimeou;
		}
		if (readTimeout < 0) {
			readTimeout = defaultReadTimeout;
		}
		InputStream is = null;
		URL requestUrl = null;
		try {
			// A null params throws NullPointerException here, which neither catch clause handles.
			// The byte count computed here is sent as Content-length.
			byte[] requestStringBytes = params.getBytes(Encoding_UTF8);
			requestUrl = new URL(url);
			httpurlconnection = (HttpURLConnection) requestUrl.openConnection();
			httpurlconnection.setConnectTimeout(connectTimeou);
			httpurlconnection.setReadTimeout(readTimeout);

			httpurlconnection.setDoInput(true);
			httpurlconnection.setDoOutput(true);
			httpurlconnection.setUseCaches(false);
			httpurlconnection.setRequestMethod(REQUEST_MEEHOD_POST);

			httpurlconnection.setRequestProperty("Content-length", ""
					+ requestStringBytes.length);
			httpurlconnection.setRequestProperty("Content-Type",
					"application/octet-stream");
			httpurlconnection.setRequestProperty("Connection", "Keep-Alive");

			// The body must be written and the stream closed before getResponseCode, which sends
			// the request and reads the status.
			OutputStream outputStream = httpurlconnection.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();

			int responseCode = httpurlconnection.getResponseCode();
			// Any status other than 200, including other 2xx codes, yields null and the body is
			// not read.
			if (responseCode == 200) {
				is = httpurlconnection.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;

	}

	/**
	 * 字符串转byte[]
	 */
	public static byte[] writeString(String string) {
		ByteArrayOutputStream bos = null;
		DataOutputStream dos = null;
		byte[] postdata = null;
		try {
			bos = new ByteArrayOutputStream();
			dos = new DataOutputStream(bos);
			// writeUTF writes a two-byte length followed by modified UTF-8, so "ab" becomes the
			// bytes 0, 2, 'a', 'b'. A null string, or one whose encoding exceeds 65535 bytes,
			// throws, and the method returns null.
			dos.writeUTF(string);
			dos.flush();
			dos.close();
			postdata = bos.toByteArray();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return postdata;
	}

	/**
	 * get 请求动作
	 * 
	 * @param url
	 *            请求地址
	 * @param params
	 *            参数
	 * @param connectTimeou
	 *            连接超时时间，设置为-1采用缺省时间
	 * @param readTimeout
	 *            读取超时时间，设置为-1采用缺省时间
	 * @param otherParams
	 *            可以扩展其他用途参数
	 */
	public InputStream doGet(String url, String params, int connectTimeou,
			int readTimeout, Bundle otherParams) {
		Logger.debug(TAG, "doGet : url:" + url + "|params:" + params
				+ "|connectTimeou:" + connectTimeou + "|readTimeout:"
				+ readTimeout);

		if (connectTimeou < 0) {
			connectTimeou = defaultConnectTimeou;
		}
		if (readTimeout < 0) {
			readTimeout = defaultReadTimeout;
		}
		URL requestUrl = null;
		InputStream is = null;
		try {
			// params is appended with "&", so url must already carry a query: "/x?a=1" with "b=2"
			// becomes "/x?a=1&b=2".
			if (StringUtil.isNotNull(params)) {
				url += "&" + params;
			}
			requestUrl = new URL(url);
			httpurlconnection = (HttpURLConnection) requestUrl.openConnection();
			httpurlconnection.setConnectTimeout(connectTimeou);
			httpurlconnection.setReadTimeout(readTimeout);

			// getResponseCode opens the connection and sends the GET; as in doPost, only status
			// 200 returns a stream.
			int code = httpurlconnection.getResponseCode();
			if (code == 200) {
				is = httpurlconnection.getInputStream();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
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
		if (httpurlconnection != null) {
			httpurlconnection.disconnect();
		}
	}

}
