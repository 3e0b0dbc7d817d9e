package com.belsalio.sdk.core.model.v30;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdPosListener;

/**
 * Base of the ad position listeners: the position's data, the report URL template, the view
 * group the ad is drawn in and the start/end listener.
 */
public class AdPosBaseListener implements IAdPosListener {

	protected AdPos mAdPos;
	protected String mReportUrl;
	protected ViewGroup mViewGroup;
	/**
	 * release() clears this, and every caller checks for null, so after release() no start or end
	 * notice is sent.
	 */
	protected IAdPosStatusListener mAdPosStatusListener;

	@Override
	public void setData(AdPos ap) {
		mAdPos = ap;
	}

	@Override
	public void notifyAd(int playPos) {
	}

	@Override
	public void release() {
		mAdPosStatusListener = null;
	}

	@Override
	public void setAdPosStatusListener(IAdPosStatusListener listener) {
		mAdPosStatusListener = listener;
	}

	public void setReportUrl(String reportUrl) {
		mReportUrl = reportUrl;
	}

	public void setViewGroup(ViewGroup viewGroup) {
		mViewGroup = viewGroup;
	}

	/** A full-size layer holding a countdown text at the top right; the caller adds it. */
	protected FrameLayout createCountDownLayer(TextView text) {
		// setViewGroup() must come first, because the layer and its views take the group's
		// context.
		FrameLayout layer = new FrameLayout(mViewGroup.getContext());
		text.setTextColor(Color.WHITE);
		text.setTextSize(22);
		// ARGB: alpha 0x80 (128 of 255) over black, a half-transparent backing behind white text.
		text.setBackgroundColor(Color.parseColor("#80000000"));
		text.setPadding(16, 8, 16, 8);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
		// Pixel margins: 30 from the top and 30 from the right edge.
		lp.setMargins(0, 30, 30, 0);
		layer.addView(text, lp);
		return layer;
	}
}
