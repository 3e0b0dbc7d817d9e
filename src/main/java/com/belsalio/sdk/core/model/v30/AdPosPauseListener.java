/*
 * Puts the first material of the pause position on screen as a SudokuView and takes it down again.
 * showPauseAd() builds and adds the view and reports Start. stop() and reset() share one path that
 * stops the view's task, removes it and reports Stop, so each shown pause ad gets one Stop.
 */
package com.belsalio.sdk.core.model.v30;

import android.text.TextUtils;

import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.belsalio.sdk.core.view.v30.SudokuView;

/**
 * 暂停广告: the first material as an image at its nine-grid place while the film is paused.
 */
public class AdPosPauseListener extends AdPosBaseListener {

	private SudokuView mSudokuView;

	public void showPauseAd() {
		Lg.d("AdPosPauseListener , showPauseAd()");
		MediaInfo media = mAdPos.mediaInfoList.get(0);
		// At least one material is required. If an ad is already on screen, or the material has no
		// source, nothing changes.
		if (mSudokuView != null || TextUtils.isEmpty(media.getSource())) {
			return;
		}
		// Missing attributes fall back to 480 by 270 and grid place 5, with inner place 9 below. A
		// value that is not a number throws NumberFormatException out of this method.
		int w = Integer.parseInt(TextUtils.isEmpty(media.getWidth()) ? "480" : media.getWidth());
		int h = Integer.parseInt(TextUtils.isEmpty(media.getHeight()) ? "270" : media.getHeight());
		int pos = Integer.parseInt(TextUtils.isEmpty(media.getMediapos()) ? "5" : media.getMediapos());
		mSudokuView = new SudokuView(mViewGroup.getContext(), w, h, pos, false);
		int innerPos = Integer.parseInt(TextUtils.isEmpty(media.getInnermediapos()) ? "9" : media.getInnermediapos());
		mSudokuView.setDataEmbedded(media.getInnercontent(), media.getSource(), 0, innerPos,
				media.getInnersource(), media.getInnernamepos(), media);
		mViewGroup.addView(mSudokuView);
		ReportManager.getInstance().report(media.getReportvalue(), 0, ReportManager.Start, mReportUrl, mAdPos.id);
	}

	/** Hides the pause ad (film resumed). */
	public void stop() {
		Lg.d("AdPosPauseListener , stop()");
		reset();
	}

	/** Hides the pause ad and reports its stop. */
	public void reset() {
		if (mSudokuView != null) {
			mSudokuView.StopTask();
			mViewGroup.removeView(mSudokuView);
			mSudokuView = null;
			ReportManager.getInstance().report(mAdPos.mediaInfoList.get(0).getReportvalue(), 0,
					ReportManager.Stop, mReportUrl, mAdPos.id);
		}
	}
}
