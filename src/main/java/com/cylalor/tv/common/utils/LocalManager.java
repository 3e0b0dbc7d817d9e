/*
 * One shared instance wraps a single private SharedPreferences file; init() binds it, after which
 * getLocal and saveLocal read and write plain strings.
 */
package com.cylalor.tv.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent key/value strings kept in the app's SharedPreferences; call init(Context) first.
 */
public class LocalManager {
	private static final String PREFS_NAME = "sdk_local";
	private static LocalManager instance = new LocalManager();
	private SharedPreferences preferences;

	private LocalManager() {
	}

	public static LocalManager GetInstance() {
		return instance;
	}

	public void init(Context context) {
		LogUtil.d("LocalManager-->init");
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getLocal(String key, String defValue) {
		// Before init() every read returns defValue and every write is only logged and dropped.
		if (preferences == null) {
			LogUtil.d("LocalManager-->getLocal-->not init");
			return defValue;
		}
		return preferences.getString(key, defValue);
	}

	public void saveLocal(String key, String value) {
		LogUtil.d("LocalManager-->saveLocal-->" + key + "=" + value);
		if (preferences == null) {
			LogUtil.d("LocalManager-->saveLocal-->not init");
			return;
		}
		// commit() writes synchronously on the caller's thread, and its boolean result is not
		// checked.
		preferences.edit().putString(key, value).commit();
	}
}
