/*
 * Loads a PNG from the local server on port 18090 through ImageManager into an ImageView. It then
 * checks that the listener's bitmap is 40 pixels wide and is the one the view shows. Because
 * delivery is asynchronous, the test repeatedly advances the Robolectric main looper by 50 ms and
 * sleeps 20 ms, for up to 10 seconds, until the listener has fired.
 */
package com.cylalor.tv.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(SdkRunner.class)
public class ImageManagerTest {

	@Test
	public void showsTheImageOfAUrlInAnImageView() throws Exception {
		assertTrue(Daemons.start());
		// ImageManager is given an "image" folder under the application's cache directory.
		ImageManager.GetInstance().init(RuntimeEnvironment.getApplication(),
				RuntimeEnvironment.getApplication().getCacheDir().getPath() + "/image");
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// A one-element array lets the anonymous listener hand the bitmap back to the test.
		final Bitmap[] shown = new Bitmap[1];
		String url = "http://127.0.0.1:18090/vad/img/40x30/ff0000.png";
		ImageManager.GetInstance().displayImage(url, view, new ImageManager.ImageListener() {
			public void onLoadingStarted(String imageUri, View v) {
			}

			public void onLoadingFailed(String imageUri, View v) {
			}

			public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
				shown[0] = bitmap;
			}
		});
		long end = System.currentTimeMillis() + 10000;
		while (shown[0] == null && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		// If the 10-second wait ran out, shown[0] is still null and this line fails with a
		// NullPointerException.
		assertEquals(40, shown[0].getWidth());
		// The view must hold the very bitmap passed to onLoadingComplete.
		assertEquals(shown[0], ((BitmapDrawable) view.getDrawable()).getBitmap());
	}
}
