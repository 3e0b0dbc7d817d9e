/*
 * Sizes the remote file with one request and splits it into threadCount equal ranges, one
 * DownloadThread each, all writing into one file. It then polls every 500 ms until every thread
 * reports bDownOver or bStop is set. Errors go through responseError, which sets bStop so polling
 * ends and a later timer tick can restart from scratch. stopTask ends all further attempts, and
 * progress comes from how far each thread's start position has moved.
 */
package com.mirono.android.client.UpAndAu.downloader;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.model.LocalProxyInfo;
import com.mirono.android.client.UpAndAu.model.parser.MironoData;
import com.mirono.android.client.UpAndAu.util.StringUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Downloads the upgrade package with threadCount DownloadThreads, one range each, and reports
 * begin, progress, end and errors to the listener. A failed attempt is retried by a timer every
 * 10 s; after maxErrorCount failures the listener gets the error.
 */
public class FileDownloader {

	private String downloadUrl;
	private String saveDir;
	private String fileName;
	private int threadCount;
	private String fid;
	private String version;
	private FileDownLoaderListener listener;

	/**
	 * Stays -1 until sized; getFileSizeFromNetWork gives -2 for an HTTP status of 400 or more, or
	 * -1 when the server sends no usable length.
	 */
	private int nFileLength = -1;
	/**
	 * The first byte of each thread's range, kept so getDownLoadedFileSize can subtract it from
	 * the thread's current position.
	 */
	private long[] nStartPos;
	private DownloadThread[] threads;

	/**
	 * bStop ends only the current attempt; stopTask, set in cancelTimerTask, ends every attempt.
	 */
	private boolean bStop = false;
	private boolean downloadSuccess = false;
	private boolean stopTask = false;
	private int errorCount = 0;
	/**
	 * With 3, the listener hears of the error on the third failed attempt.
	 */
	private int maxErrorCount = 3;

	private Timer timer = new Timer();
	private TimerTask task;
	/**
	 * The first tick always starts a download; later ticks restart only after a failed attempt.
	 */
	private boolean isFirstTime = true;

	// 本地播放代理信息，代理下载速度高时暂停下载
	private String proxyUrl = "http://127.0.0.1:5656/info";

	public FileDownloader(String downloadUrl, String saveDir, String fileName,
			int threadCount, String fid, String version,
			FileDownLoaderListener listener) {
		this.downloadUrl = downloadUrl;
		this.saveDir = saveDir;
		this.fileName = fileName;
		// Values below 1 become 1, so the range split never divides by zero.
		this.threadCount = threadCount < 1 ? 1 : threadCount;
		this.fid = fid;
		this.version = version;
		this.listener = listener;
		Utility.log("YP -->> FileDownloader fid:" + fid + " version:" + version + " url:" + downloadUrl);
	}

	/**
	 * Starts at once on a timer thread; the same timer retries a stopped download every 10 s.
	 */
	public void download() {
		task = new TimerTask() {

			@Override
			public void run() {
				// A busy proxy skips the whole tick, the first start included; the next check
				// comes 10 s later.
				if (AuxiliaryConstants.isCheckProxySpeed && isProxyBusy()) {
					return;
				}
				if (isFirstTime) {
					isFirstTime = false;
					startDownload();
				} else if (bStop && !downloadSuccess && !stopTask) {
					bStop = false;
					Utility.log("YP -->>reDownLoad..........................");
					startDownload();
				}
			}
		};
		// First run after 1 ms, then every 10000 ms. java.util.Timer runs its tasks one at a time
		// on one thread, so the polling in startDownload holds back later ticks until it returns.
		timer.schedule(task, 1, 10000);
	}

	private void startDownload() {
		try {
			nFileLength = getFileSizeFromNetWork();
			// A missing or error size counts as a failed attempt through responseError.
			if (nFileLength <= 0) {
				responseError("FileDownloader", "file size " + nFileLength, null, false);
				return;
			}
			File dir = new File(saveDir);
			dir.mkdirs();
			File file = new File(dir, fileName);
			// The old file is removed so the length check below counts only this attempt's bytes.
			if (file.exists()) {
				file.delete();
			}
			nStartPos = new long[threadCount];
			threads = new DownloadThread[threadCount];
			listener.onFileDownLoadBegin(nFileLength);
			for (int i = 0; i < threadCount; i++) {
				// Integer division: length 10 with 3 threads gives a step of 3, so the starts are
				// 0, 3 and 6, and the last range runs to 10 and takes the remainder of 4 bytes.
				nStartPos[i] = (long) i * (nFileLength / threadCount);
			}
			for (int i = 0; i < threadCount; i++) {
				long end = i == threadCount - 1 ? nFileLength : nStartPos[i + 1];
				threads[i] = new DownloadThread(downloadUrl, file.getPath(), nStartPos[i], end, i, this);
				Utility.log("YP -->>  Thread " + i + " , nStartPos = " + nStartPos[i] + ", nEndPos = " + end);
				threads[i].start();
			}
			while (!bStop) {
				Utility.sleep(500);
				boolean over = true;
				for (DownloadThread t : threads) {
					if (!t.bDownOver) {
						over = false;
						break;
					}
				}
				if (over) {
					break;
				}
			}
			// After an error, responseError has already stopped the threads and counted the
			// failure.
			if (bStop || stopTask) {
				return;
			}
			// close the parts' files
			stopThreads();
			// The file is complete only if its length equals the announced size.
			if (file.length() == nFileLength) {
				showDownloadingSize(nFileLength);
				downloadSuccess = true;
				cancelTimerTask();
				listener.onFileDownLoadEnd();
			} else {
				responseError("FileDownloader", "download over but file error!", null, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			responseError("FileDownloader", e.toString(), null, false);
		}
	}

	private int getFileSizeFromNetWork() throws Exception {
		// The prefixed URL is stored back, so the threads started afterwards use it too.
		if (downloadUrl.indexOf("http") < 0) {
			downloadUrl = "http://" + downloadUrl;
		}
		HttpURLConnection con = (HttpURLConnection) new URL(downloadUrl).openConnection();
		try {
			con.setRequestProperty("User-Agent", "NetFox");
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(10 * 1000);
			int code = con.getResponseCode();
			if (code >= 400) {
				Utility.log("Error Code : " + code);
				return -2;
			}
			return con.getContentLength();
		} finally {
			con.disconnect();
		}
	}

	/**
	 * Bytes written so far by all threads.
	 */
	public int getDownLoadedFileSize() {
		long size = 0;
		DownloadThread[] ts = threads;
		if (ts != null) {
			for (int i = 0; i < ts.length; i++) {
				if (ts[i] != null) {
					// min caps each thread at its range end; a thread that started at 3 and now
					// stands at 5 adds 2.
					size += Math.min(ts[i].nStartPos, ts[i].nEndPos) - nStartPos[i];
				}
			}
		}
		return (int) size;
	}

	public void showDownloadingSize(int size) {
		listener.onFileDownLoadProgress(size);
	}

	/**
	 * Stops this attempt's threads; the listener hears of the error only after maxErrorCount
	 * attempts, the timer retries before that.
	 */
	synchronized void responseError(String where, String errorInfo, String errorCode, boolean isTimeout) {
		Utility.log("YP -->> responseError " + where + " timeout:" + isTimeout + " " + errorInfo);
		// Several threads can fail in one attempt, and the method is synchronized: the first call
		// sets bStop and the rest return, so each attempt counts once.
		if (bStop || stopTask) {
			return;
		}
		bStop = true;
		stopThreads();
		errorCount++;
		if (errorCount >= maxErrorCount) {
			cancelTimerTask();
			listener.onFileDownLoadError(errorInfo);
		}
	}

	private void stopThreads() {
		if (threads != null) {
			for (DownloadThread t : threads) {
				if (t != null) {
					t.stopSelf();
				}
			}
		}
	}

	private void cancelTimerTask() {
		stopTask = true;
		// A cancelled java.util.Timer cannot schedule again, so download() cannot be used again on
		// this instance.
		timer.cancel();
		if (task != null) {
			task.cancel();
		}
	}

	/**
	 * True while the local play proxy downloads faster than 20 KB/s.
	 */
	private boolean isProxyBusy() {
		LocalProxyInfo info = MironoData.getInstance().parserLocalProxyInfo(proxyUrl);
		float speed = 0;
		if (info != null) {
			// realtimeSpeed is used before downspeed; with no info or no speed text the speed
			// stays 0 and the proxy counts as idle.
			String s = StringUtil.isNotNull(info.getRealtimeSpeed()) ? info.getRealtimeSpeed() : info.getDownspeed();
			if (StringUtil.isNotNull(s)) {
				speed = StringUtil.getDownSpeed(s);
			}
		}
		Utility.log("player proxy speed " + speed + "kb");
		// For example, "35.2KB/s" parses to 35.2, which is above 20, so the proxy counts as busy.
		return speed > 20;
	}
}
