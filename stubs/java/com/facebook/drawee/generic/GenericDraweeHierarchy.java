/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.drawee.generic;

public class GenericDraweeHierarchy {

	final RoundingParams mRounding;

	GenericDraweeHierarchy(RoundingParams rounding) {
		mRounding = rounding;
	}

	public RoundingParams getRoundingParams() {
		return mRounding;
	}
}
