/*
 * Full-screen ad whose countdown starts only once its image is on screen, and which hands its
 * removal to the listener. setData() resets the counter, adds an optional inner image and text,
 * and loads the main image. A loaded image triggers success() and starts a one-second tick that
 * reports each remaining second. A failed load, or the count reaching 0, calls finish(), which
 * stops the task and asks for removeView().
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.base.AdPos;

/**
 * Full-screen image ad with a countdown (loading ad, start-up ad). When the image is shown the
 * listener hears success(); each second getCurrentTime(left); at 0 removeView(). An image that
 * cannot be loaded ends the ad at once.
 */
public class EpgExitView extends FrameLayout {

	/**
	 * Callbacks of the countdown. The view never removes itself; removeView() asks the listener to
	 * do it.
	 */
	public interface TimerText {
		void removeView();

		void success();

		void getCurrentTime(int currentTime);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ImageView mImage;
	private final TextView mTimeView;
	private TimerText mTimerText;
	private int mRemain;
	/**
	 * Set by StopTask(); image callbacks that arrive afterwards are ignored.
	 */
	private boolean mStopped = false;
	private AdPos mAdPos;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// For example, a length of 5 shows 5 until the image arrives, then 4, 3, 2, 1 and 0 a
			// second apart, and finishes on 0. A length of 0 finishes after one second, at -1.
			mRemain--;
			mTimeView.setText(mRemain + " 秒");
			if (mTimerText != null) {
				mTimerText.getCurrentTime(mRemain);
			}
			if (mRemain <= 0) {
				finish();
			} else {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * @param mode 10: the whole parent
	 */
	public EpgExitView(ViewGroup parent, Context context, int mode) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.BLACK);
		mImage = new ImageView(context);
		mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTimeView = new TextView(context);
		mTimeView.setTextColor(Color.WHITE);
		mTimeView.setTextSize(22);
		mTimeView.setBackgroundColor(Color.parseColor("#80000000"));
		mTimeView.setPadding(16, 8, 16, 8);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT);
		lp.setMargins(0, 30, 30, 0);
		addView(mTimeView, lp);
	}

	public void setData(String innercontent, String source, int length, int innermediapos,
						String innersource, String innernamepos, AdPos adPos) {
		Lg.d("EpgExitView , setData() , source = " + source + " , length = " + length);
		mAdPos = adPos;
		mRemain = length;
		mTimeView.setText(mRemain + " 秒");
		if (!TextUtils.isEmpty(innersource)) {
			final ImageView inner = new ImageView(getContext());
			addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Utils.gravityOf(innermediapos)));
			Utils.loadBitmapAsync(innersource, new Utils.ImageCallback() {
				@Override
				public void onImage(Bitmap bitmap) {
					if (!mStopped && bitmap != null) {
						inner.setImageBitmap(bitmap);
					}
				}
			});
		}
		if (!TextUtils.isEmpty(innercontent)) {
			TextView text = new TextView(getContext());
			text.setText(innercontent);
			text.setTextColor(Color.WHITE);
			text.setTextSize(24);
			// The inner text defaults to place 8. Positions go through Utils.gravityOf, and a
			// value that is not a number throws.
			int pos = TextUtils.isEmpty(innernamepos) ? 8 : Integer.parseInt(innernamepos);
			addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Utils.gravityOf(pos)));
		}
		Utils.loadBitmapAsync(source, new Utils.ImageCallback() {
			@Override
			public void onImage(Bitmap bitmap) {
				if (mStopped) {
					return;
				}
				if (bitmap == null) {
					Lg.e("EpgExitView , image not loaded");
					finish();
					return;
				}
				mImage.setImageBitmap(bitmap);
				Lg.d("EpgExitView , image shown");
				// Set the listener before the image can arrive, or success() is not heard.
				if (mTimerText != null) {
					mTimerText.success();
				}
				// The first tick comes one second after the image is shown, so the full length is
				// displayed first.
				mHandler.postDelayed(mTick, 1000);
			}
		});
	}

	public AdPos getAdPos() {
		return mAdPos;
	}

	public void setOnTimerTextListener(TimerText timerText) {
		mTimerText = timerText;
	}

	public void StopTask() {
		mStopped = true;
		mHandler.removeCallbacks(mTick);
	}

	private void finish() {
		// Stopping first keeps the tick from running again once the listener has removed the view.
		StopTask();
		if (mTimerText != null) {
			mTimerText.removeView();
		}
	}
}
