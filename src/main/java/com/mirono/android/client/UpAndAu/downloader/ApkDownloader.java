/*
 * Downloads a file over HTTP by splitting it into byte ranges that ApkDownloadThread workers
 * fetch, and retries on a timer that switches between a primary URL and a backup URL. download()
 * schedules a TimerTask. The task runs startDownload once, then starts a new attempt whenever
 * bStop is set and the download is still needed, not yet successful and not stopped. startDownload
 * reads the size from Content-Length, deletes the old saved file, splits the ranges and starts the
 * workers. It then polls every 500 ms and finally compares the saved file's length with the
 * expected size. Errors go through responseError, which switches the URL and stops the workers
 * until the retry count runs out, then reports to the listener and cancels the timer.
 */
package com.mirono.android.client.UpAndAu.downloader;

import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.model.LocalProxyInfo;
import com.mirono.android.client.UpAndAu.model.parser.MironoData;
import com.mirono.android.client.UpAndAu.util.Logger;
import com.mirono.android.client.UpAndAu.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * APK 多线程下载器，失败时在主备下载地址间切换重试
 */

public class ApkDownloader {

	/**
	 * While set, prepare reallocates the range arrays and startDownload recomputes the ranges on
	 * each attempt.
	 */
	private boolean bFirst = true;

	/**
	 * Set by stopDownLoadTask; it ends the polling loop in startDownload and, while the download
	 * is still needed and unfinished, makes the timer task start a new attempt after clearing it.
	 */
	private boolean bStop = false;

	private File tmpFile;

	private DataOutputStream output;

	/**
	 * Upper bound that prepare applies to defaultThreadCount; with the default of 1, a single
	 * worker fetches the whole file.
	 */
	private int maxThreadCount = 3;

	private int defaultThreadCount = 1;

	/**
	 * Content-Length of the remote file, or -1 (no header or an exception) or -2 (HTTP status of
	 * 400 or more); startDownload starts workers only when it is neither.
	 */
	private int nFileLength;

	private int downLoadFileSize = -1;

	private String downloadUrl;

	private String fileSaveDirStr;
	private String fileName;

	private FileDownLoaderListener upgradeListener;

	private long[] nStartPos;

	private long[] nEndPos;

	private ApkDownloadThread[] fileSplitterFetch;

	/**
	 * Progress total fed to the listener by append, clamped to nFileLength.
	 */
	private int downloadingSize = 0;

	private boolean needDownLoad = true;
	/**
	 * downloadSuccess and stopTask both block the timer's restart; cancelTimerTask sets stopTask
	 * and download() clears it.
	 */
	private boolean downloadSuccess = false;
	private boolean stopTask = false;

	private ArrayList<String> hostList = new ArrayList<String>();
	DoDownLoadUrl doDownLoadUrl = new DoDownLoadUrl();
	/**
	 * Second entry returned by prepareDownLoadUrl, or null when that list has fewer than two
	 * entries.
	 */
	private String backupDownLoadUrl;
	private String firstDownLoadUrl;

	private String tag = ApkDownloader.class.getSimpleName();

	public ApkDownloader(String downloadUrl, String fileSaveDirStr, String fileName, FileDownLoaderListener upgradeListener) {

		this.downloadUrl = downloadUrl;
		this.firstDownLoadUrl = downloadUrl;
		this.fileSaveDirStr = fileSaveDirStr;
		this.fileName = fileName;
		this.upgradeListener = upgradeListener;
		Logger.debug(tag, "YP -->> downloadUrl :" + downloadUrl);
		setHostList(downloadUrl);
	}

	/** ************************重试机制 start **************************************************************************************************** */

	int cycleCount = 0;
	/**
	 * changeDownUrl reports once cycleCount reaches 3, but it does so through responseError, which
	 * needs a count above 3, so the third failure cascades: 3 → responseError → changeDownUrl → 4
	 * → listener error and timer cancel.
	 */
	int totalCycleCount = 3;
	/**
	 * Set on each URL switch so the running startDownload returns after its polling loop without
	 * checking the file; prepare clears it for the next attempt.
	 */
	boolean isChangedDownUrl = false;

	/**
	 * 在主下载地址与备用下载地址之间切换，超过重试次数则报错
	 */
	public void changeDownUrl(boolean timeout) {
		Utility.log("timeout:"+timeout+" start change downurl current url:"+downloadUrl);
		// The timeout flag is only logged. With a backup, the URL alternates first → backup →
		// first; without one, the first URL is kept.
		if (downloadUrl.equals(firstDownLoadUrl) && StringUtil.isNotNull(backupDownLoadUrl)) {
			downloadUrl = backupDownLoadUrl;
		} else {
			downloadUrl = firstDownLoadUrl;
		}
		Utility.log("end change downurl current url:"+downloadUrl);
		cycleCount++;
		// Example: the first two failures raise cycleCount to 1 and then 2, switch the URL and
		// stop the workers, so the timer task retries once bStop is set.
		if (cycleCount >= totalCycleCount) {
			responseError("timeout");
		} else {
			isChangedDownUrl = true;
			stopDownLoadTask();
		}
	}

	private void setHostList(String downloadUrl) {
		try {
			// Failures here are only printed, which leaves backupDownLoadUrl null so retries reuse
			// the first URL.
			hostList = doDownLoadUrl.prepareDownLoadUrl(downloadUrl);
			if (hostList.size() > 1) {
				backupDownLoadUrl = hostList.get(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void prepare() {
		isChangedDownUrl = false;
		// each attempt downloads the whole file again
		downloadingSize = 0;
		// defaultThreadCount is capped before it sizes the arrays, so the worker count never
		// exceeds maxThreadCount.
		if (bFirst) {
			if (defaultThreadCount > maxThreadCount) {
				defaultThreadCount = maxThreadCount;
			}
			nStartPos = new long[defaultThreadCount];
			nEndPos = new long[defaultThreadCount];
		}
	}

	/** ************************重试机制 end **************************************************************************************************** */

	/**
	 * 获取网络文件大小，并删除已有文件以便重新下载
	 * 
	 * @return
	 */
	private boolean checkWhetherNeedDownLoad() {
		// Always returns true; the real work is the side effect of storing nFileLength and
		// deleting any earlier saved file so each attempt starts from an empty file.
		boolean need = true;
		nFileLength = getFileSizeFromNetWork();
		dealReDownLoad();
		return need;
	}

	/**
	 * 进行重新下载属性设置
	 */
	private void dealReDownLoad() {
		delFile(tmpFile);
		delFile(getFileByPath(fileSaveDirStr + File.separator + fileName));
	}

	/**
	 * 获取本地版本
	 * 
	 * @param fileName
	 * 
	 * @return
	 */
	private String getLocalVersion(String fileName) {
		BufferedReader br = null;
		String version = "";
		try {
			br = new BufferedReader(new FileReader(fileName));
			// Returns the file's first line, null for an empty file, or the empty string when
			// reading fails.
			version = br.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return version;
	}

	/**
	 * 写入本地版本文件
	 */
	private void writeVersionFile(String fileName, String version) {
		BufferedWriter writer = null;
		try {
			// FileWriter without append mode replaces any previous contents with version.
			writer = new BufferedWriter(new FileWriter(fileName));
			writer.write(version);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 验证网络文件合法性
	 * 
	 * @return
	 */
	private boolean checkNetworkFileLegality() {
		boolean isLegal = true;
		if (nFileLength == -1) {
			isLegal = false;
		} else if (nFileLength == -2) {
			isLegal = false;
		}
		return isLegal;
	}

	/**
	 * 
	 * 开始下载任务
	 */
	public void startDownload() {
		// prepare must run first so a URL switch from the previous attempt is cleared and the
		// arrays exist before the ranges are filled.
		prepare();
		long startTime = System.currentTimeMillis();
		try {
			// The size request can itself call responseError or changeDownUrl, which stop any
			// workers and set bStop before this attempt's workers exist.
			needDownLoad = checkWhetherNeedDownLoad();  
			if (!needDownLoad) {
				return;
			}
			if (!checkNetworkFileLegality()) {
				return;
			}
			// 初始化每个线程的开始位置和结束位置
			if (bFirst) {
				for (int i = 0; i < nStartPos.length; i++) {
					// Example with nFileLength 1000 and three threads: starts 0, 333, 666 and ends
					// 333, 666, 1000, so the last range absorbs the remainder of the integer
					// division.
					nStartPos[i] = i * (nFileLength / nStartPos.length);
				}
				for (int i = 0; i < nEndPos.length - 1; i++) {
					nEndPos[i] = nStartPos[i + 1];
				}
				nEndPos[nEndPos.length - 1] = nFileLength;
			}

			// 上报文件总大小
			upgradeListener.onFileDownLoadBegin(nFileLength);

			// 启动多线程进行下载
			fileSplitterFetch = new ApkDownloadThread[nStartPos.length];
			for (int i = 0; i < nStartPos.length; i++) {
				fileSplitterFetch[i] = new ApkDownloadThread(downloadUrl, fileSaveDirStr + File.separator + fileName, nStartPos[i], nEndPos[i], i, this);
				Utility.log("YP -->>  Thread " + i + " , nStartPos = " + nStartPos[i] + ", nEndPos = " + nEndPos[i]);
				fileSplitterFetch[i].start();
			}
			// 判断所有的线程是否都已下载完成
			boolean breakWhile = false;
			int sleepTime = 500;
			// A stop through stopDownLoadTask (URL switch or cancel) ends this wait as well,
			// possibly with workers unfinished.
			while (!bStop) {
				Utility.sleep(sleepTime);
				breakWhile = true;
				for (int i = 0; i < nStartPos.length; i++) {
					if (!fileSplitterFetch[i].bDownOver) {// 只要有一个线程没有下载完成则跳出循环再次休眠等待
						breakWhile = false;
						break;
					}
				}
				if (breakWhile) {// 如果全部线程下载成功则跳出等待循环
					break;
				}
			}
			// After a URL switch or a cancel, the file is left unchecked; the timer task restarts
			// later if the download is still needed.
			if (isChangedDownUrl||stopTask) {
				return;
			}
			long endTime = System.currentTimeMillis();
			long costTime = (endTime - startTime) / 1000;
			Utility.log("YP -->> download over casttime:" + costTime + "s");
			// 判断当前下载大小是否等于服务器端文件大小
			if (getDownLoadedFileSize(fileSaveDirStr + File.separator + fileName) == nFileLength) {
				upgradeListener.onFileDownLoadEnd();
				// downloadSuccess is set before cancelTimerTask, so the bStop it triggers cannot
				// lead to a restart.
				downloadSuccess = true;
				cancelTimerTask();
				// 下载完成，删除temp文件
				delFile(tmpFile);
			} else {// 下载出问题
				responseError("YP -->> download over but file error!");
				// 下载失败，删除temp文件
				delFile(tmpFile);
				// 下载失败，删除文件
				delFile(getFileByPath(fileSaveDirStr + File.separator + fileName));
			}
		} catch (Exception e) {
			responseError(getExceptionInfo(e));
			e.printStackTrace();
		}
	}

	public int getFileSize() {
		return nFileLength;
	}
	
	/** ******************************************** 网络服务 **************************************************** */
	/***
	 * 获取服务器端文件的总长度
	 * 
	 * @return
	 */
	private int getFileSizeFromNetWork() {
		// This local shadows the field; startDownload stores the returned value.
		int nFileLength = -1;
		HttpURLConnection httpConnection = null;
		try {
			if (downloadUrl.indexOf("http")<0) {
				downloadUrl="http://"+downloadUrl;
			}
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "NetFox");
			httpConnection.setConnectTimeout(10 * 1000);
			httpConnection.setReadTimeout(10 * 1000);
			int responseCode = httpConnection.getResponseCode();
			// On an error status, the URL is switched here directly and -2 is returned, so
			// startDownload stops before starting workers.
			if (responseCode >= 400) {
				disConnect(httpConnection);
				changeDownUrl(false);
				processErrorCode(responseCode);
				return -2;
			}
			// 根据响应获取文件大小
			for (int i = 1;; i++) {
				// Header key index 0 is the status line, whose key is null, so the scan starts at
				// 1 and ends at the first null key; a non-numeric length throws into the catch
				// below.
				String sHeader = httpConnection.getHeaderFieldKey(i);
				if (sHeader != null) {
					if (sHeader.equalsIgnoreCase("Content-Length")) {
						nFileLength = Integer.parseInt(httpConnection.getHeaderField(sHeader));
						break;
					}
				} else {
					break;
				}
			}
			disConnect(httpConnection);
			if (nFileLength == -1) {
				// no length: fail this attempt so the timer retries
				responseError("no Content-Length");
			}
		} catch (Exception e) {
			disConnect(httpConnection);
			// 处理完成后回调FileDownLoaderListener接口通知主程序
			responseError(getExceptionInfo(e));
			e.printStackTrace();
		}
		Utility.log(nFileLength);
		return nFileLength;
	}

	/**
	 * 断开链接
	 * 
	 * @param httpConnection
	 */
	private void disConnect(HttpURLConnection httpConnection) {
		try {
			if (httpConnection != null) {
				httpConnection.disconnect();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** **************************************************************************************************** */

	/**
	 * 累加已下载大小并回调下载进度
	 * 
	 * @param size
	 * @param threadName
	 */
	protected void append(int size, String threadName) {
		// lock is a static string, so every ApkDownloader instance serializes its progress updates
		// on it. Example: nFileLength 1000, downloadingSize 990 plus 2048 gives 3038, which is
		// reported as 1000.
		synchronized (lock) {
			downloadingSize += size;
			// 进度不超过文件总大小
			if (downloadingSize > nFileLength) {
				downloadingSize = nFileLength;
			}
			upgradeListener.onFileDownLoadProgress(downloadingSize);
		}
	}

	private static final String lock = "Lock";

	/**
	 * 对不同的http错误做对应的处理
	 * 
	 * @param nErrorCode
	 */
	private void processErrorCode(int nErrorCode) {
		System.err.println("Error Code : " + nErrorCode);
	}

	int stopCount = 0;

	protected void stopDownLoadTask() {
		stopCount++;
		// These checks cover a stop that arrives before startDownload has built the ranges or
		// workers; stopCount only feeds the printout in cancelTimerTask.
		if (nStartPos != null && fileSplitterFetch != null) {
			// 杀死所有的线程
			for (int i = 0; i < nStartPos.length; i++) {
				if (fileSplitterFetch[i] != null) {// 存在线程还没创建或者准备参数就被停止的情况，所以判空
					fileSplitterFetch[i].stopSelf();
				}
			}
		}
		Utility.log("in stopDownLoadTask() nStartPos.length is " + (nStartPos == null ? 0 : nStartPos.length));
		// Setting bStop last ends the polling loop in startDownload and marks the attempt for
		// restart by the timer task.
		bStop = true;
	}

	/** **********************************************文件处理 start **************************************************** */
	private void delFile(File f) {
		String fileName = "";
		try {
			if (f.exists()) {
				fileName = f.getName();
				f.delete();
			}
			Utility.log("delete " + fileName + " file success....");
		} catch (Exception e) {
			Utility.log("delete " + fileName + " file failed....");
			e.printStackTrace();
		}
	}

	private int getDownLoadedFileSize(String filePath){
		int fileSize = 0;
		try {
			File f = new File(filePath);
			if (f.exists()) {
				// Returns 0 when the file does not exist.
				fileSize =(int) f.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileSize;
	}
	private File getFileByPath(String filePath) {
		File f = null;
		try {
			f = new File(filePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

	/** ***************************************文件处理 end **************************************************************** */

	/**
	 * 下载出错时，超过重试次数则回调外部接口并停止下载任务，否则切换下载地址
	 * 
	 * @param error
	 */
	protected void responseError(String error) {
		Utility.log(">>>>>>>>>>>>>>>>>>>>"+"responseError:"+error);
		// The test is strictly greater than totalCycleCount, so only the cascade from
		// changeDownUrl reaches 4 and reports; lower counts switch the URL and retry.
		if (cycleCount > totalCycleCount) {
			upgradeListener.onFileDownLoadError(error);
			cancelTimerTask();
		}else{
			changeDownUrl(false);
		}
	}

	private boolean checkNeedCallBackDownLoadError(String error) {
		boolean response = false;

		// Matches exception class names as substrings of the stack-trace text; a match on any of
		// the four names makes the result true.
		if (error.indexOf("IOException") > -1) {
			// 服务器端出错
			response = true;
		}
		if (error.indexOf("MalformedURLException") > -1) {
			// URL错误!
			response = true;
		}
		if (error.indexOf("UnknownHostException") > -1) {
			// 无法找到主机!
			response = true;
		}
		if (error.indexOf("ConnectException") > -1) {
			// 连接失败!
			response = true;
		}
		return response;
	}

	/** **********************************重新下载机制 start ************************************************************** */

	Timer timer = new Timer();
	TimerTask task;

	boolean isFirstTime = true;

	int restartCount = 0;

	/**
	 * 开始启动定时下载任务，每10s检查一次是否需要重新下载并执行
	 */
	public void download() {
		stopTask = false;
		task = new TimerTask() {

			@Override
			public void run() {
				// The first run calls startDownload directly; if that attempt ends with bStop set,
				// the check below restarts it at once within the same run.
				if (isFirstTime) {// 首次进入直接下载
					isFirstTime = false;
					startDownload();
				}
				// Locks on the task object itself; every run already executes on the single Timer
				// thread.
				synchronized (this) {
					if (bStop && needDownLoad && !downloadSuccess&&!stopTask) {
						restartCount++;
						bStop = false;
						// 重置fetching的结束状态为false
						Utility.log("YP -->>reDownLoad..........................");
						startDownload();
					}
				}
			}
		};
		// First run after 1 ms, then every 10 s; runs share one Timer thread, so a run blocked in
		// startDownload's polling holds back the later ones.
		timer.schedule(task, 1, 10000);
	}

	/**
	 * 取消定时任务
	 */
	private void cancelTimerTask() {
		// stopTask is set before the workers are stopped, so neither the return check after the
		// polling loop nor the timer task starts another attempt.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		stopTask = true;
		stopDownLoadTask();
		System.out.println("restart count:" + restartCount);
		System.out.println("stopDownLoadTask count:" + stopCount);
	}

	// 根据本地播放代理的下载速度判断是否停止下载 start
	private String proxyUrl = "http://127.0.0.1:5656/info";
	private String proxyUrl5657 = "http://127.0.0.1:5657/info";
	private String proxyUrl5656 = "http://127.0.0.1:5656/info";

	private boolean isStopDownLoadTask() {
		boolean isStopDownLoadTask = false;
		try {
			// When the current endpoint gives no info, proxyUrl flips to the other port for the
			// next call. The realtime speed is preferred over the average speed, and a speed above
			// 20 means stop.
			LocalProxyInfo localProxyInfo = MironoData.getInstance().parserLocalProxyInfo(proxyUrl);
			if (localProxyInfo == null) {
				if (proxyUrl.equals(proxyUrl5657)) {
					proxyUrl = proxyUrl5656;
				} else {
					proxyUrl = proxyUrl5657;
				}
			}
			Utility.log("current proxyUrl:" + proxyUrl);
			float downSpeed = 0;
			if (localProxyInfo != null) {
				String realtimeSpeedStr = localProxyInfo.getRealtimeSpeed();
				if (StringUtil.isNotNull(realtimeSpeedStr)) {
					downSpeed = StringUtil.getDownSpeed(realtimeSpeedStr);
				} else {
					String downSpeedStr = localProxyInfo.getDownspeed();
					if (StringUtil.isNotNull(downSpeedStr)) {
						downSpeed = StringUtil.getDownSpeed(downSpeedStr);
					}
				}
			}
			if (downSpeed > 20) {
				isStopDownLoadTask = true;
				Utility.log("isStopDownLoadTask player proxy is working " + downSpeed + "kb >20kb so  stop download......");
			} else {
				Utility.log("isStopDownLoadTask player proxy is notworking " + downSpeed + "kb <20kb so  go download......");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isStopDownLoadTask;
	}

	/**
	 * 返回异常的详细信息
	 * 
	 * @param e
	 * @return exceptionInfo
	 */
	private String getExceptionInfo(Exception e) {
		String result = "";
		try {
			// Writes the stack trace of e and then of each cause in turn into one string; any
			// failure yields the empty string.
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

	/** **********************************重新下载机制 end ************************************************************** */
	public void stopFileDownLoader() {
		// Ends retries, stops the workers and marks the task stopped, the same as an internal
		// cancel.
		cancelTimerTask();
	}

	public void setCheckProxySpeed(boolean isCheckProxySpeed) {
		// Writes a static flag, so the setting reaches every reader of AuxiliaryConstants, not
		// just this instance.
		AuxiliaryConstants.isCheckProxySpeed = isCheckProxySpeed;
	}

	public boolean isStopTask() {
		return stopTask;
	}

	public void setStopTask(boolean stopTask) {
		this.stopTask = stopTask;
	}
}
