package com.belsalio.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.MediaInfo;
import com.belsalio.sdk.core.report.v30.ReportManager;
import com.cylalor.tv.common.ap.Ad;
import com.cylalor.tv.common.ap.AuthManager;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(SdkRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VAdSDKTest {

	private final VAdSDK sdk = VAdSDK.getInstance();

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
		// Without this, statistics reports made during a test would be dropped.
		com.mirono.statistics.report.ReportManager.getInstance().init(RuntimeEnvironment.getApplication());
		sdk.init(RuntimeEnvironment.getApplication());
		sdk.setAuthPort(AuthManager.GetInstance().getAuthPort());
	}

	@After
	public void tearDown() {
		sdk.release();
		com.mirono.statistics.report.ReportManager.getInstance().release();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void registerThenStartupAdShownUntilItsCountdownEnds() throws Exception {
		assertTrue(sdk.register("1"));
		sdk.updateApkStartAd(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		final AtomicInteger ends = new AtomicInteger();
		assertTrue(sdk.showApkStartAd(parent, ends::incrementAndGet));
		assertEquals(1, parent.getChildCount());
		// the image shown: the start-up material (blue block) fills the parent
		waitFor(() -> pixel(parent, 640, 360) == 0xFF2060C0);
		// After 4.5 s the countdown callback has not run; after 5.5 s it has run once and the ad
		// view is gone, so the ad ends between the two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
		assertEquals(0, ends.get());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ends.get());
		assertEquals(0, parent.getChildCount());
		assertTrue(recorded("/vad/report").contains("type=0&starttime="));
	}

	@Test
	public void unknownApkIsNotRegisteredAndGivesNoAds() {
		assertFalse(sdk.register("99"));
		assertNull(sdk.getEpgAdRequestUrl("m1", "f1", "", "1"));
		assertFalse(sdk.showApkStartAd(new FrameLayout(RuntimeEnvironment.getApplication()), null));
	}

	@Test
	public void adInfosOfTheStartupPosition() {
		assertTrue(sdk.register("1"));
		List<AdPos> list = sdk.getAdInfos(VAdType.AD_APK_STARTUP, "", "", "", "");
		assertEquals(1, list.size());
		MediaInfo media = list.get(0).mediaInfoList.get(0);
		assertEquals("1001", media.getAmid());
		assertTrue(media.getSource().endsWith("/vad/img/1280x720/2060C0.png"));
		// An empty type gives an empty list, not null.
		assertTrue(sdk.getAdInfos("", "", "", "", "").isEmpty());
	}

	@Test
	public void playAdXmlFromTheAuthReplyGivesThePlayerPositions() {
		assertTrue(sdk.register("1"));
		String adurl = sdk.getEpgAdRequestUrl("m1001", "f1", "", "1");
		// The ad request URL and ad version go in the play-auth request, and the returned Ad
		// carries the ad XML.
		Ad ad = AuthManager.GetInstance().getPlayUrl("m1001", "1", "f1", "p1", "0", "", "1", null, null, null,
				null, null, null, null, sdk.getAdVersion(), null, adurl, "2.0", "4.0", null, null, null, null,
				null, null, null, null, null);
		List<AdPos> list = sdk.getAdInfos(ad.getAdxml());
		assertEquals(6, list.size());
		AdPos tvc = find(list, VAdType.AD_PLAY_D_TVC_START);
		assertEquals("15", tvc.allLength);
		assertEquals(2, tvc.mediaInfoList.size());
		assertTrue(tvc.mediaInfoList.get(0).getReportvalue().endsWith("&vid=m1001"));
		// a player that is not full screen gets no overlay position
		String small = sdk.getEpgAdRequestUrl("m1001", "f1", "", "1", false);
		assertNull(find(sdk.getAdInfos(get(small)), VAdType.AD_PLAY_D_TVD));
		// Unparseable input gives null, unlike the empty type in the startup test.
		assertNull(sdk.getAdInfos("not xml"));
	}

	@Test
	public void reportGetArrivesWithItsTemplateFilled() throws Exception {
		assertTrue(sdk.register("1"));
		// nanoTime keeps the value unique, so a report recorded earlier cannot satisfy the wait.
		String value = "amid=r" + System.nanoTime();
		String template = "http://127.0.0.1:18090/vad/report?vppid=1&bigtype={bigtype}&uv=<uv>&type=<type>"
				+ "&starttime=<starttime>&sessionid=<sessionid>";
		ReportManager.getInstance().report(value, 1, ReportManager.Stop, template, VAdType.AD_PLAY_D_PAUSE);
		waitFor(() -> recorded("/vad/report").contains(value));
		// Text before the value, then from its last GET: the request line up to where the value is
		// appended.
		String line = recorded("/vad/report").split(value)[0];
		line = line.substring(line.lastIndexOf("GET "));
		// Expected filling: {bigtype} becomes 14 for AD_PLAY_D_PAUSE, uv=1 from the second
		// argument, type=1 for Stop, a 14-digit start time and a numeric session id, with the
		// value after the final &.
		assertTrue(line, line.matches("GET /vad/report\\?vppid=1&bigtype=14&uv=1&type=1&starttime=\\d{14}"
				+ "&sessionid=\\d+&"));
	}

	static AdPos find(List<AdPos> list, String id) {
		for (AdPos p : list) {
			if (id.equals(p.id)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Lays the view out at 1280x720, the size in the test screen qualifiers, and draws it into a
	 * bitmap to read one pixel.
	 */
	static int pixel(View v, int x, int y) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1280, 720);
		Bitmap b = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	/**
	 * Any failure, such as an unreachable stub, becomes an AssertionError so the test fails there.
	 */
	public static String get(String url) {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static String recorded(String path) {
		return get("http://127.0.0.1:18090/stub/recorded?path=" + path);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			// The deadline is wall-clock time; the condition is checked again after each 20 ms
			// sleep and looper run.
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Delivers whatever background work has posted to the main thread before the next
			// check.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
