/*
 * Robolectric tests of the v30 ad controller and the views and listeners it uses, against the same
 * local stubs as VAdSDKTest, whose waitFor and recorded helpers they share. setUp starts the
 * stubs, initialises the statistics ReportManager and the SDK, registers apk id 1 through the
 * controller and builds an activity; tearDown releases the controller and the statistics worker.
 * EPG overlay tests follow ad windows on the shadow window manager while step moves the paused
 * main looper clock. Home-strip tests build the four slots with home() and click them to check
 * dialogs, app launch and apk download.
 */
package com.belsalio.sdk.core.controller.v30;

import static com.belsalio.sdk.core.VAdSDKTest.recorded;
import static com.belsalio.sdk.core.VAdSDKTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belsalio.sdk.core.VAdControllerFactory;
import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.VAdType;
import com.belsalio.sdk.core.base.AdInfo;
import com.belsalio.sdk.core.base.AdPos;
import com.belsalio.sdk.core.base.interfaces.IAdController;
import com.belsalio.sdk.core.base.interfaces.IAdEpgOperationHandler;
import com.belsalio.sdk.core.model.v30.AdPosEPGListener;
import com.belsalio.sdk.core.model.v30.parser.ApiDataParser;
import com.belsalio.sdk.core.view.v30.ADView;
import com.belsalio.sdk.core.view.v30.RecommendedADView;
import com.belsalio.sdk.core.view.v30.TVAlertDialog;
import com.mirono.android.client.UpAndAu.util.MD5Util;
import com.mirono.player.lib.core.PlayerHost;
import com.mirono.statistics.report.ReportManager;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(SdkRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AdControllerTest {

	private final IAdController controller = VAdControllerFactory.getAdController();
	private Activity activity;

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
		// Initialised so reports from the tests are sent, not dropped.
		ReportManager.getInstance().init(RuntimeEnvironment.getApplication());
		com.belsalio.sdk.core.VAdSDK.getInstance().init(RuntimeEnvironment.getApplication());
		com.belsalio.sdk.core.VAdSDK.getInstance().setAuthPort(com.cylalor.tv.common.ap.AuthManager.GetInstance().getAuthPort());
		assertTrue(controller.register("1"));
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		controller.release();
		ReportManager.getInstance().release();
	}

	@Test
	public void epgOverlayAdsShownInTurnAndHiddenOnBack() {
		IAdEpgOperationHandler handler = controller.getEpgOperationHandler();
		handler.onActivityCreate(activity);
		handler.onShowEpgAd("1", "m1", "u1", "p1");
		// Polls in 100 ms steps until the first overlay is added, so the test does not depend on
		// exactly when it appears.
		while (adWindows().isEmpty()) {
			step(100);
		}
		// first ad (from 2 s for 3 s) at cell 9: bottom right
		ADView first = (ADView) adWindows().get(0).getChildAt(0);
		// getRules is indexed by verb; TRUE at bottom and right pins the ad to that corner.
		int[] rules = ((RelativeLayout.LayoutParams) first.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		// each drawn frame moves the one-second ticks a little later: stop between two ticks
		step(4500);
		assertTrue(adWindows().isEmpty());
		// the second ad (from 7 s) follows
		step(1000);
		// About 7.5 s now, so exactly one overlay, the second ad, is up.
		assertEquals(1, adWindows().size());
		ViewGroup second = adWindows().get(0);
		// BACK sent to the overlay window closes it at once, and the wait below shows no later ad
		// reopens within 5 s.
		second.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(adWindows().isEmpty());
		step(5000);
		assertTrue(adWindows().isEmpty());
	}

	@Test
	public void epgOverlayThirdAdFollowsTheSecond() {
		// three ads of 2 s, from 2 s, 6 s and 12 s
		AdPos pos = new ApiDataParser().getApiData("<adinfo status=\"0\"><adpos id=\"" + AdController.AD_EPG + "\">"
				+ epgMedia("2001", 2) + epgMedia("2002", 6) + epgMedia("2003", 12) + "</adpos></adinfo>").adPostions.get(0);
		final List<String> events = new ArrayList<>();
		// Drives the EPG listener directly, without the controller, so only its scheduling of the
		// three media is tested.
		AdPosEPGListener listener = new AdPosEPGListener();
		listener.setContext(activity);
		listener.setData(pos);
		listener.setReportUrl(REPORT_URL);
		listener.setAdPosEPGListener(new AdPosEPGListener.IAdPosEPGListener() {
			@Override
			public void onAdStart() {
				events.add("start");
			}

			@Override
			public void onAdEnd() {
				events.add("end");
			}
		});
		listener.startShowAd();
		// between the second and the third ad nothing is shown
		step(9500);
		// Ads run 2–4 s, 6–8 s and 12–14 s; at about 9.5 s the clock is between the second and the
		// third.
		assertTrue(adWindows().isEmpty());
		// About 15.5 s, past the third ad's end at 14 s, so all three start/end pairs have arrived
		// in order.
		step(6000);
		assertEquals("[start, end, start, end, start, end]", events.toString());
		assertTrue(adWindows().isEmpty());
	}

	@Test
	public void homeSlotsWithoutMediaArePassedOver() {
		// Four positions: one with no media, one whose media has an empty source, and two with
		// image sources.
		AdInfo info = new ApiDataParser().getApiData("<adinfo status=\"0\">"
				+ "<adpos id=\"13161810\"></adpos>"
				+ "<adpos id=\"13161811\"><mediainfo amid=\"3002\" source=\"\" reportvalue=\"amid=3002\"/></adpos>"
				+ "<adpos id=\"13161812\"><mediainfo amid=\"3003\" source=\"http://127.0.0.1:18090/vad/img/320x180/E0C040.png\" reportvalue=\"amid=3003\"/></adpos>"
				+ "<adpos id=\"13161813\"><mediainfo amid=\"3004\" source=\"http://127.0.0.1:18090/vad/img/320x180/60E060.png\" reportvalue=\"amid=3004\"/></adpos>"
				+ "</adinfo>");
		RecommendedADView view = new RecommendedADView(activity);
		view.setReportUrl(REPORT_URL);
		for (AdPos pos : info.adPostions) {
			view.getHashMap().put(pos.id, pos);
		}
		view.setData(view.getHashMap());
		// Only the two positions with images are shown, in the first two slots; the unused slots
		// are INVISIBLE rather than GONE, so they keep their space in the strip.
		assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, view.getChildAt(1).getVisibility());
		assertEquals(View.INVISIBLE, view.getChildAt(2).getVisibility());
		assertEquals(View.INVISIBLE, view.getChildAt(3).getVisibility());
	}

	@Test
	public void inMovieAdPositionWithoutMediaLeavesTheLoadingAd() {
		assertTrue(VAdSDK.getInstance().register("1"));
		PlayerHost host = new PlayerHost();
		try {
			// the play auth reply: the in-movie position without media, then the loading ad
			host.player.prepareEpgXml("<response><status>0</status><resultdesc>ok</resultdesc>"
					+ "<playurl>http://127.0.0.1:18090/media/t1_1.ts</playurl><priview>0</priview><priviewtime>0</priviewtime>"
					+ "<adinfo status=\"0\" resultdesc=\"ok\" version=\"3.0\"><adpos id=\"" + VAdType.AD_PLAY_D_TVD + "\" alllength=\"0\"></adpos>"
					+ "<adpos id=\"" + VAdType.AD_PLAY_D_LOADING + "\" alllength=\"0\"><mediainfo amid=\"4001\" length=\"3\" sourcetype=\"1\" viewtype=\"1\""
					+ " source=\"http://127.0.0.1:18090/vad/img/1280x720/303060.png\" reportvalue=\"amid=4001\"/></adpos></adinfo></response>",
					"t1", "t1_1", "1", "1", "1", 0);
			// The test passes once the loading ad reports its start, even though the in-movie
			// position before it has no media.
			host.idleUntilEvent("ad LOADING AD_START");
		} finally {
			// Released in finally so a timed-out wait does not leave the player or SDK running
			// into the next test.
			host.player.release();
			VAdSDK.getInstance().release();
		}
	}

	@Test
	public void homeSlotsFilledAndEachShowReported() {
		RecommendedADView home = home();
		for (int i = 0; i < 4; i++) {
			assertEquals(View.VISIBLE, home.getChildAt(i).getVisibility());
		}
		String reports = recorded("/vad/report");
		for (String amid : new String[] {"3001", "3002", "3003", "3004"}) {
			assertTrue(amid, reports.contains("bigtype=13&uv=0&type=0&"));
			// Each slot's report carries its amid and a posid starting 1316181, the prefix of the
			// home position ids.
			assertTrue(amid, reports.contains("amid=" + amid + "&posid=1316181"));
		}
	}

	@Test
	public void qrImageAndWebPageSlotsOpenTheirDialogs() {
		RecommendedADView home = home();
		// Slot 0 is a QR-image ad: a click opens an AlertDialog whose image is loaded in the
		// background, hence the wait.
		home.getChildAt(0).performClick();
		final AlertDialog qr = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(qr.isShowing());
		waitFor(() -> qrImage(qr) != null);
		// Slot 1 is a web-page ad: its dialog must be a new one, holding a WebView that loaded the
		// page URL.
		home.getChildAt(1).performClick();
		Dialog web = ShadowDialog.getLatestDialog();
		assertTrue(web != qr && web.isShowing());
		WebView view = findWebView(web.getWindow().getDecorView());
		assertEquals("http://127.0.0.1:18090/vad/page/home2", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void installedAppIsStarted() {
		// Installs a fake package and a launcher activity for it, so the package manager can
		// resolve how to start it.
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.installed";
		shadowOf(activity.getPackageManager()).installPackage(info);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = info.packageName;
		ri.activityInfo.name = "com.example.installed.Main";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName), ri);
		// Slot 3's app is the one installed above, so a click starts its launcher activity in a
		// new task.
		home().getChildAt(3).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.installed.Main", started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void missingAppIsDownloadedThroughTheDialogsToTheInstaller() {
		// Slot 2's app is not installed, so a click asks before downloading.
		home().getChildAt(2).performClick();
		TVAlertDialog ask = (TVAlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 确认
		// Waits for a second TVAlertDialog, different from the first, before pressing its positive
		// button.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TVAlertDialog && ShadowDialog.getLatestDialog() != ask);
		((TVAlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The test looks for the installer intent on the application's shadow, not the activity's.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// Expected file name: the 16 characters from index 8 of MD5Util's string for the apk URL,
		// plus .apk, in the activity's files dir.
		String name = MD5Util.getMD5String("http://127.0.0.1:18090/vad/apk/adplayer.apk").substring(8, 24) + ".apk";
		assertEquals(activity.getFilesDir() + "/" + name, install.getData().getPath());
	}

	private static final String REPORT_URL = "http://127.0.0.1:18090/vad/report?vppid=1&bigtype={bigtype}&uv=<uv>&type=<type>&starttime=<starttime>&sessionid=<sessionid>";

	/** An EPG overlay ad of 2 s from start (s), as the ad server sends it. */
	private static String epgMedia(String amid, int start) {
		// All three EPG media share the same image, a length of 2 s and mediapos 9; only amid and
		// starttime differ.
		return "<mediainfo amid=\"" + amid + "\" starttime=\"" + start + "\" length=\"2\" sourcetype=\"1\" viewtype=\"1\""
				+ " source=\"http://127.0.0.1:18090/vad/img/400x240/C04020.png\" mediapos=\"9\" reportvalue=\"amid=" + amid + "\"/>";
	}

	/** The home strip filled from the ad server, images loaded. */
	private RecommendedADView home() {
		// A fresh parent becomes the content view on each call, so the strip is always its first
		// child.
		FrameLayout parent = new FrameLayout(activity);
		activity.setContentView(parent);
		controller.showAd(AdController.SHOW_TYPE_HOME, activity, parent, null, "m1", null, null, null);
		final RecommendedADView view = (RecommendedADView) parent.getChildAt(0);
		// Done once every slot's ImageView holds a BitmapDrawable, that is, once all four images
		// are decoded.
		waitFor(() -> {
			for (int i = 0; i < 4; i++) {
				ImageView image = (ImageView) ((LinearLayout) view.getChildAt(i)).getChildAt(0);
				if (!(image.getDrawable() instanceof BitmapDrawable)) {
					return false;
				}
			}
			return true;
		});
		return view;
	}

	/**
	 * Returns the first ImageView with a bitmap anywhere in the dialog's decor tree, or null while
	 * the image is still loading.
	 */
	private static Object qrImage(AlertDialog dialog) {
		View content = dialog.getWindow().getDecorView();
		List<View> all = new ArrayList<>();
		collect(content, all);
		for (View v : all) {
			if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
				return v;
			}
		}
		return null;
	}

	private static WebView findWebView(View root) {
		List<View> all = new ArrayList<>();
		collect(root, all);
		for (View v : all) {
			if (v instanceof WebView) {
				return (WebView) v;
			}
		}
		return null;
	}

	private static void collect(View v, List<View> into) {
		into.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), into);
			}
		}
	}

	/** Overlay windows holding an ADView. */
	private List<ViewGroup> adWindows() {
		WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
		List<ViewGroup> list = new ArrayList<>();
		// Views added through the window manager, including the ad overlay windows.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
			// An overlay window is a RelativeLayout whose first child is an ADView.
			if (v instanceof RelativeLayout && ((ViewGroup) v).getChildCount() > 0
					&& ((ViewGroup) v).getChildAt(0) instanceof ADView) {
				list.add((ViewGroup) v);
			}
		}
		return list;
	}

	/**
	 * The 20 ms real sleep lets background threads post their results; idleFor then advances the
	 * main looper clock by ms, running every task due within it.
	 */
	private static void step(long ms) {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
