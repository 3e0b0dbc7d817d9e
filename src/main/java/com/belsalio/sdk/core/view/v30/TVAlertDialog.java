/*
 * Builds a plain dialog in code. Builder collects the title, cancelability and up to two labelled
 * buttons. create() lays out the title above a centered button row and stores the buttons on the
 * dialog so getButton can return them. A button whose text is null is left out, so getButton
 * returns null for it.
 */
package com.belsalio.sdk.core.view.v30;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Alert dialog for TV remotes: a title and up to two focusable buttons.
 */
public class TVAlertDialog extends Dialog {

	private Button mPositive;
	private Button mNegative;

	public TVAlertDialog(Context context) {
		super(context);
	}

	/** DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; null if not set. */
	public Button getButton(int which) {
		// Any other value of which, such as BUTTON_NEUTRAL, also returns null.
		return which == DialogInterface.BUTTON_POSITIVE ? mPositive : which == DialogInterface.BUTTON_NEGATIVE ? mNegative : null;
	}

	public static class Builder {
		private final Context context;
		private String title;
		private boolean cancelable = true;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public TVAlertDialog create() {
			final TVAlertDialog dialog = new TVAlertDialog(context);
			dialog.setCancelable(cancelable);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			// The padding is in raw pixels and is not scaled to screen density.
			root.setPadding(40, 30, 40, 30);
			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextSize(22);
			root.addView(titleView);
			LinearLayout buttons = new LinearLayout(context);
			buttons.setGravity(Gravity.CENTER);
			root.addView(buttons);
			// The negative button is added first, so it sits to the left of the positive button in
			// the row.
			dialog.mNegative = button(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.mPositive = button(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(root);
			return dialog;
		}

		private Button button(final TVAlertDialog dialog, LinearLayout parent, String text,
							  final DialogInterface.OnClickListener listener, final int which) {
			// Null text means no button: nothing is added and the dialog field stays null. An
			// empty string still makes a button.
			if (text == null) {
				return null;
			}
			Button b = new Button(context);
			b.setText(text);
			b.setFocusable(true);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is given, it takes over closing, and the dialog stays open
					// unless the listener dismisses it. Without a listener, a click just dismisses
					// the dialog.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			parent.addView(b);
			return b;
		}
	}
}
