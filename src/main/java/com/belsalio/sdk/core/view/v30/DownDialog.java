/*
 * Asks the user whether to download and install an app, then hands the download to DownloadForTVD.
 * start stores the URL and file name and shows a TVAlertDialog. Its negative-slot button cancels
 * the dialog and starts the download into the app's internal files directory, while the
 * positive-slot button only dismisses it.
 */
package com.belsalio.sdk.core.view.v30;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DownDialog {
	private Context context;
	private String url; 									// 文件下载地址
	private String fileName; 								// 保存文件名
	private String appName;
	private String fileSaveDirStr;
	private ProgressDialog progressDialog; 					// 进度条
	private DownloadForTVD downDialog;

	public DownDialog(Context context) {
		this.context = context;
	}

	public void start(String url, String fileName, String appName) {
		initDialog(url, fileName, appName);
	}

	private void startDownload() {
		if (downDialog == null) {
			// The context must be an Activity or this cast throws. The downloader is created once
			// and reused, so its in-progress checks span repeated starts.
			downDialog = new DownloadForTVD((Activity) context);
		}
		downDialog.startToDownload(url, context.getFilesDir().getAbsolutePath(), fileName);
	}

	private void initDialog(String url, String fileName, String appName) {
		this.url = url;
		this.fileName = fileName;
		this.appName = appName;

		TVAlertDialog.Builder builder = new TVAlertDialog.Builder(context);
		builder.setTitle("请下载安装应用，内容更精彩哦~");
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				startDownload();
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		TVAlertDialog dialog = builder.create();
		dialog.show();
	}
}
