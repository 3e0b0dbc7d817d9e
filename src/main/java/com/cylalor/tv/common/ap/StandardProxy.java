package com.cylalor.tv.common.ap;

import android.content.Context;

import com.brivirel.BriviRel;
import com.cylalor.tv.common.utils.LogUtil;

import java.io.File;

/**
 * Installs the P2P proxy daemon files (proxy, p2pvod, p2pvod.conf) from the app's assets into
 * getDir when they are missing and starts the proxy through BriviRel with its port and exit port.
 * Subclasses supply the names and ports.
 */
public abstract class StandardProxy implements IProxy {

	public abstract String v_getProxyPort();

	public abstract String v_getProxyExitPort();

	public abstract String v_getProxyFileName();

	public abstract String v_getP2pVodFileName();

	public abstract String v_getP2pVodConfFileName();

	public String getDir(Context context) {
		return context.getFilesDir().getAbsolutePath();
	}

	public boolean startProxy(Context context) {
		LogUtil.d("StandardProxy-->startProxy");
		String dir = getDir(context);
		String[] names = { v_getProxyFileName(), v_getP2pVodFileName(), v_getP2pVodConfFileName() };
		// Files already present are never recopied, so a stale copy from an older asset stays in
		// place. The first failed copy stops the loop; files copied before it are kept.
		for (String name : names) {
			File file = new File(dir + "/" + name);
			if (!file.exists() && !AuthManager.copyAsset(context, name, file.getPath())) {
				LogUtil.e("StandardProxy-->startProxy-->no daemon file-->" + name);
				return false;
			}
		}
		String path = dir + "/" + v_getProxyFileName();
		// Both binaries are marked executable on every start, including ones copied on an earlier
		// run. The conf file is left as plain data.
		new File(path).setExecutable(true);
		new File(dir + "/" + v_getP2pVodFileName()).setExecutable(true);
		// Checks first whether the proxy is already running, so a second start reuses the running
		// daemon instead of launching another instance.
		if (BriviRel.isExeRunning(v_getProxyFileName()) <= 0) {
			// The daemon takes both ports as one space-separated argument string.
			int ret = BriviRel.executeWithPara(path, v_getProxyPort() + " " + v_getProxyExitPort());
			LogUtil.d("StandardProxy-->startProxy-->execute-->" + ret);
		}
		// Whatever the launch result, the return value comes from waitForPort on the proxy port.
		// Integer.parseInt throws NumberFormatException if a subclass gives a non-numeric port.
		return AuthManager.waitForPort(Integer.parseInt(v_getProxyPort()));
	}
}
