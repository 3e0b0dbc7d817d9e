/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

public class ImageRequestBuilder {

	private final Uri mUri;

	private ImageRequestBuilder(Uri uri) {
		mUri = uri;
	}

	public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
		return new ImageRequestBuilder(uri);
	}

	/**
	 * Ignored in this stub; Fresco decodes with these options.
	 */
	public ImageRequestBuilder setImageDecodeOptions(ImageDecodeOptions options) {
		return this;
	}

	public ImageRequest build() {
		return new ImageRequest(mUri);
	}
}
