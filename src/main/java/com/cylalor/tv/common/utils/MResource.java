package com.cylalor.tv.common.utils;

import android.content.Context;

/**
 * Resource ids looked up by type and name in the app's package (0 when absent).
 */
public class MResource {

	public static int getIdByName(Context context, String className, String name) {
		// className is the resource type, such as "layout" or "drawable". An unknown name gives 0.
		return context.getResources().getIdentifier(name, className, context.getPackageName());
	}
}
