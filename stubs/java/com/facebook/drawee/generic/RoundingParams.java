/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.drawee.generic;

public class RoundingParams {

	private float mRadius;

	public static RoundingParams fromCornersRadius(float radius) {
		RoundingParams p = new RoundingParams();
		p.mRadius = radius;
		return p;
	}

	public float getCornersRadius() {
		return mRadius;
	}
}
