package com.mirono.android.client.UpAndAu.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mirono.android.client.UpAndAu.util.Logger;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer.
 */
public class UpgradeManager {

	private static final String TAG = "UpgradeManager";

	private static UpgradeManager instance = new UpgradeManager();

	private UpgradeManager() {
	}

	public static UpgradeManager GetInstance() {
		return instance;
	}

	/**
	 * Opens the installer for the file; an application Context needs a new task.
	 */
	public void install(Context context, File apkFile) {
		Logger.debug(TAG, "install " + apkFile);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Logger.debug(TAG, "install failed " + e);
		}
	}
}
