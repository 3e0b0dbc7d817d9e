/*
 * Exercises the VPlay facade singleton against the local daemons as an app would: init, then
 * account, catalogue, play, order, favourite, ad and upgrade calls. Most tests start with init,
 * which follows an app's second run. The first test runs the first-run path with a listener.
 * idleUntil runs the Robolectric main looper while real time passes, so work on both the main
 * thread and background threads can finish. get reads an HTTP body, used mostly for the daemon's
 * recorded-request log on port 18090. The static helpers are shared with VPlayBuildsTest.
 */
package com.vo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.belsalio.sdk.core.base.AdPos;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.mirono.android.client.UpAndAu.downloader.FileDownLoaderListener;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.mirono.epg.corelib.model.account.Product;
import com.mirono.epg.corelib.model.movie.Detail;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.SearchManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.vo.sdk.base.AdType;
import com.vo.sdk.base.MovieType;
import com.vo.sdk.base.PlayUrlAdInfo;
import com.vo.sdk.base.Resolution;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The facade as an app calls it, Standard build (the shipped mirono.properties). */
@RunWith(SdkRunner.class)
public class VPlayTest {

	/**
	 * One instance serves every test here and in VPlayBuildsTest, so state left by one call can
	 * reach the next.
	 */
	static final VPlay V = VPlay.GetInstance();

	/** initApp and initSDKInfoSync as an app's second run does (SDK version already stored). */
	static boolean init(Context ctx) {
		// Clears a listener set earlier, such as the first test's, so it is not told of this init.
		V.setSdkListener(null);
		V.initApp(ctx);
		// Stored between initApp and initSDKInfoSync so the sync init finds the current version
		// already saved, as on any run after the first.
		LocalManager.GetInstance().saveLocal("SDK_VERSION", VPlay.SDK_VERSION);
		return V.initSDKInfoSync(ctx, "1");
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void idleUntil(BooleanSupplier done) {
		// A wall-clock deadline of 20000 ms, after which the assert fails the test.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs main-looper tasks due within 50 ms of the shadow clock, and the 20 ms sleep
			// gives background threads real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Turns the checked interruption into an unchecked one, so callers and the lambdas
				// need not declare it.
				throw new RuntimeException(e);
			}
		}
	}

	static String get(String url) throws Exception {
		// Reads the whole body as UTF-8; try-with-resources closes the stream even when reading
		// fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void j1_initOnFirstRunTellsTheListenerAndReleaseStopsTheDaemons() throws Exception {
		// Copy-on-write, so callbacks on other threads can add while idleUntil's loop calls
		// contains.
		final List<String> told = new CopyOnWriteArrayList<String>();
		V.setSdkListener(new VPlay.SDKListener() {
			public void onInitCompleted(boolean result) {
				told.add("init " + result);
			}

			public void onReleaseCompleted() {
				told.add("released");
			}
		});
		V.initApp(app());
		// Unlike initSDKInfoSync, this call reports through onInitCompleted and returns no result,
		// so the test polls for "init true".
		V.initSDKInfo(app(), "1");
		idleUntil(() -> told.contains("init true"));
		// On the first run the SDK stores its own version, so later runs skip that path.
		assertEquals(VPlay.SDK_VERSION, LocalManager.GetInstance().getLocal("SDK_VERSION", ""));
		assertTrue(ProxyManager.GetInstance().isProxyRunning());
		idleUntil(() -> new File(app().getCacheDir().getPath()).list().length > 0); // start-up ad kept
		idleUntil(() -> {
			try {
				// Polls the recorded log until a terminal report shows up; a failed request counts
				// as not yet.
				return get("http://127.0.0.1:18090/stub/recorded?path=/stat/terminal").contains("type=terminal");
			} catch (Exception e) {
				return false;
			}
		});
		// Release must stop the proxy and clear the user, and it reports through
		// onReleaseCompleted.
		V.release();
		idleUntil(() -> told.contains("released"));
		assertFalse(ProxyManager.GetInstance().isProxyRunning());
		assertNull(V.getUser());
	}

	@Test
	public void j1_initFailsWhenTheAuthDaemonCannotStartOrAdsAreRefused() {
		V.initApp(app());
		// A daemon file name that does not exist, so the auth daemon cannot start and the sync
		// init returns false.
		Config.GetInstance().setAUTH_FILE_NAME("nosuchdaemon");
		assertFalse(V.initSDKInfoSync(app(), "1"));
		// The next full init is expected to succeed again after the failed one.
		assertTrue(init(app()));
		// The apkid "404" makes the ad registration fail, which alone is enough to fail the sync
		// init.
		Config.GetInstance().setApkid("404");
		assertFalse(V.initSDKInfoSync(app(), "1"));
	}

	@Test
	public void j2_accountInfo() {
		assertTrue(init(app()));
		assertEquals("0", V.getUser().getStatus());
		assertTrue(V.getEntryUrl().startsWith("http://127.0.0.1:18090/portal?"));
		// The URL list's account entry and the URL map's "account" key must agree.
		assertEquals(V.getUrlList().getAccount(), V.getUrlMap().getUrlMap().get("account"));
	}

	@Test
	public void j3j4j5_browseDetailAndSearch() {
		assertTrue(init(app()));
		assertTrue(V.getRecommendMovies().size() > 1);
		List<FilmClass> main = V.getMainNavigation();
		assertTrue(main.size() > 1);
		List<FilmClass> sub = V.getNavigationByFilmClass(main.get(0));
		assertTrue(sub.size() > 1);
		// Page 1 with a page size of 2.
		FilmAndPageInfo page = V.getMoviesByFilmClass(sub.get(0), 1, 2);
		assertTrue(page.getFilmList().size() > 1);
		Film film = page.getFilmList().get(0);
		Detail detail = V.getDetail(film);
		assertEquals(film.getMid(), detail.getMid());
		assertEquals(detail.getFilmName(), V.getDetail(film.getSourceUrl()).getFilmName());
		assertEquals(detail.getFilmName(), V.getDetailFromMid(film.getMid()).getFilmName());
		assertNotNull(V.getContent(detail, "1").getFid());
		assertNotNull(V.getSeriesByDetail(detail, 1, 10));
		assertFalse(V.getRelatedMovies(film.getMid(), 3).isEmpty());
		FilmAndPageInfo found = V.search("j", 1, 10, SearchManager.SearchType.JianPin);
		assertTrue(found.getFilmList().size() > 1);
		for (Film f : found.getFilmList()) {
			assertNotNull(f.getFilmName());
		}
	}

	@Test
	public void j6j7_playCheckPlayUrlsAndAds() {
		assertTrue(init(app()));
		// Status "0" allows play: m1001 passes the play check and m1002 does not.
		assertEquals("0", V.getPlayInfo("m1001", "f1", "1", "0").getStatus());
		assertFalse("0".equals(V.getPlayInfo("m1002", "f1", "1", "0").getStatus()));
		String url = V.getPlayUrl("m1001", "1", "f1", "p1", "0", "");
		// The play URL wraps the daemon's p2p address in quotes inside the proxy's /play URL on
		// port 5656, with authport 18080 appended.
		assertTrue(url, url.startsWith("http://127.0.0.1:5656/play?url='p2p://") && url.endsWith("'&authport=18080"));
		assertTrue(V.getLivePlayUrl("cctv1", "One").startsWith("http://127.0.0.1:5656/play?url="));
		PlayUrlAdInfo info = V.getPlayUrlAndAd("m1001", "1", "f1", "p1", "0", "", "0");
		assertEquals("0", info.getStatus());
		assertTrue(info.getPlayUrl().startsWith("http://127.0.0.1:5656/play?url="));
		assertTrue(info.getAdPosList().size() > 1);
		assertEquals(2, V.getEpgPlayAdList(MovieType.Film, Resolution.HD).size()); // the two pre-roll clips
	}

	@Test
	public void j8j9j10_ordersRecordsAndCards() {
		assertTrue(init(app()));
		assertEquals("0", V.createFilmOrderNo("5.00", "m1002", "1", "f1", "t", null, null).getStatus());
		assertEquals("0", V.createPorductOrderNo("20.00", "1001", "1", "Film monthly pass").getStatus());
		Product p = new Product();
		p.setPid("1001");
		p.setName("Film monthly pass");
		p.setPtype("1");
		p.setFee("20.00");
		assertNotNull(V.order(p).getStatus());
		assertTrue(V.getProductQRImageUrl("20.00", "pass", "1001", "1").startsWith("http"));
		assertTrue(V.getFilmQRImageUrl("m1002", "1", "f1", "5.00", "t", "1001", "1", "0").startsWith("http"));
		assertTrue(V.getRechargeQRImageUrl("10").startsWith("http"));
		assertEquals("0", V.getUserProductList().getStatus()); // unpaid: nothing ordered
		assertNotNull(V.getUserOrderInfo().getOrderDescription());
		assertNotNull(V.getUserOrderList());
		assertNotNull(V.getConsumeListInfo());
		assertNotNull(V.getRechargeListInfo());
		// One price per mid, so two mids give two entries.
		assertEquals(2, V.getFilmListPrice(Arrays.asList("m1002", "m1004"), Arrays.asList("0", "0")).size());
		assertNotNull(V.recharge("1234567890").getStatus());
		assertNotNull(V.checkGiftCard());
		assertNotNull(V.getGiftCard());
	}

	@Test
	public void j12j13_favouritesAndResumePoints() {
		assertTrue(init(app()));
		// Cleared first so the counts below start from zero whatever earlier runs left.
		V.deleteAllFavorite();
		assertEquals("0", V.addFavorite("m1001", "a", "").getResultCode());
		assertEquals("0", V.addFavorite("m1003", "b", "").getResultCode());
		// Two favourites were added, so page 1 of size 10 holds both.
		assertEquals(2, V.getFavoriteList(1, 10).getFilmList().size());
		assertTrue(V.isFavorite("m1003"));
		V.deleteFavoriteById("m1003");
		assertFalse(V.isFavorite("m1003"));
		V.deleteAllFavorite();
		assertFalse(V.isFavorite("m1001"));

		V.deleteAllResume();
		assertEquals("0", V.addResume("m1001", "1", 120, "a", "").getResultCode());
		assertEquals("0", V.addResume("t2001", "2", 60, "b", "").getResultCode());
		assertEquals(2, V.getResumeList(1, 10).getFilmList().size());
		// The progress is passed as the int 120 and comes back as the string "120".
		assertEquals("120", V.getFilmResumeInfo("m1001", "1").getResumeInfoList().get(0).getPlayProgress());
		V.deleteResumeById("t2001");
		// Deleting t2001 leaves only m1001.
		assertEquals(1, V.getResumeList(1, 10).getFilmList().size());
		V.deleteAllResume();
		assertTrue(V.getResumeList(1, 10).getFilmList().isEmpty());
	}

	@Test
	public void j15_startUpAdAndAdInfo() throws Exception {
		assertTrue(init(app()));
		// The start-up ad must be in the cache before showApkStartAd can show it.
		idleUntil(() -> new File(app().getCacheDir().getPath()).list().length > 0);
		FrameLayout parent = new FrameLayout(app());
		final boolean[] ended = new boolean[1];
		// The call returns true, adds one child view to parent, and later calls the end callback,
		// which sets ended[0].
		assertTrue(V.showApkStartAd(parent, () -> ended[0] = true));
		assertEquals(1, parent.getChildCount());
		idleUntil(() -> ended[0]);
		AdPos pos = V.getAdInfo(AdType.APK_STARTUP);
		assertEquals("12161801", pos.id);
		// reported with the position's own report address, its template filled
		V.reportAdInfo("amid=1001&from=app", 1, "1", pos.reportUrl, pos.id);
		idleUntil(() -> {
			try {
				// The recorded URL must hold the position's fixed fields, a 14-digit starttime and
				// a numeric sessionid, followed by the info string passed in.
				return get("http://127.0.0.1:18090/stub/recorded?path=/vad/report").matches("(?s).*/vad/report\\?vppid=1&bigtype=12&uv=1&type=1&starttime=\\d{14}&sessionid=\\d+&amid=1001&from=app.*");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void j16_upgradeCheckAndDownload() {
		assertTrue(init(app()));
		final UpdateInfo[] found = new UpdateInfo[1];
		// Only onHasUpgrade keeps a result: "1.0.0" is older than the offered 2.1.0.
		V.checkVersion(app(), "1.0.0", "-1", new AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack() {
			public void onError(String message) {
			}

			public void onHasUpgrade(UpdateInfo upinfo) {
				found[0] = upinfo;
			}

			public void onNOUpgrade(UpdateInfo upinfo) {
			}
		});
		idleUntil(() -> found[0] != null);
		assertEquals("2.1.0", found[0].getCurrentVersion());
		final List<String> events = new CopyOnWriteArrayList<String>();
		File dir = app().getCacheDir();
		V.startDownload(dir.getPath(), "up.apk", found[0], new FileDownLoaderListener() {
			public void onFileDownLoadBegin(int fileSize) {
				events.add("begin " + fileSize);
			}

			public void onFileDownLoadError(String error) {
				events.add("error");
			}

			public void onFileDownLoadEnd() {
				events.add("end");
			}

			public void onFileDownLoadProgress(int size) {
			}
		});
		idleUntil(() -> events.contains("end"));
		// The size reported at the start, 307200 bytes, which is 300 × 1024, must match the file
		// written to disk.
		assertTrue(events.contains("begin 307200"));
		assertEquals(307200, new File(dir, "up.apk").length());
	}
}
