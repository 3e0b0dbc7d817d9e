/*
 * Runs an app version check and starts update downloads through a single shared Upgrade instance.
 * checkVersion stores the old version, app id, package name and callback in fields, then starts
 * GetUrlTask. That task reads the check URL and the user's oemid, uid and hid from AuthManager in
 * the background. When both were present, onPostExecute calls startCheck, which strips the query
 * string and passes every stored field and the local IP to AppUpgradeAuxiliaryer. startDownload is
 * independent of this chain. A second checkVersion before a pending task finishes replaces the
 * values and callback that task's startCheck will use.
 */
package com.vo.sdk.upgrade;

import android.content.Context;
import android.os.AsyncTask;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.utils.DeviceUtil;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.downloader.FileDownloader;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;

public class Upgrade {

	/**
	 * Created eagerly when the class loads, so GetInstance never returns null.
	 */
	private static Upgrade instance = new Upgrade();

	private Upgrade() {
	}

	public static Upgrade GetInstance() {
		return instance;
	}

	/**
	 * Set in two steps: checkVersion writes the version, app id, package name and callback, and
	 * GetUrlTask writes the URL, oemid, uid and hid.
	 */
	private String mBaseUrl = null;
	private String mVersionCode = null;
	private String mAppid = null;
	private String mOemid = null;
	private String mUid = null;
	private String mHid = null;
	private String mPkgName = null;

	private AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack mUpgradeVersionCheckCallBack = null;

	/**
	 * Returns at once; the result arrives later through the callback, and only if AuthManager has
	 * both a URL list and a user.
	 */
	public void checkVersion(Context mContext, String strOldVersion,
			String strAppid,
			AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack mUpgradeVersionCheckCallBack) {

		this.mVersionCode = strOldVersion;
		this.mAppid = strAppid;
		this.mPkgName = DeviceUtil.getAppName(mContext);
		this.mUpgradeVersionCheckCallBack = mUpgradeVersionCheckCallBack;

		getUrl();
	}

	/**
	 * 调用此方法启动下载
	 * 
	 * @param updateInfo
	 */
	public void startDownload(final String pathroot, final String dirFile,
			final UpdateInfo updateInfo, final FileDownLoaderListener downLoadListener) {
		// An exception here is logged and reported to the listener as a download error.
		try {
			// A null updateInfo or downLoadListener throws here; the catch below then calls the
			// listener. A null listener makes that call throw as well.
			FileDownloader loader = new FileDownloader(
					updateInfo.getDownloadUrl(), pathroot, dirFile,
					1,
					updateInfo.getFid(), updateInfo.getCurrentVersion(),
					downLoadListener);

			LogUtil.d("startToUpdate--->downLoadUrl--->"
					+ updateInfo.getDownloadUrl());

			loader.download();
		} catch (Exception e) {
			LogUtil.d("Upgrade-->Exception--->" + e.toString());
			downLoadListener.onFileDownLoadError(e.toString());
		}
	}

	private void getUrl() {
		new GetUrlTask().execute();
	}

	private class GetUrlTask extends AsyncTask<String, Integer, Boolean> {

		@Override
		protected void onPreExecute() {
			LogUtil.d("GetUrlTask-->onPreExecute");
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// False here stops the chain: startCheck is never called, so the callback hears
			// nothing.
			if (AuthManager.GetInstance().getUrlList() == null
					|| AuthManager.GetInstance().getUser() == null) {
				return false;
			}

			// Written on the background thread; startCheck reads them later on the main thread
			// from onPostExecute.
			mBaseUrl = AuthManager.GetInstance().getUrlList()
					.getUpgradeCheck();
			mOemid = AuthManager.GetInstance().getUser().getOemid();
			mUid = AuthManager.GetInstance().getUser().getUid();
			mHid = AuthManager.GetInstance().getUser().getHid();

			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... progresses) {
			LogUtil.d("GetUrlTask-->onProgressUpdate");
		}

		@Override
		protected void onPostExecute(Boolean result) {
			LogUtil.d("GetUrlTask-->onPostExecute");
			// Only a successful lookup goes on to the version check.
			if (result)
				startCheck();
		}

		@Override
		protected void onCancelled() {
			LogUtil.d("GetUrlTask-->onCancelled");
		}

	}

	private void startCheck() {
		String Url = mBaseUrl;
		// Drops everything from the first "?" onward, so "a/check?x=1" becomes "a/check".
		if (mBaseUrl != null && mBaseUrl.contains("?"))
			Url = mBaseUrl.substring(0, mBaseUrl.indexOf("?"));

		String ip = DeviceUtil.getLocalIpAddress();

		// Cleared before every check, as a global setting shared through AuxiliaryConstants.
		AuxiliaryConstants.isCheckProxySpeed = false;

		// No check is made when the base URL was null.
		if(Url!=null)
		new AppUpgradeAuxiliaryer(Url, mOemid, mAppid, mPkgName, mVersionCode,
				mHid, mUid, ip, mUpgradeVersionCheckCallBack).checkVersion();
	}

}
