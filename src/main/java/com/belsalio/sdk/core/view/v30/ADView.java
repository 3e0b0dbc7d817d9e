/*
 * Renders one ad material into this RelativeLayout and clears it again. setAdMedia() adds either a
 * text view, or a full-size image plus an optional inner image, loading images asynchronously.
 * stopAd() sets a flag and removes all children, so image callbacks that arrive later are dropped.
 * setSudokuParams() is a separate helper for the caller's layout parameters.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.base.MediaInfo;

/**
 * One EPG-page ad material: an image (or, for view type 3, its text) with the embedded second
 * image, placed in a nine-grid cell of a RelativeLayout.
 */
public class ADView extends RelativeLayout {

	private boolean mStopped = false;

	public ADView(Context context) {
		super(context);
	}

	/** Adds the align rules of the nine-grid cell (1 top left .. 9 bottom right). */
	public RelativeLayout.LayoutParams setSudokuParams(int position, RelativeLayout.LayoutParams params) {
		// For example, position 6 gives row 1, column 2, which places the view vertically centred
		// at the right edge. Anything outside 1..9 is centred in the parent instead.
		int row = (position - 1) / 3;
		int col = (position - 1) % 3;
		if (position < 1 || position > 9) {
			params.addRule(CENTER_IN_PARENT);
			return params;
		}
		// Rules are added to the given params, which are returned for chaining.
		params.addRule(row == 0 ? ALIGN_PARENT_TOP : row == 1 ? CENTER_VERTICAL : ALIGN_PARENT_BOTTOM);
		params.addRule(col == 0 ? ALIGN_PARENT_LEFT : col == 1 ? CENTER_HORIZONTAL : ALIGN_PARENT_RIGHT);
		return params;
	}

	public void setAdMedia(MediaInfo mediaInfo) {
		// Re-arms loading after a previous stopAd(). New views are added on top of whatever the
		// layout holds; stopAd() is what clears it.
		mStopped = false;
		if ("3".equals(mediaInfo.getViewtype())) {
			TextView text = new TextView(getContext());
			text.setText(mediaInfo.getSource());
			text.setTextColor(Color.WHITE);
			text.setBackgroundColor(Color.parseColor("#80000000"));
			addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			return;
		}
		final ImageView image = new ImageView(getContext());
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		load(image, mediaInfo.getSource());
		if (!TextUtils.isEmpty(mediaInfo.getInnersource())) {
			ImageView inner = new ImageView(getContext());
			FrameLayout wrap = new FrameLayout(getContext());
			// The inner image defaults to place 9. A value that is not a number throws
			// NumberFormatException.
			int pos = TextUtils.isEmpty(mediaInfo.getInnermediapos()) ? 9 : Integer.parseInt(mediaInfo.getInnermediapos());
			wrap.addView(inner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Utils.gravityOf(pos)));
			addView(wrap, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			load(inner, mediaInfo.getInnersource());
		}
	}

	public void stopAd() {
		mStopped = true;
		removeAllViews();
	}

	private void load(final ImageView view, String source) {
		Utils.loadBitmapAsync(source, new Utils.ImageCallback() {
			@Override
			public void onImage(Bitmap bitmap) {
				if (!mStopped && bitmap != null) {
					view.setImageBitmap(bitmap);
				}
			}
		});
	}
}
