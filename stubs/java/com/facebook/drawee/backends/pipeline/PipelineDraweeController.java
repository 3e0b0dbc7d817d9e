/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeController implements DraweeController {

	private final ImageRequest mRequest;
	private final boolean mAutoPlay;

	PipelineDraweeController(ImageRequest request, boolean autoPlay) {
		mRequest = request;
		mAutoPlay = autoPlay;
	}

	public ImageRequest getImageRequest() {
		return mRequest;
	}
}
