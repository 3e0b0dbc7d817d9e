package com.cylalor.tv.common.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads a properties file from the app's assets.
 */
public class PropertiesUtil {
	private Properties properties = new Properties();

	public PropertiesUtil(Context context, String fileName) {
		LogUtil.d("PropertiesUtil-->" + fileName);
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			properties.load(is);
		} catch (Exception e) {
			LogUtil.e("PropertiesUtil-->load " + fileName + " failed: " + e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/** The value of key, or defaultValue when the key is missing. */
	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}
