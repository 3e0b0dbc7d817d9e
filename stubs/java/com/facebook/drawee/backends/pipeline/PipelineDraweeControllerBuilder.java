/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.drawee.backends.pipeline;

import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {

	private ImageRequest mRequest;
	private boolean mAutoPlay;

	public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
		mRequest = request;
		return this;
	}

	public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
		mAutoPlay = autoPlay;
		return this;
	}

	public PipelineDraweeController build() {
		return new PipelineDraweeController(mRequest, mAutoPlay);
	}
}
