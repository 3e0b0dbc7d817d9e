package com.cylalor.tv.common.ap;

import android.content.Context;

import com.brivirel.BriviRel;
import com.cylalor.tv.common.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
		for (String name : names) {
			File file = new File(dir + "/" + name);
			if (!file.exists() && !copyAsset(context, name, file.getPath())) {
				LogUtil.e("StandardProxy-->startProxy-->no daemon file-->" + name);
				return false;
			}
		}
		String path = dir + "/" + v_getProxyFileName();
		new File(path).setExecutable(true);
		new File(dir + "/" + v_getP2pVodFileName()).setExecutable(true);
		if (BriviRel.isExeRunning(v_getProxyFileName()) <= 0) {
			int ret = BriviRel.executeWithPara(path, v_getProxyPort() + " " + v_getProxyExitPort());
			LogUtil.d("StandardProxy-->startProxy-->execute-->" + ret);
		}
		return AuthManager.waitForPort(Integer.parseInt(v_getProxyPort()));
	}

	/** Copies the asset name to path (through path_tmp); false when the asset is missing. */
	private boolean copyAsset(Context context, String name, String path) {
		try {
			InputStream input = context.getAssets().open(name);
			FileOutputStream output = new FileOutputStream(path + "_tmp");
			byte[] buffer = new byte[8192];
			int len;
			while ((len = input.read(buffer)) > 0) {
				output.write(buffer, 0, len);
			}
			output.close();
			input.close();
			return new File(path + "_tmp").renameTo(new File(path));
		} catch (IOException e) {
			LogUtil.e("StandardProxy-->copyAsset-->" + name + "-->" + e);
			return false;
		}
	}
}
