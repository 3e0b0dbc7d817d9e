/*
 * Stand-in for Fresco (image loading library; its dependencies are not served here): only the
 * members the ad SDK calls. Images are loaded from their URL and shown.
 */
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.PointF;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {

	private RoundingParams mRounding;

	public GenericDraweeHierarchyBuilder(Resources resources) {
	}

	/**
	 * Ignored in this stub; Fresco applies the fade, focus point and scale type.
	 */
	public GenericDraweeHierarchyBuilder setFadeDuration(int ms) {
		return this;
	}

	public GenericDraweeHierarchyBuilder setActualImageFocusPoint(PointF focus) {
		return this;
	}

	public GenericDraweeHierarchyBuilder setActualImageScaleType(ScalingUtils.ScaleType type) {
		return this;
	}

	public GenericDraweeHierarchyBuilder setRoundingParams(RoundingParams rounding) {
		mRounding = rounding;
		return this;
	}

	public GenericDraweeHierarchy build() {
		return new GenericDraweeHierarchy(mRounding);
	}
}
