/*
 * Drives the mid-roll countdown from the player's position. Each showCountDownTime() call looks
 * for the mid-roll slice that holds the position. Entering a new slice hides the old one, adds a
 * countdown layer, reports Start once per slice and raises onAdStart; a one-second tick then
 * counts down to hide(). hide() reports Stop once per slice, removes the layer and raises onAdEnd.
 * The report flags live on the Slice objects, so seeking back into a slice does not report again.
 */
package com.belsalio.sdk.core.model.v30;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.Slice;
import com.belsalio.sdk.core.report.v30.ReportManager;

import java.util.List;

/**
 * 中贴片: mid-roll windows (slices) in the stream; when the position enters a window the
 * countdown to its end is shown, with one start and one stop report per window.
 */
public class AdPosTVCMiddleListener extends AdPosBaseListener {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private List<Slice> mSlices;
	private Slice mCurrentSlice;
	private FrameLayout mLayer;
	private TextView mTimeView;
	private int mRemain;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			mRemain--;
			if (mRemain <= 0) {
				hide();
			} else {
				mTimeView.setText("广告 " + mRemain + " 秒");
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/** The slices' times already include the pre-roll (tvcAllLength). */
	public void setData(AdPos ap, List<Slice> slices, int tvcAllLength) {
		setData(ap);
		mSlices = slices;
	}

	/** Raw stream position in seconds; 0 hides the countdown. */
	public void showCountDownTime(int position) {
		Lg.d("AdPosTVCMiddleListener , showCountDownTime() , position = " + position);
		Slice slice = null;
		if (position > 0 && mSlices != null) {
			for (Slice s : mSlices) {
				// When slices overlap, the last matching one in the list wins, and the end time is
				// exclusive.
				if (s.mIsTVCMiddle && position >= s.mStartTime && position < s.mEndTime) {
					slice = s;
				}
			}
		}
		if (slice == null) {
			hide();
			return;
		}
		// Repeated calls inside the same slice change nothing; the countdown keeps running from
		// the tick, not from the new position.
		if (slice != mCurrentSlice) {
			hide();
			mCurrentSlice = slice;
			// For example, a slice from 100 to 115 entered at 103 shows 12 seconds.
			mRemain = slice.mEndTime - position;
			mTimeView = new TextView(mViewGroup.getContext());
			mTimeView.setText("广告 " + mRemain + " 秒");
			mLayer = createCountDownLayer(mTimeView);
			mViewGroup.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			if (!slice.mHasReportStart) {
				slice.mHasReportStart = true;
				ReportManager.getInstance().report(slice.mCurrentMediaInfo.getReportvalue(), 0,
						ReportManager.Start, mReportUrl, mAdPos.id);
			}
			if (mAdPosStatusListener != null) {
				mAdPosStatusListener.onAdStart();
			}
			mHandler.postDelayed(mTick, 1000);
		}
	}

	public void reset() {
		Lg.d("AdPosTVCMiddleListener , reset()");
		hide();
	}

	private void hide() {
		// Callbacks are removed before the null check, so a stray tick cannot outlive a reset.
		mHandler.removeCallbacks(mTick);
		if (mCurrentSlice == null) {
			return;
		}
		if (!mCurrentSlice.mHasReportStop) {
			mCurrentSlice.mHasReportStop = true;
			ReportManager.getInstance().report(mCurrentSlice.mCurrentMediaInfo.getReportvalue(), 0,
					ReportManager.Stop, mReportUrl, mAdPos.id);
		}
		mCurrentSlice = null;
		mViewGroup.removeView(mLayer);
		mLayer = null;
		if (mAdPosStatusListener != null) {
			mAdPosStatusListener.onAdEnd();
		}
	}
}
