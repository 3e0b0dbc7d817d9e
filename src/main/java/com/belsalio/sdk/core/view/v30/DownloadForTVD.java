/*
 * Downloads an APK on a worker thread while a progress dialog shows, then prompts the user to
 * install it. startToDownload rejects duplicate requests, records the target, shows the dialog and
 * starts an ApkDownloader. The downloader's listener turns begin, progress, end and error events
 * into messages for a Handler, which updates the dialog on the Handler's thread. State is shared
 * with the listener and dialogs through mIsLoading and mCurrentDownloadUrl. It is shared with
 * other instances through Config.mdownLoding and Config.mdownUrl, which START_UPGRADE sets and
 * END_UPGRADE, ERROR_UPGRADE or a user cancel clear.
 */
package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.belsalio.sdk.core.Config;
import com.belsalio.sdk.core.R;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.mirono.android.client.UpAndAu.downloader.ApkDownloader;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.upgrade.UpgradeManager;

import java.io.File;
import java.text.NumberFormat;

public class DownloadForTVD {

	private static final int END_UPGRADE = 100;
	public static final int HAS_UPGRADE = 101;
	private static final int ERROR_UPGRADE = 102;
	private static final int UPGRADE_PROGRESS = 103;
	private static final int START_UPGRADE = 104;

	private String apkName = null;
	private String saveFilePath = null;
	private Activity mActivity = null;
	private ApkDownloader apkLoader;

	private boolean mIsLoading = false;
	private DownLoadDialog.Builder downLoadDialogBuild = null;
	private DownLoadDialog downloadProgressDialog = null;
	/**
	 * A percent format with no fraction digits, so a ratio of 0.456 shows as "46%".
	 */
	private final NumberFormat numberFormat = NumberFormat.getPercentInstance();
	private String mCurrentDownloadUrl;

	public DownloadForTVD(Activity context) {
		mActivity = context;
		numberFormat.setMaximumFractionDigits(0);
	}

	public synchronized void startToDownload(String downLoadUrl, String saveFilePath, String apkName) {
		
		Lg.e("startToDownload--->downLoadUrl-->"+downLoadUrl+"---saveFilePath-->"+saveFilePath+"--apkName-->"+apkName);
		
		// The global Config flags block only a second request for the same URL while another
		// instance downloads it; a different URL passes this check.
		boolean mWholeLoding = Config.mdownLoding;
		String mWholeDownUrl = Config.mdownUrl;
		Lg.e("startToDownload---> is downloading?--->mWholeDownUrl-->"+mWholeDownUrl+"---mWholeLoding-->"+mWholeLoding);
		if(!TextUtils.isEmpty(mWholeDownUrl) && mWholeLoding){
			if(mWholeDownUrl.equals(downLoadUrl)){
				Toast.makeText(mActivity, "已经开始下载apk...", Toast.LENGTH_LONG).show();
				return;
			}
		}
		
		// This is the per-instance guard: while loading, the same URL gets an already-started
		// toast and any other URL gets a try-later toast. Once idle, the new request replaces the
		// old state.
		if(!TextUtils.isEmpty(mCurrentDownloadUrl)) {
			if(mCurrentDownloadUrl.equals(downLoadUrl) && mIsLoading) {					
				Toast.makeText(mActivity, "已经开始下载apk...", Toast.LENGTH_LONG).show();
				return;
			} else if(!mCurrentDownloadUrl.equals(downLoadUrl) && mIsLoading) {
				Toast.makeText(mActivity, "正在下载其他apk,稍后重试", Toast.LENGTH_LONG).show();
				return;
			}
		}

		this.saveFilePath = saveFilePath;
		this.apkName = apkName;
		mCurrentDownloadUrl = downLoadUrl;
		mIsLoading = true; // at once, so a second call before the download begins is refused
		initProgressDialog();

		apkLoader = new ApkDownloader(downLoadUrl, saveFilePath, apkName,
				new FileDownLoaderListener() {

					@Override
					public void onFileDownLoadProgress(int size) {
						Lg.d("DownloadForTVD , startDownload()#onFileDownLoadProgress , size = " + size);
						// Byte counts become kilobytes by integer division, the unit of both the
						// progress maximum and the progress value; 5,242,880 bytes gives 5120.
						currentSize = size / 1024;
						handler.sendEmptyMessage(UPGRADE_PROGRESS);
					}

					@Override
					public void onFileDownLoadError(String msg) {
						Lg.e("DownloadForTVD , startDownload()#onFileDownLoadError , msg = " + msg);
						Message message = Message.obtain();
						message.what = ERROR_UPGRADE;
						message.obj = msg;
						handler.sendMessage(message);
					}

					@SuppressLint("NewApi") @Override
					public void onFileDownLoadEnd() {
						Lg.e("DownloadForTVD , startDownload()#onFileDownLoadEnd");
						// Marking the file readable by everyone lets another process, such as the
						// package installer, open it from the app's private directory.
						final File apkFile = new File(saveFilePath + "/"
								+ apkName);
						apkFile.setReadable(true, false);
						handler.sendEmptyMessage(END_UPGRADE);
					}

					@Override
					public void onFileDownLoadBegin(int size) {
						Lg.e("DownloadForTVD , startDownload()#onFileDownLoadBegin , fileSize = " + fileSize);
						mIsLoading = true;
						fileSize = size / 1024;
						handler.sendEmptyMessage(START_UPGRADE);
					}
				});

		// Any exception from download becomes an ERROR_UPGRADE message carrying the
		// server-connection error string, so the failure goes through the same handling as
		// listener errors.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					apkLoader.download();
				} catch (Exception e) {
					Message message = Message.obtain();
					message.what = ERROR_UPGRADE;
					message.obj = mActivity.getResources().getString(
							R.string.server_conn_error);
					handler.sendMessage(message);
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * 初始化下载进度的对话框
	 */
	private void initProgressDialog() {
		// The dialog cannot be dismissed with Back. Its negative button stops the downloader and
		// clears both the instance and global flags, while its positive button only hides it and
		// the download keeps running.
		downLoadDialogBuild=new DownLoadDialog.Builder(mActivity);
		downLoadDialogBuild.setCancelable(false);
		
		downLoadDialogBuild.setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				Lg.e("DownloadForTVD,#apkLoader.stopFileDownLoader()");
				apkLoader.stopFileDownLoader();
				mCurrentDownloadUrl = null;
				mIsLoading = false;
				apkLoader = null;
				Config.mdownLoding = false;
				Config.mdownUrl = "";
			}
		});
		
		downLoadDialogBuild.setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		
		downloadProgressDialog = downLoadDialogBuild.create();			
		downloadProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		
		Lg.e("DownloadForTVD,#initProgressDialog--->downloadProgressDialog show");
		Lg.e("DownloadForTVD,#initProgressDialog--->downloadProgressDialog create");
		downloadProgressDialog.show();
	}

	private void installApp() {
		
		Lg.d("DownloadForTVD--->#installApp-->saveFilePath-->"+saveFilePath+"--apkName-->"+apkName);
		
		// Installation goes ahead only if the file exists; otherwise a toast reports it missing.
		File apkfile = new File(saveFilePath, apkName);
		if (!apkfile.exists()) {
			Toast.makeText(mActivity.getApplicationContext(), "找不到安装文件", Toast.LENGTH_LONG)
					.show();
			return;
		}
		
		UpgradeManager.GetInstance().install(
				mActivity.getApplicationContext(), apkfile);
	}

	private int fileSize = 0;
	private int currentSize = 0;
	/**
	 * Built during construction, this Handler binds to the constructing thread's Looper, so the
	 * object must be created on a thread that has one, such as the main thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Completion fills the bar, closes the progress dialog and frees this instance, then
			// shows a non-cancellable install prompt. The global flags are cleared at once, not
			// when the user answers.
			case END_UPGRADE:
				// 下载结束， 关闭对话框
				if(downloadProgressDialog!=null){
					downLoadDialogBuild.setProgress(downLoadDialogBuild.getMaxProgress());
					downLoadDialogBuild.setMessage("下载完毕");
					downloadProgressDialog.dismiss();
					downloadProgressDialog = null;
					mCurrentDownloadUrl = null;
					mIsLoading = false;	
				}
				
				new TVAlertDialog.Builder(mActivity).setTitle("软件包下载完毕,请您安装")
					.setCancelable(false)
					.setPositiveButton("确定",	new DialogInterface.OnClickListener() {//安装此软件
						public void onClick(DialogInterface dialog, int whichButton) {
							installApp();
							dialog.cancel();
							mCurrentDownloadUrl = null;
							downLoadDialogBuild=null;
							mIsLoading = false;	
						}
					}).create().show();

				Config.mdownLoding = false;
				Config.mdownUrl = "";
				break;
			// Errors close the progress dialog and show an alert whose confirm button clears the
			// instance state; as with completion, the global flags clear immediately.
			case ERROR_UPGRADE:  //下载文件出现异常时
				if(downloadProgressDialog!=null){
					downloadProgressDialog.dismiss();
					downloadProgressDialog = null;
				}
				
				new TVAlertDialog.Builder(mActivity)
						.setCancelable(false)
						.setTitle("下载文件时出现异常")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.cancel();									
										mCurrentDownloadUrl = null;
										mIsLoading = false;	
										downLoadDialogBuild=null;
										killMyself();
									}
								}).create().show();

				Config.mdownLoding = false;
				Config.mdownUrl = "";
				break;
			case UPGRADE_PROGRESS:
				downLoadDialogBuild.setProgress(currentSize);
				// The percent is kilobytes received over the total, so 2560 of 5120 shows "50%".
				String result = numberFormat.format((float) currentSize / (float) fileSize);
				downLoadDialogBuild.setMessage("下载中"+ result);
				
				break;

			case START_UPGRADE:
				// The maximum is set only here, in kilobytes. Publishing the URL to Config lets
				// startToDownload in other instances see this download.
				downLoadDialogBuild.setMaxProgress(fileSize);
				Config.mdownLoding = true;
				Config.mdownUrl = mCurrentDownloadUrl;
				break;
			}
		}

	};
	
	private void killMyself() {
	}

}
