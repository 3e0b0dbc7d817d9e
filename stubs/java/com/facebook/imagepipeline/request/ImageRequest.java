/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.imagepipeline.request;

import android.net.Uri;

public class ImageRequest {

	private final Uri mUri;

	ImageRequest(Uri uri) {
		mUri = uri;
	}

	public Uri getSourceUri() {
		return mUri;
	}
}
