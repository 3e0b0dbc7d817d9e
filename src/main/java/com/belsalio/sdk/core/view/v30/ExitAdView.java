/*
 * Builds a full-screen exit prompt entirely in its constructor: a translucent dark backdrop and a
 * centered vertical box holding the ad image, a scrolling description and a row of two buttons.
 * The image is filled in later by a background load. Each button passes its index to the listener,
 * which decides what happens next.
 */
package com.belsalio.sdk.core.view.v30;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Utils;

/**
 * Exit ad: the ad image and its description over a dimmed screen, with the items "exit" and
 * "keep watching" (views tagged ITEM_EXIT / ITEM_CONTINUE).
 */
public class ExitAdView extends FrameLayout {

	/**
	 * These indexes match the order of the button names and the child order in the button row, so
	 * ITEM_CONTINUE also selects the second child when focus is set.
	 */
	public static final int ITEM_EXIT = 0;
	public static final int ITEM_CONTINUE = 1;

	public interface OnItemClickListener {
		void onItemClick(int item);
	}

	public ExitAdView(Context context, String des, String imageUrl, final OnItemClickListener listener) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		setBackgroundColor(Color.parseColor("#B0000000"));
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		final ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		DisplayManagers dm = DisplayManagers.getInstance();
		// DisplayManagers scales the 640x360 design size to the screen, and FIT_XY stretches any
		// bitmap to exactly that box.
		box.addView(image, new LinearLayout.LayoutParams(dm.changeWidthSize(640), dm.changeHeightSize(360)));
		Utils.loadBitmapAsync(imageUrl, new Utils.ImageCallback() {
			@Override
			public void onImage(Bitmap bitmap) {
				// A null bitmap is ignored, so the image view stays blank.
				if (bitmap != null) {
					image.setImageBitmap(bitmap);
				}
			}
		});
		AlwaysMarqueeTextView text = new AlwaysMarqueeTextView(context);
		text.setText(des);
		text.setTextColor(Color.WHITE);
		text.setTextSize(22);
		box.addView(text);
		LinearLayout items = new LinearLayout(context);
		box.addView(items);
		String[] names = {"退出", "继续观看"};
		for (int i = 0; i < names.length; i++) {
			// The index is copied into a final local so that each anonymous listener keeps its own
			// value, because the loop variable cannot be captured.
			final int item = i;
			Button b = new Button(context);
			b.setText(names[i]);
			b.setTag(i);
			b.setFocusable(true);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the listener is null, the buttons do nothing when clicked.
					if (listener != null) {
						listener.onItemClick(item);
					}
				}
			});
			items.addView(b);
		}
		// Focus starts on the second button, so an immediate OK press on a remote picks
		// ITEM_CONTINUE. This line must come after the loop, because getChildAt(1) is null until
		// the second button has been added.
		items.getChildAt(ITEM_CONTINUE).requestFocus();
	}
}
