/*
 * Supplies proxy settings to StandardProxy. Each getter reads its value from Config and falls back
 * to a built-in constant when that value equals the empty string.
 */
package com.vo.sdk.base;

import com.cylalor.tv.common.ap.StandardProxy;
import com.vo.sdk.Config;

public class ConfigProxy extends StandardProxy {
	/**
	 * Defaults used whenever Config leaves the matching setting empty.
	 */
	private static final String PROXY_FILE_NAME = "videodaemon";
	private static final String PROXY_PORT = "5656";
	private static final String PROXY_EXIT_PORT = "5655";
	private static final String P2P_PROXY_FILE_NAME = "p2pvod";
	private static final String P2P_PROXY_CONF_FILE_NAME = "p2pvod.conf";

	@Override
	public String v_getProxyPort() {
		// The equals call needs Config to return a non-null string, since null would throw. For
		// example, an empty configured port gives "5656", while any non-empty value, even a space,
		// is returned as is.
		String proxyport = Config.GetInstance().getPROXY_PORT();
		if (!proxyport.equals("")) {
			return proxyport;
		}
		return PROXY_PORT;
	}

	@Override
	public String v_getProxyExitPort() {
		String proxyport = Config.GetInstance().getPROXY_EXIT_PORT();
		if (!proxyport.equals("")) {
			return proxyport;
		}
		return PROXY_EXIT_PORT;
	}

	@Override
	public String v_getProxyFileName() {
		String name = Config.GetInstance().getPROXY_FILE_NAME();
		if (!name.equals("")) {
			return name;
		}
		return PROXY_FILE_NAME;
	}

	@Override
	public String v_getP2pVodFileName() {
		String p2pproxyFileName = Config.GetInstance().getP2P_PROXY_FILE_NAME();
		if (!p2pproxyFileName.equals("")) {
			return p2pproxyFileName;
		}
		return P2P_PROXY_FILE_NAME;
	}

	@Override
	public String v_getP2pVodConfFileName() {
		String p2pproxyconfFileName = Config.GetInstance().getP2P_PROXY_CONF_FILE_NAME();
		if (!p2pproxyconfFileName.equals("")) {
			return p2pproxyconfFileName;
		}
		return P2P_PROXY_CONF_FILE_NAME;
	}

}
