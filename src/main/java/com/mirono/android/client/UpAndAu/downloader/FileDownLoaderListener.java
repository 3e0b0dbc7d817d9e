package com.mirono.android.client.UpAndAu.downloader;

/**
 * 
 * 文件下载监听接口
 *
 */

public interface FileDownLoaderListener {
	/**
	 * 文件总大小
	 * 
	 * @param fileSize
	 */
	void onFileDownLoadBegin(int fileSize);

	/**
	 * 文件下载出错
	 */
	void onFileDownLoadError(String error);

	/**
	 * 文件结束下载
	 */
	void onFileDownLoadEnd();

	/**
	 * 文件下载进度
	 * @param downLoadedFileSize 文件下载进度
	 */
	void onFileDownLoadProgress(int downLoadedFileSize);
}
