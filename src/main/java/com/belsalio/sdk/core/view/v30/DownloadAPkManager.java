package com.belsalio.sdk.core.view.v30;

import android.content.Context;

import com.belsalio.sdk.core.Utils.v30.Lg;

/**
 * Download of an ad's APK: asks the user, then downloads with progress and offers the install.
 */
public class DownloadAPkManager {

	private final Context mContext;
	private final String mFileName;
	private final String mAppName;

	public DownloadAPkManager(Context context, String fileName, String appName) {
		mContext = context;
		mFileName = fileName;
		mAppName = appName;
	}

	public void startDownload(String url) {
		Lg.d("DownloadAPkManager , startDownload() , url = " + url);
		// Every call opens a new DownDialog; repeated calls are not merged.
		new DownDialog(mContext).start(url, mFileName, mAppName);
	}
}
