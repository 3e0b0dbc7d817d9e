package com.cylalor.tv.common.ap;

import android.content.Context;

/**
 * Settings and start of the local P2P proxy daemon for one OEM build.
 */
public interface IProxy {

	/**
	 * Port of the play and /predownload URLs.
	 */
	public String v_getProxyPort();

	/**
	 * ProxyManager.exitProxy sends GET /exit to this port before killing the proxy.
	 */
	public String v_getProxyExitPort();

	public String v_getProxyFileName();

	public String v_getP2pVodFileName();

	public String v_getP2pVodConfFileName();

	/** Directory of the daemon files, without a trailing "/". */
	public String getDir(Context context);

	/** Installs the daemon files when missing and starts the daemon; true once it answers. */
	public boolean startProxy(Context context);
}
