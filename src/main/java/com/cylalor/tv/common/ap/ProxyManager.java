package com.cylalor.tv.common.ap;

import android.content.Context;

import com.brivirel.BriviRel;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;

import java.io.File;

/**
 * Starts and stops the local P2P proxy daemon of the OEM's IProxy. Non-http play URLs are played
 * through http://127.0.0.1:<proxyport>/play?url='<url>'&authport=<authport>.
 */
public class ProxyManager {
	/**
	 * One instance per process. init must run before the other calls do anything.
	 */
	private static ProxyManager instance = new ProxyManager();

	private IProxy mProxy = null;
	private Context mContext = null;

	private ProxyManager() {
	}

	public static ProxyManager GetInstance() {
		return instance;
	}

	/** Binds the OEM's proxy and the context; nothing is started here. */
	public void init(IProxy proxy, Context context) {
		LogUtil.d("ProxyManager-->init");
		mProxy = proxy;
		mContext = context;
	}

	public boolean startProxy() {
		LogUtil.d("ProxyManager-->startProxy");
		if (mProxy == null || mContext == null) {
			return false;
		}
		return mProxy.startProxy(mContext);
	}

	/** Asks the proxy to stop on its exit port, and kills it if it still runs. */
	public void exitProxy() {
		LogUtil.d("ProxyManager-->exitProxy");
		if (mProxy == null) {
			return;
		}
		String name = mProxy.v_getProxyFileName();
		// Does nothing when the proxy is not running.
		if (BriviRel.isExeRunning(name) > 0) {
			// Asks politely first, then waits up to about 3 s.
			NetUtil.doGet("http://127.0.0.1:" + mProxy.v_getProxyExitPort() + "/exit", 1, 2, 2);
			AuthManager.waitForExit(name);
			// Killed whether or not /exit worked, then waited on again for up to about 3 s.
			BriviRel.killExe(name);
			AuthManager.waitForExit(name);
		}
	}

	/** Removes the installed proxy files, so the next start installs them again. */
	public void deleteProxyFiles() {
		LogUtil.d("ProxyManager-->deleteProxyFiles");
		if (mProxy == null || mContext == null) {
			return;
		}
		String dir = mProxy.getDir(mContext);
		// Results are ignored, and deleting does not stop a running proxy.
		new File(dir + "/" + mProxy.v_getProxyFileName()).delete();
		new File(dir + "/" + mProxy.v_getP2pVodFileName()).delete();
		new File(dir + "/" + mProxy.v_getP2pVodConfFileName()).delete();
	}

	public String getProxyPort() {
		return mProxy == null ? null : mProxy.v_getProxyPort();
	}

	public boolean isProxyRunning() {
		// Judged by file name only, not by the port answering.
		return mProxy != null && BriviRel.isExeRunning(mProxy.v_getProxyFileName()) > 0;
	}

	/** Lets the proxy start fetching a (live) play URL before the player asks for it. */
	public void preDownloadUrl(String url) {
		LogUtil.d("ProxyManager-->preDownloadUrl-->" + url);
		if (mProxy == null) {
			return;
		}
		// url is sent raw between single quotes and is not URL-encoded.
		NetUtil.doGet("http://127.0.0.1:" + mProxy.v_getProxyPort() + "/predownload?url='" + url
				+ "'&authport=" + AuthManager.GetInstance().getAuthPort(), 1, 5, 30);
	}
}
