/*
 * A playback span with start and end, a derived length, the istvcm flag, report-once flags cleared
 * at construction, and the MediaInfo it plays.
 */
package com.belsalio.sdk.core.base;

public class Slice {

	public int mStartTime;
	public int mEndTime;
	public int mLength;
	public boolean mIsTVCMiddle;
	public boolean mHasReportStart;
	public boolean mHasReportStop;
	public MediaInfo mCurrentMediaInfo;

	public Slice(int start, int end, boolean istvcm, MediaInfo info) {
		mStartTime = start;
		mEndTime = end;
		// The length is fixed here, so 5000 to 20000 gives 15000. Later writes to mStartTime or
		// mEndTime do not update it.
		mLength = mEndTime - mStartTime;
		mIsTVCMiddle = istvcm;
		mHasReportStart = false;
		mHasReportStop = false;
		mCurrentMediaInfo = info;
	}

	@Override
	public String toString() {
		return "{start=" + mStartTime + " , end=" + mEndTime + " , isTVCM= "
				+ mIsTVCMiddle + "}";
	}

}
