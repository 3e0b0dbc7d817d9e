/*
 * Places an ad box of a scaled design size at one grid cell of the full-screen frame.
 * setDataEmbedded then fills it with a main image, an optional inner image, an optional caption
 * and an optional countdown. The countdown is a Runnable that reposts itself once a second on the
 * main looper. Each tick reports the remaining seconds to TimerText, and at zero it stops and asks
 * TimerText to remove the view. StopTask sets a flag that also drops images that arrive late. The
 * constructor runs before setDataEmbedded, which reads the box's layout params.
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

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.base.MediaInfo;

/**
 * 九宫格广告: an image of the given design size in one of the nine cells of its parent, with an
 * embedded second material and an optional countdown.
 */
public class SudokuView extends FrameLayout {

	public interface TimerText {
		void getCurrentTime(int currentTime);

		void RemoverView();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final FrameLayout mBox;
	private final ImageView mImage;
	private final boolean mShowTime;
	private TextView mTimeView;
	private TimerText mTimerText;
	private int mRemain;
	private boolean mStopped = false;
	private MediaInfo mMediaInfo;

	/**
	 * For example, length 3 gives ticks at 1, 2 and 3 seconds reporting 2, 1 and 0. The last tick
	 * stops the count and calls RemoverView, so the view lasts about length seconds.
	 */
	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mRemain--;
			if (mTimerText != null) {
				mTimerText.getCurrentTime(mRemain);
			}
			if (mTimeView != null) {
				mTimeView.setText(String.valueOf(mRemain));
			}
			if (mRemain <= 0) {
				StopTask();
				if (mTimerText != null) {
					mTimerText.RemoverView();
				}
			} else {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * @param width  design width (0: 400)
	 * @param height design height (0: 240)
	 * @param position nine-grid cell 1..9
	 * @param showTime show the countdown number
	 */
	public SudokuView(Context context, int width, int height, int position, boolean showTime) {
		super(context);
		mShowTime = showTime;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		DisplayManagers dm = DisplayManagers.getInstance();
		mBox = new FrameLayout(context);
		// A width or height of 0 falls back to 400 or 240 before scaling, and position sets the
		// box's gravity inside this frame.
		addView(mBox, new LayoutParams(dm.changeWidthSize(width == 0 ? 400 : width),
				dm.changeHeightSize(height == 0 ? 240 : height), Utils.gravityOf(position)));
		mImage = new ImageView(context);
		mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		mBox.addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param length seconds before RemoverView (0: shown until removed)
	 */
	public void setDataEmbedded(String innerText, String source, int length, int innerMediaPos,
								String innerSource, String innerNamePos, MediaInfo mediaInfo) {
		mMediaInfo = mediaInfo;
		Utils.loadBitmapAsync(source, new Utils.ImageCallback() {
			@Override
			public void onImage(Bitmap bitmap) {
				if (!mStopped && bitmap != null) {
					mImage.setImageBitmap(bitmap);
				}
			}
		});
		if (!TextUtils.isEmpty(innerSource)) {
			final ImageView inner = new ImageView(getContext());
			// The inner image takes a third of the box's scaled size in each direction, with
			// integer division truncating: a 600x360 pixel box gives 200x120.
			mBox.addView(inner, new LayoutParams(mBox.getLayoutParams().width / 3,
					mBox.getLayoutParams().height / 3, Utils.gravityOf(innerMediaPos)));
			Utils.loadBitmapAsync(innerSource, new Utils.ImageCallback() {
				@Override
				public void onImage(Bitmap bitmap) {
					if (!mStopped && bitmap != null) {
						inner.setImageBitmap(bitmap);
					}
				}
			});
		}
		if (!TextUtils.isEmpty(innerText)) {
			TextView text = new TextView(getContext());
			text.setText(innerText);
			text.setTextColor(Color.WHITE);
			text.setBackgroundColor(Color.parseColor("#80000000"));
			// An empty innerNamePos means cell 8. Any other value must parse as an integer, or
			// this method throws after the image loads have already started.
			int pos = TextUtils.isEmpty(innerNamePos) ? 8 : Integer.parseInt(innerNamePos);
			mBox.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Utils.gravityOf(pos)));
		}
		// If length is 0 or less, no tick is posted and the view stays until it is removed
		// elsewhere. Otherwise the first tick comes one second later, so the shown number starts
		// at length.
		if (length > 0) {
			mRemain = length;
			if (mShowTime) {
				mTimeView = new TextView(getContext());
				mTimeView.setTextColor(Color.WHITE);
				mTimeView.setText(String.valueOf(mRemain));
				mBox.addView(mTimeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.TOP | Gravity.RIGHT));
			}
			mHandler.postDelayed(mTick, 1000);
		}
	}

	public MediaInfo getMediaInfo() {
		return mMediaInfo;
	}

	public void setOnTimerTextListener(TimerText timerText) {
		mTimerText = timerText;
	}

	/**
	 * Calling this again has no further effect. It neither restarts the count nor detaches the
	 * view.
	 */
	public void StopTask() {
		mStopped = true;
		mHandler.removeCallbacks(mTick);
	}
}
