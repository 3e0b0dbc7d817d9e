package com.belsalio.sdk.core.model.v30;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.manager.MediaHandler;
import com.belsalio.sdk.core.report.v30.ReportManager;

/**
 * 前贴片: the pre-roll plays at the head of the stream; this shows its countdown, reports each
 * material's start and stop, and ends the ad when the countdown reaches 0.
 */
public class AdPosTVCListener extends AdPosBaseListener {

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private FrameLayout mLayer;
	private TextView mTimeView;
	private int mRemain = 0;
	private boolean mPause = false;
	private boolean mStarted = false;
	/**
	 * -1 means no material has a start report open. update() and stop() pair every start with one
	 * stop.
	 */
	private int mCurrentIndex = -1;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			// While paused the tick still runs each second, but the count holds.
			if (!mPause) {
				mRemain--;
			}
			update();
			// end() only notifies; the layer stays until stop().
			if (mRemain <= 0) {
				end();
			} else {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/** Total pre-roll length in seconds: allLength, else the sum of the materials' lengths. */
	public int getAdAllLength() {
		// allLength wins over the sum. Otherwise lengths 5, 10, 15 give 30, and an empty length
		// counts 0.
		if (!TextUtils.isEmpty(mAdPos.allLength)) {
			return Integer.parseInt(mAdPos.allLength);
		}
		int all = 0;
		for (MediaInfo m : mAdPos.mediaInfoList) {
			all += TextUtils.isEmpty(m.getLength()) ? 0 : Integer.parseInt(m.getLength());
		}
		return all;
	}

	/** Starts (or restarts) the countdown at the given number of seconds. */
	public void showCountDownTime(int seconds) {
		Lg.d("AdPosTVCListener , showCountDownTime() , seconds = " + seconds);
		// Calling this again resets the count. The removeCallbacks below keeps a single tick
		// chain, so the countdown never speeds up.
		mRemain = seconds;
		if (mLayer == null) {
			mTimeView = new TextView(mViewGroup.getContext());
			mLayer = createCountDownLayer(mTimeView);
			mViewGroup.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// mStarted is never cleared, so onAdStart is sent once per listener even across restarts.
		if (!mStarted) {
			mStarted = true;
			if (mAdPosStatusListener != null) {
				mAdPosStatusListener.onAdStart();
			}
		}
		update();
		mHandler.removeCallbacks(mTick);
		mHandler.postDelayed(mTick, 1000);
	}

	public void setTVCPause(boolean pause) {
		mPause = pause;
	}

	/** Click-through of the material now playing. */
	public void open() {
		MediaInfo media = currentMedia();
		// Needs a material on show and a skip type. The click is reported with 1 where play
		// reports use 0.
		if (media != null && !TextUtils.isEmpty(media.getSkiptype()) && mViewGroup != null) {
			new MediaHandler().handlerMediaInfoSkip(AdPosTVCListener.class.getSimpleName(),
					mViewGroup.getContext(), media, media.getSkiptype());
			ReportManager.getInstance().report(media.getReportvalue(), 1, ReportManager.Start, mReportUrl,
					mAdPos.id);
		}
	}

	/** Removes the countdown; reports the stop of the material on show. */
	public void stop() {
		Lg.d("AdPosTVCListener , stop()");
		mHandler.removeCallbacks(mTick);
		// Closes the open start report, if any.
		if (mCurrentIndex >= 0) {
			ReportManager.getInstance().report(mAdPos.mediaInfoList.get(mCurrentIndex).getReportvalue(), 0,
					ReportManager.Stop, mReportUrl, mAdPos.id);
			mCurrentIndex = -1;
		}
		if (mLayer != null) {
			mViewGroup.removeView(mLayer);
			mLayer = null;
		}
	}

	private void end() {
		if (mAdPosStatusListener != null) {
			mAdPosStatusListener.onAdEnd();
		}
	}

	private void update() {
		// The count can go below 0 while paused handling settles, so it is shown clamped at 0.
		mTimeView.setText("广告 " + Math.max(mRemain, 0) + " 秒");
		// Elapsed = total - remaining. With lengths 5 and 10 (total 15): remain 12 gives elapsed
		// 3, index 0; remain 9 gives elapsed 6, index 1.
		int index = indexAt(getAdAllLength() - mRemain);
		// At 0 no new material starts, so the last material's stop comes from stop().
		if (index != mCurrentIndex && mRemain > 0) {
			if (mCurrentIndex >= 0) {
				ReportManager.getInstance().report(mAdPos.mediaInfoList.get(mCurrentIndex).getReportvalue(), 0,
						ReportManager.Stop, mReportUrl, mAdPos.id);
			}
			mCurrentIndex = index;
			ReportManager.getInstance().report(mAdPos.mediaInfoList.get(index).getReportvalue(), 0,
					ReportManager.Start, mReportUrl, mAdPos.id);
		}
	}

	/** Index of the material playing at the given second of the pre-roll. */
	private int indexAt(int elapsed) {
		// end is the running sum of lengths. An elapsed time at or past the total maps to the last
		// index.
		int end = 0;
		for (int i = 0; i < mAdPos.mediaInfoList.size(); i++) {
			String len = mAdPos.mediaInfoList.get(i).getLength();
			end += TextUtils.isEmpty(len) ? 0 : Integer.parseInt(len);
			if (elapsed < end) {
				return i;
			}
		}
		return mAdPos.mediaInfoList.size() - 1;
	}

	private MediaInfo currentMedia() {
		return mCurrentIndex >= 0 ? mAdPos.mediaInfoList.get(mCurrentIndex) : null;
	}
}
