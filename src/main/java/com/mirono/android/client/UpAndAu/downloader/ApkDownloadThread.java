/*
 * Fetches bytes from nStartPos up to, but not including, nEndPos with one HTTP request and writes
 * them into a shared file at the same offsets. The file was positioned in the constructor, and
 * nStartPos advances with each written chunk. run ends normally when the range is done, when the
 * stream ends or when bStop is set. A timeout and any other exception take separate paths back to
 * ApkDownloader.
 */
package com.mirono.android.client.UpAndAu.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * One range of an ApkDownloader download. Progress goes to ApkDownloader.append; a timeout or
 * any other failure hands over to the downloader, which switches the URL and stops the threads.
 */
public class ApkDownloadThread extends Thread {

	String sURL;
	/**
	 * Advances by each written chunk, so it is both the next write offset and this thread's
	 * progress mark.
	 */
	long nStartPos;
	long nEndPos;
	int nThreadID;
	boolean bDownOver = false;
	boolean bStop = false;
	FileAccessI fileAccessI = null;

	private ApkDownloader apkDownloader;

	public ApkDownloadThread(String sURL, String sName, long nStart, long nEnd, int id, ApkDownloader apkDownloader) throws IOException {
		this.sURL = sURL;
		this.nStartPos = nStart;
		this.nEndPos = nEnd;
		this.nThreadID = id;
		this.apkDownloader = apkDownloader;
		// Opening and seeking happen here, so a file error throws before the thread is started.
		fileAccessI = new FileAccessI(sName, nStart);
	}

	public void run() {
		// An empty or inverted range counts as done at once, with no connection opened.
		if (nStartPos >= nEndPos) {
			bDownOver = true;
			return;
		}
		HttpURLConnection httpConnection = null;
		try {
			httpConnection = (HttpURLConnection) new URL(sURL).openConnection();
			httpConnection.setConnectTimeout(10 * 1000);
			httpConnection.setReadTimeout(10 * 1000);
			httpConnection.setRequestProperty("User-Agent", "NetFox");
			// The Range has no end, so the server may send past nEndPos; the read length below
			// caps the copy. For example, at start 1000 and end 1500 the read asks for min(2048,
			// 500) = 500 bytes.
			httpConnection.setRequestProperty("Range", "bytes=" + nStartPos + "-");
			InputStream input = httpConnection.getInputStream();
			byte[] b = new byte[2048];
			for (int nRead; !bStop && nStartPos < nEndPos && (nRead = input.read(b, 0, (int) Math.min(2048, nEndPos - nStartPos))) > 0;) {
				// write returns 0 after a failed or closed write, so nStartPos then stays put and
				// append gets 0.
				int n = fileAccessI.write(b, 0, nRead);
				nStartPos += n;
				apkDownloader.append(n, getName());
			}
			fileAccessI.closeRandomAccessFile();
			Utility.log("YP -->>Thread " + nThreadID + " is over!");
			bDownOver = true;
		} catch (SocketTimeoutException e) {
			stopSelf();
			apkDownloader.changeDownUrl(true);
			e.printStackTrace();
		} catch (Exception e) {
			stopSelf();
			apkDownloader.responseError(e.toString());
			e.printStackTrace();
		} finally {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		}
	}

	/**
	 * bStop is checked before each read, and closing the file makes any later write return 0.
	 */
	protected void stopSelf() {
		bStop = true;
		fileAccessI.closeRandomAccessFile();
	}
}
