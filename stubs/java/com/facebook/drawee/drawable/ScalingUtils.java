/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.drawee.drawable;

public class ScalingUtils {

	public static class ScaleType {
		public static final ScaleType FOCUS_CROP = new ScaleType();
	}
}
