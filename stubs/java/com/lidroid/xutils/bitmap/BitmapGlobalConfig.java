/* Stand-in for xUtils 2 (not served): cache settings shared by the BitmapUtils of one cache folder. */
package com.lidroid.xutils.bitmap;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one instance per cache folder string. The setters only store their values, and the
 * BitmapUtils here reads just the two enabled flags, so the size settings change nothing.
 */
public class BitmapGlobalConfig {

	private static final Map<String, BitmapGlobalConfig> configs = new HashMap<String, BitmapGlobalConfig>();

	boolean memoryCacheEnabled = true;
	int memoryCacheSize = 4 * 1024 * 1024;
	boolean diskCacheEnabled = true;
	long diskCacheSize = 50 * 1024 * 1024;
	int threadPoolSize = 3;

	public static synchronized BitmapGlobalConfig getInstance(Context context, String cacheDir) {
		BitmapGlobalConfig config = configs.get(cacheDir);
		if (config == null) {
			config = new BitmapGlobalConfig();
			configs.put(cacheDir, config);
		}
		return config;
	}

	public boolean memoryCacheEnabled() {
		return memoryCacheEnabled;
	}

	public boolean diskCacheEnabled() {
		return diskCacheEnabled;
	}

	public void setMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
	}

	public void setMemoryCacheSize(int size) {
		memoryCacheSize = size;
	}

	public void setDiskCacheEnabled(boolean enabled) {
		diskCacheEnabled = enabled;
	}

	public void setDiskCacheSize(long size) {
		diskCacheSize = size;
	}

	public void setThreadPoolSize(int size) {
		threadPoolSize = size;
	}
}
