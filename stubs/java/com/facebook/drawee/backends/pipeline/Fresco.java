/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

	private static boolean sInitialized = false;

	public static void initialize(Context context) {
		// In this stub this only sets a flag; Fresco also builds its image pipeline here.
		sInitialized = true;
	}

	public static boolean hasBeenInitialized() {
		return sInitialized;
	}

	public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
		return new PipelineDraweeControllerBuilder();
	}
}
