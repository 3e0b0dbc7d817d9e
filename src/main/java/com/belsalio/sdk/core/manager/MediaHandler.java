/*
 * Acts on an ad click according to the material's skip type. Type 1 loads the image at its URL
 * into a square dialog 30% of the screen width on a side. Type 2 opens the URL in a full-screen
 * web view dialog that closes when the page calls the exit hook. Type 3 starts the target app if
 * it is installed and otherwise downloads its APK. Any other skip type, including null, does
 * nothing, and the four-argument overload uses newTask false.
 */
package com.belsalio.sdk.core.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.Utils.v30.DeviceUtil;
import com.belsalio.sdk.core.Utils.v30.DisplayManagers;
import com.belsalio.sdk.core.Utils.v30.Lg;
import com.belsalio.sdk.core.Utils.v30.Utils;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.view.v30.AdWebView;
import com.belsalio.sdk.core.view.v30.DownloadAPkManager;
import com.belsalio.sdk.core.view.v30.JavaScriptInterface;
import com.mirono.android.client.UpAndAu.util.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click-through of an ad material by its skip type: "1" QR image in a dialog, "2" web page,
 * "3" the app (started when installed, else its APK downloaded).
 */
public class MediaHandler {

	public void handlerMediaInfoSkip(String tag, Context context, MediaInfo mediaInfo, String skipType) {
		handlerMediaInfoSkip(tag, context, mediaInfo, skipType, false);
	}

	/**
	 * @param newTask start the app in a new task (context may not be an Activity)
	 */
	public void handlerMediaInfoSkip(String tag, Context context, MediaInfo mediaInfo, String skipType, boolean newTask) {
		Lg.d(tag + " , handlerMediaInfoSkip() , skipType = " + skipType + " , url = " + mediaInfo.getUrl());
		if ("1".equals(skipType)) {
			showQrImage(context, mediaInfo.getUrl());
		} else if ("2".equals(skipType)) {
			showWebPage(context, mediaInfo.getUrl());
		} else if ("3".equals(skipType)) {
			openApp(context, mediaInfo, newTask);
		}
	}

	private void showQrImage(Context context, String url) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// Re-reads the display metrics, so the size is right even if init has not run yet.
		DisplayManagers.getInstance().init(context);
		// A 1920-wide screen gives a 576 x 576 dialog.
		int width = (int) (DisplayManagers.getInstance().getScreenWidth() * 0.3);
		dialog.getWindow().setLayout(width, width);
		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		dialog.setContentView(imageView);
		// The image loads off the main thread. If it fails, the dialog stays blank.
		Utils.loadBitmapAsync(url, new Utils.ImageCallback() {
			@Override
			public void onImage(Bitmap bitmap) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}

	private void showWebPage(Context context, String url) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		AdWebView webView = new AdWebView(context,
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		webView.setJsExitListener(new JavaScriptInterface.ExitListener() {
			@Override
			public void onExit() {
				dialog.cancel();
			}
		});
		dialog.setContentView(webView);
		if (url != null && !url.contains("http://") && !url.contains("https://")) {
			url = "http://" + url;
		}
		webView.loadUrl(url);
	}

	private void openApp(Context context, MediaInfo mediaInfo, boolean newTask) {
		String pkg = mediaInfo.getPkgname();
		if (DeviceUtil.checkPackageExist(context, pkg)) {
			Intent intent;
			// An action from the material is tried first, then an explicit activity in the
			// package, then the package's launch intent. The action intent names no package.
			if (!TextUtils.isEmpty(mediaInfo.getAction())) {
				intent = new Intent(mediaInfo.getAction());
			} else if (!TextUtils.isEmpty(mediaInfo.getActivity())) {
				intent = new Intent().setClassName(pkg, mediaInfo.getActivity());
			} else {
				intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
			}
			// A null launch intent ends the click with only a log line.
			if (intent == null) {
				Lg.e("MediaHandler , no launch intent for " + pkg);
				return;
			}
			// optString gives "" for a missing key. Malformed JSON is logged, and the launch goes
			// ahead without these extras.
			if (!TextUtils.isEmpty(mediaInfo.getApkinfo())) {
				try {
					JSONObject json = new JSONObject(mediaInfo.getApkinfo());
					intent.putExtra("intentMid", json.optString("intentMid"));
					intent.putExtra("fromApp", json.optString("fromApp"));
				} catch (JSONException e) {
					Lg.e("MediaHandler , apkinfo " + e);
				}
			}
			if (newTask) {
				// Needed when context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else {
			String url = mediaInfo.getUrl();
			// The file name is the middle 16 characters of the URL's MD5 string plus ".apk"; a
			// null URL gives an empty name.
			String fileName = url == null ? "" : MD5Util.getMD5String(url).substring(8, 24) + ".apk";
			new DownloadAPkManager(context, fileName, mediaInfo.getName()).startDownload(url);
		}
	}
}
