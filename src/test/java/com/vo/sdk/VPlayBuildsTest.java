package com.vo.sdk;

import static com.vo.sdk.VPlayTest.V;
import static com.vo.sdk.VPlayTest.app;
import static com.vo.sdk.VPlayTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.ProxyManager;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.model.channel.ChannelProgramInfo;
import com.cylalor.tv.model.channel.TodayProgramInfo;
import com.vo.sdk.base.AdType;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Each OEM build's own branch, picked as a device image picks it: by oemType in mirono.properties. */
@RunWith(SdkRunner.class)
public class VPlayBuildsTest {

	/**
	 * The app's context whose assets give mirono.properties with another oemType (an overlay on
	 * top of the packaged assets, as another device image ships it); everything else unchanged.
	 */
	static Context build(String oemType) throws Exception {
		Context app = app();
		String props;
		try (InputStream in = app.getAssets().open("mirono.properties")) {
			props = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		// There is one file per oemType in the cache dir, and building the same type again
		// overwrites it.
		File apk = new File(app.getCacheDir(), oemType + ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/mirono.properties"));
			// (?m) makes ^ and $ match per line, so only the first oemType line changes; if the
			// file has no such line, it is written unchanged.
			zip.write(props.replaceFirst("(?m)^oemType=.*$", "oemType=" + oemType).getBytes(StandardCharsets.UTF_8));
		}
		// The packaged assets go in first and the overlay last, so the overlay's mirono.properties
		// is the one opened.
		AssetManager.Builder builder = new AssetManager.Builder();
		for (ApkAssets a : app.getAssets().getApkAssets()) {
			builder.addApkAssets(a);
		}
		final AssetManager assets = builder.addApkAssets(ApkAssets.loadFromPath(apk.getPath())).build();
		// Only getAssets is overridden, and every other call reaches the app context.
		return new ContextWrapper(app) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		};
	}

	@Test
	public void kidsAndAdInit() throws Exception {
		Context kids = build("Kids");
		assertTrue(VPlayTest.init(kids));
		assertEquals("Kids", Config.GetInstance().getOemType());
		// The Kids build gets the normal level.
		assertEquals(LevelManager.Level.LEVEL_NORMAL, LevelManager.GetInstance().getLevelManagerListener().getLevel());
		assertTrue(V.getMainNavigation().size() > 1);

		// Ad: auth and ad registration only; no catalogue
		assertTrue(VPlayTest.init(build("Ad")));
		assertEquals("Ad", Config.GetInstance().getOemType());
		assertEquals("0", V.getUser().getStatus());
		assertNotNull(V.getAdInfo(AdType.APK_STARTUP));
		assertNull(V.getRecommendMovies());
		assertNull(V.getPlayUrl("m1001", "1", "f1", "p1", "0", ""));
	}

	@Test
	public void j14_liveProgrammeGuideAndNoFilms() throws Exception {
		assertTrue(VPlayTest.init(build("Live")));
		TodayProgramInfo today = V.getTodayProgramInfo();
		assertEquals(3, today.getChannelList().size());
		assertEquals("News One", today.getChannelList().get(0).getChannelName());
		assertEquals(3, today.getChannelList().get(0).getProgramList().size());
		ChannelProgramInfo two = V.getChannelProgramInfo("2");
		assertEquals("Movie Two", two.getChannelName());
		assertEquals("14:00:00", two.getProgramList().get(1).getStartTime());
		assertNull(V.getChannelProgramInfo("99"));
		assertNull(V.getRecommendMovies());
		assertNull(V.getDetailFromMid("m1001"));
		assertNull(V.getSeriesByDetail(null, 1, 10));
		assertNull(V.getPlayInfo("m1001", "f1", "1", "0"));
	}

	@Test
	public void vrPlaysByMid() throws Exception {
		VPlayTest.init(build("VR")); // VR's initApp leaves the ad SDK out, so init may report false
		assertEquals("VR", Config.GetInstance().getOemType());
		// detail, episode, play check, then the play URL (the episode's http URL plays as it is)
		assertEquals(V.getContent(V.getDetailFromMid("m1001"), "1").getDownUrl(), V.getPlayUrl("m1001", "1"));
		assertNull(V.getPlayUrl("m1002", "1")); // paid: play check refuses
	}

	@Test
	public void j11_skyworthStartsItsProxyThroughSkyProxyAndUnbindsTheUser() throws Exception {
		// A relative path, so system/bin is made under the working directory and removed in
		// finally.
		File sys = new File("system/bin");
		File conf = new File(sys, "p2pvod.conf");
		try {
			Context sky = build("Skyworth");
			assertTrue(VPlayTest.init(sky));
			// a device's own copy in system/bin; a changed SDK version deletes the installed files
			sys.mkdirs();
			Files.write(conf.toPath(), "version=sky-system\n".getBytes(StandardCharsets.UTF_8));
			V.initApp(sky);
			LocalManager.GetInstance().saveLocal("SDK_VERSION", "1.0");
			assertTrue(V.initSDKInfoSync(sky, "1"));
			assertTrue(ProxyManager.GetInstance().isProxyRunning());
			// The proxy on port 5656 reports the device's own conf written above.
			assertTrue(get("http://127.0.0.1:5656/info").contains("sky-system"));

			assertTrue(V.resetUser());
			get("http://127.0.0.1:18090/stub/userreset/refuse");
			assertFalse(V.resetUser());
		} finally {
			get("http://127.0.0.1:18090/stub/userreset/refuse?on=0");
			// The conf goes first, because File.delete removes only empty directories, then
			// system/bin, then system.
			conf.delete();
			sys.delete();
			sys.getParentFile().delete();
			// The daemons are restarted so later tests do not start from the proxy this Skyworth
			// init left behind.
			Daemons.restart();
		}
	}
}
