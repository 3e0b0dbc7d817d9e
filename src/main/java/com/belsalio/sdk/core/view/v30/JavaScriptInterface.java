/*
 * Passes the web page's exit call to native code by reposting it onto the main looper, where the
 * listener from setExitListener runs.
 */
package com.belsalio.sdk.core.view.v30;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Object the ad web page calls as window.vad; exit() closes the page.
 */
public class JavaScriptInterface {

	public interface ExitListener {
		void onExit();
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ExitListener mExitListener;

	public void setExitListener(ExitListener listener) {
		mExitListener = listener;
	}

	@JavascriptInterface
	public void exit() {
		// The page's calls arrive on a WebView background thread, so posting keeps listener work
		// on the UI thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mExitListener != null) {
					mExitListener.onExit();
				}
			}
		});
	}
}
