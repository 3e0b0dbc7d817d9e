/*
 * A focused, JavaScript-enabled WebView that keeps navigation inside itself and exposes a
 * JavaScriptInterface to pages as window.vad. setJsExitListener() hands the exit listener to that
 * object.
 */
package com.belsalio.sdk.core.view.v30;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

/**
 * Web page of an ad (skip type 2); the page closes itself through window.vad.exit(), or BACK
 * when it cannot go back.
 */
public class AdWebView extends WebView {

	private final JavaScriptInterface mJsInterface = new JavaScriptInterface();

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public AdWebView(Context context, RelativeLayout.LayoutParams params) {
		super(context);
		setLayoutParams(params);
		getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links loading in this view rather than handing them to
		// another app.
		setWebViewClient(new WebViewClient());
		addJavascriptInterface(mJsInterface, "vad");
		setFocusable(true);
		requestFocus();
	}

	public void setJsExitListener(JavaScriptInterface.ExitListener listener) {
		mJsInterface.setExitListener(listener);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK walks the page history first; only on the first page does the key reach the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
