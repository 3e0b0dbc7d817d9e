package com.cylalor.tv.common.ap;

import android.content.Context;

/**
 * Settings of the local auth daemon for one OEM build. AuthManager installs the daemon file
 * named v_getAuthFileName() into the app dir and starts it on v_getAuthPort().
 */
public interface IAuth {

	public String v_getAuthPort();

	public String v_getAuthFileName();

	/**
	 * Passed to the daemon as its second start argument, after the port.
	 */
	public String v_getOemid();

	/**
	 * Called before AuthManager installs the daemon file from the assets, so a build can put the
	 * file at path from elsewhere first.
	 */
	public void v_prepareAuthFile(Context context, String path);
}
