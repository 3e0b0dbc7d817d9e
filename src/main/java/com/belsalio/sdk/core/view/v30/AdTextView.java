package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * 滚动字幕: the text, right-aligned in a view one screen wider than itself, scrolls from the
 * right edge of the screen to the left until stopped.
 */
public class AdTextView extends TextView {

	private static final int STEP = 3;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mX = 0;

	private final Runnable mScroll = new Runnable() {
		@Override
		public void run() {
			// 3 px every 20 ms, about 150 px per second. Past the view's width it wraps back to 0.
			mX += STEP;
			if (mX > getWidth()) {
				mX = 0;
			}
			scrollTo(mX, 0);
			mHandler.postDelayed(this, 20);
		}
	};

	public AdTextView(Context context) {
		super(context);
		setSingleLine(true);
	}

	public void startScroll() {
		// Removing first keeps a restart from running two chains at double speed.
		mHandler.removeCallbacks(mScroll);
		mX = 0;
		mHandler.post(mScroll);
	}

	public void stopScroll() {
		mHandler.removeCallbacks(mScroll);
		// Resets the offset so the text is shown unscrolled.
		scrollTo(0, 0);
	}
}
