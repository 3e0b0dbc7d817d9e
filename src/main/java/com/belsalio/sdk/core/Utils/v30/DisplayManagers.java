/*
 * Keeps the screen size in a singleton and scales design sizes to it. The size stays at the
 * 1280x720 design size until init reads the real display metrics. For example,
 * changeWidthSize(640) on a 1920-wide screen gives 640*1920/1280 = 960, and integer division
 * truncates any remainder. dip2px multiplies dp by the density and rounds to the nearest pixel.
 */
package com.belsalio.sdk.core.Utils.v30;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size, and design sizes (1280x720) scaled to the screen.
 */
public class DisplayManagers {

	private static final int DESIGN_WIDTH = 1280;
	private static final int DESIGN_HEIGHT = 720;

	private static DisplayManagers instance = new DisplayManagers();
	private int mScreenWidth = DESIGN_WIDTH;
	private int mScreenHeight = DESIGN_HEIGHT;

	public static DisplayManagers getInstance() {
		return instance;
	}

	public void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
	}

	public int getScreenWidth() {
		return mScreenWidth;
	}

	public int getScreenHeight() {
		return mScreenHeight;
	}

	public int changeWidthSize(int width) {
		return width * mScreenWidth / DESIGN_WIDTH;
	}

	public int changeHeightSize(int height) {
		return height * mScreenHeight / DESIGN_HEIGHT;
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
