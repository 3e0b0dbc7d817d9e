/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.imagepipeline.common;

public class ImageDecodeOptions {

	public final boolean decodeAllFrames;

	ImageDecodeOptions(boolean decodeAllFrames) {
		this.decodeAllFrames = decodeAllFrames;
	}

	public static ImageDecodeOptionsBuilder newBuilder() {
		return new ImageDecodeOptionsBuilder();
	}
}
