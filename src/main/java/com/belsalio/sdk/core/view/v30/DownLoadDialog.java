/*
 * Builds the download progress dialog in code and keeps handles to its bar and message for later
 * updates. The Builder collects cancelability and the two button listeners. create() lays out the
 * message, a horizontal bar and the buttons. The update methods then act on the views of the last
 * dialog created.
 */
package com.belsalio.sdk.core.view.v30;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress dialog of an APK download: bar, message, "cancel download" and "hide" buttons.
 */
public class DownLoadDialog extends Dialog {

	public DownLoadDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private final Context context;
		private boolean cancelable = true;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener positiveListener;
		private ProgressBar progressBar;
		private TextView messageView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/** Cancels the download. */
		public Builder setNegativeButtonClickListener(DialogInterface.OnClickListener listener) {
			negativeListener = listener;
			return this;
		}

		/** Hides the dialog, the download goes on. */
		public Builder setPositiveButtonClickListener(DialogInterface.OnClickListener listener) {
			positiveListener = listener;
			return this;
		}

		/**
		 * Set the listeners before create(). Each button captures the listener present at this
		 * moment, and later setter calls do not reach an existing dialog.
		 */
		public DownLoadDialog create() {
			final DownLoadDialog dialog = new DownLoadDialog(context);
			dialog.setCancelable(cancelable);
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setPadding(40, 30, 40, 30);
			messageView = new TextView(context);
			messageView.setText("下载中");
			root.addView(messageView);
			// The bar starts at a maximum of 100, so setProgress(50) shows half until
			// setMaxProgress() changes the scale.
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			progressBar.setMax(100);
			// The bar is 600 pixels wide regardless of screen density.
			root.addView(progressBar, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout buttons = new LinearLayout(context);
			root.addView(buttons);
			button(dialog, buttons, "取消下载", negativeListener, DialogInterface.BUTTON_NEGATIVE);
			button(dialog, buttons, "后台下载", positiveListener, DialogInterface.BUTTON_POSITIVE);
			dialog.setContentView(root);
			return dialog;
		}

		private void button(final DownLoadDialog dialog, LinearLayout parent, String text,
							final DialogInterface.OnClickListener listener, final int which) {
			Button b = new Button(context);
			b.setText(text);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
			parent.addView(b);
		}

		/**
		 * Before create() the views do not exist, so these calls are ignored, and getMaxProgress()
		 * returns 0.
		 */
		public void setProgress(int progress) {
			if (progressBar != null) {
				progressBar.setProgress(progress);
			}
		}

		public int getMaxProgress() {
			return progressBar == null ? 0 : progressBar.getMax();
		}

		public void setMaxProgress(int max) {
			if (progressBar != null) {
				progressBar.setMax(max);
			}
		}

		public void setMessage(String message) {
			if (messageView != null) {
				messageView.setText(message);
			}
		}
	}
}
