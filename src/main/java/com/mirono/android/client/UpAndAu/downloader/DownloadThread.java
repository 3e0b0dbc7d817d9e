/*
 * A worker thread that fetches one byte range of a URL with HTTP Range requests and writes each
 * chunk through FileAccessI. It advances nStartPos by the count each write returns and reports
 * errors and speed to its FileDownloader. run repeats passes while the range is unfinished and
 * bStop is clear, and each pass opens a connection starting at the current nStartPos. The owner
 * polls bDownOver and calls stopSelf to end the thread.
 */
package com.mirono.android.client.UpAndAu.downloader;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 下载线程类
 */
public class DownloadThread extends Thread {

	String sURL; // 文件URL
	long nStartPos; // 开始位置
	/**
	 * The end offset is exclusive: work stops once nStartPos reaches it.
	 */
	long nEndPos; // 结束位置
	int nThreadID; // 线程ID
	/**
	 * Polled by the owner to know when this range is done; it is also set at once when the range
	 * is empty.
	 */
	boolean bDownOver = false; // 判断是否下载完毕
	boolean bStop = false; // 停止标志
	FileAccessI fileAccessI = null; // 负责写文件

	private FileDownloader fileDownloader;

	public DownloadThread(String sURL, String sName, long nStart, long nEnd, int id, FileDownloader fileDownloader) throws IOException {
		this.sURL = sURL;
		this.nStartPos = nStart;
		this.nEndPos = nEnd;
		this.nThreadID = id;

		this.fileDownloader = fileDownloader;
		// FileAccessI receives the start offset; the value each write returns then advances
		// nStartPos.
		fileAccessI = new FileAccessI(sName, this.nStartPos);
	}

	public void run() {
		if (nStartPos < nEndPos && !bStop) {
			HttpURLConnection httpConnection = null;
			// 没有人为停止下载且当前线程没有下载完成
			while (nStartPos < nEndPos && !bStop) {
				try {
					long startTime = System.currentTimeMillis();// 记录开始时间
					URL url = new URL(sURL);
					httpConnection = (HttpURLConnection) url.openConnection();
					httpConnection.setConnectTimeout(10 * 1000);
					httpConnection.setReadTimeout(10 * 1000);
					httpConnection.setRequestProperty("User-Agent", "NetFox");
					// 从当前位置开始续传
					String sProperty = "bytes=" + nStartPos + "-";
					httpConnection.setRequestProperty("Range", sProperty);

					Utility.log(sProperty);

					InputStream input = httpConnection.getInputStream();

					byte[] b = new byte[2048];

					// The Range header is open-ended, so this loop itself ends at nEndPos, at end
					// of stream or when bStop is set.
					for (int nRead; (nRead = input.read(b, 0, 2048)) > 0 && nStartPos < nEndPos && !bStop;) {
						nStartPos += fileAccessI.write(b, 0, nRead);

						// 速度计算
						if (System.currentTimeMillis() - startTime > 1000) {
							int downloadedSize = fileDownloader.getDownLoadedFileSize();
							int tmpsize = downloadedSize - tmpDownloadSize;
							Utility.log("YP -->> downloadSpeed :" + tmpsize / 1024 + "KB/s");
							tmpDownloadSize = downloadedSize;
							fileDownloader.showDownloadingSize(tmpDownloadSize);
							startTime = System.currentTimeMillis();
						}
						Thread.sleep(2);
					}
					input.close();
					disConnect(httpConnection);
					Utility.log("YP -->>Thread " + nThreadID + " is over!");
					bDownOver = true;
				} catch (SocketTimeoutException e) {
					stopSelf();
					disConnect(httpConnection);
					fileAccessI.closeRandomAccessFile();
					fileDownloader.responseError("DownloadThread1", getExceptionInfo(e), null, true);
					e.printStackTrace();
				} catch (MalformedURLException e) {
					disConnect(httpConnection);
					fileAccessI.closeRandomAccessFile();
					fileDownloader.responseError("DownloadThread2", getExceptionInfo(e), null, false);
					e.printStackTrace();
				} catch (IOException e) {
					stopSelf();
					disConnect(httpConnection);
					fileAccessI.closeRandomAccessFile();
					fileDownloader.responseError("DownloadThread3", getExceptionInfo(e), null, false);
					e.printStackTrace();
				} catch (Exception e) {
					disConnect(httpConnection);
					fileAccessI.closeRandomAccessFile();
					fileDownloader.responseError("DownloadThread4", getExceptionInfo(e), null, false);
					e.printStackTrace();
				}

			}
		} else {
			Utility.log("don't need download");
			bDownOver = true;
		}

	}

	private int tmpDownloadSize = 0;

	private void disConnect(HttpURLConnection httpConnection) {
		try {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void logResponseHead(HttpURLConnection con) {
		// Starts at 1 because key 0 belongs to the status line and is null.
		for (int i = 1;; i++) {
			String header = con.getHeaderFieldKey(i);
			if (header == null)
				break;
			Utility.log(header + " : " + con.getHeaderField(header));
		}
	}

	// 停止线程
	protected void stopSelf() {
		// The read loop and the outer loop both check bStop, so the thread stops at their next
		// check.
		bStop = true;
		fileAccessI.closeRandomAccessFile();
	}

	/**
	 * 返回异常的详细信息
	 * 
	 * @param e
	 * @return exceptionInfo
	 */
	private String getExceptionInfo(Exception e) {
		// Writes the stack trace of e and then of each cause in turn into one string; any failure
		// yields the empty string.
		String result = "";
		try {
			Writer writer = new StringWriter();
			PrintWriter printWriter = new PrintWriter(writer);
			e.printStackTrace(printWriter);

			Throwable cause = e.getCause();
			while (cause != null) {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			}
			printWriter.close();
			result = writer.toString();
			writer.close();
		} catch (Exception ex) {

		}
		return result;
	}
}
