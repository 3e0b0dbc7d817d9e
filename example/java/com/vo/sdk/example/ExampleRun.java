/*
 * Builds and sets up ExampleActivity, then polls its finished flag for up to 120 s. Each pass
 * idles the main looper for 100 ms so the work posted to the UI thread, such as runOnUiThread
 * blocks and ad callbacks, gets run. The test fails if finished is still false when time runs out.
 */
package com.vo.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Starts the example app under Robolectric (mvn -B -Pexample test) and runs its main loop. */
@RunWith(SdkRunner.class)
@Config(application = ExampleApplication.class)
public class ExampleRun {

	@Test
	public void run() throws Exception {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		long end = System.currentTimeMillis() + 120000;
		while (!activity.finished && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		if (!activity.finished) {
			throw new AssertionError("the example did not finish");
		}
	}
}
