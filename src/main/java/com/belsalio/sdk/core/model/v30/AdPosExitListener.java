/*
 * Shows the exit ad over the player on demand and turns the user's choice into status callbacks
 * and reports. show() raises onAdStart, adds a full-size ExitAdView and reports Start. The click
 * handler removes the view and reports Stop, and it raises onAdEnd only for the exit item.
 */
package com.belsalio.sdk.core.model.v30;

import android.view.ViewGroup;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.ExitAdView;

/**
 * 退出广告: on BACK the exit ad with "exit" and "keep watching"; exit ends the ad (the
 * controller then exits), keep watching only removes it (the app replays with onStart()).
 */
public class AdPosExitListener extends AdPosBaseListener {

	private ExitAdView mExitAdView;

	public void show() {
		Lg.d("AdPosExitListener , show()");
		// A second show() while the ad is up does nothing, so only one start/stop report pair is
		// open at a time.
		if (mExitAdView != null) {
			return;
		}
		final MediaInfo media = mAdPos.mediaInfoList.get(0);
		if (mAdPosStatusListener != null) {
			mAdPosStatusListener.onAdStart();
		}
		mExitAdView = new ExitAdView(mViewGroup.getContext(), media.getName(), media.getSource(),
				new ExitAdView.OnItemClickListener() {
					@Override
					public void onItemClick(int item) {
						Lg.d("AdPosExitListener , onItemClick() , item = " + item);
						// Clearing the field here lets a later show() build the ad again, for
						// example after the user chose to keep watching.
						mViewGroup.removeView(mExitAdView);
						mExitAdView = null;
						ReportManager.getInstance().report(media.getReportvalue(), 0, ReportManager.Stop,
								mReportUrl, mAdPos.id);
						if (item == ExitAdView.ITEM_EXIT && mAdPosStatusListener != null) {
							mAdPosStatusListener.onAdEnd();
						}
					}
				});
		mViewGroup.addView(mExitAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ReportManager.getInstance().report(media.getReportvalue(), 0, ReportManager.Start, mReportUrl, mAdPos.id);
	}
}
