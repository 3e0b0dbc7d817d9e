/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.imagepipeline.common;

public class ImageDecodeOptionsBuilder {

	private boolean mDecodeAllFrames;

	public ImageDecodeOptionsBuilder setDecodeAllFrames(boolean decodeAllFrames) {
		mDecodeAllFrames = decodeAllFrames;
		return this;
	}

	public ImageDecodeOptions build() {
		return new ImageDecodeOptions(mDecodeAllFrames);
	}
}
