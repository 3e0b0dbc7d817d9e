/*
 * Tells whether a package is installed by asking the PackageManager for it. A
 * NameNotFoundException, or an empty or null name, means it is absent.
 */
package com.belsalio.sdk.core.Utils.v30;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class DeviceUtil {

	/** Whether the package is installed. */
	public static boolean checkPackageExist(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
