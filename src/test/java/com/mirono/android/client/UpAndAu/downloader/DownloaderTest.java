/*
 * Checks the upgrade downloaders against the package server on port 18090 and a one-answer local
 * server. The listener events record how each download ended. Upgrade.startDownload follows a
 * version check, and ApkDownloader falls back to AuxiliaryConstants.downLoadIp when its primary
 * address fails. ApkDownloader also reads the length header whatever its case, and FileDownloader
 * gives up after three attempts on a missing package. Recorded.waitFor idles the main looper while
 * polling for the end or an error.
 */
package com.mirono.android.client.UpAndAu.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirono.android.client.UpAndAu.Recorded;
import com.mirono.android.client.UpAndAu.constants.AuxiliaryConstants;
import com.mirono.android.client.UpAndAu.model.UpdateInfo;
import com.mirono.android.client.UpAndAu.upgrade.AppUpgradeAuxiliaryer;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;
import com.vo.sdk.upgrade.Upgrade;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(SdkRunner.class)
public class DownloaderTest {

	private static final String PKG = "/upgrade/pkg/com.mirono.epg.corelib.model-2.1.0.apk";

	/** Records the listener calls. */
	static class Events implements FileDownLoaderListener {
		/**
		 * -1 means the callback never ran; the fields are volatile because downloader threads
		 * write them while the test thread polls.
		 */
		volatile int begin = -1;
		volatile int progress = -1;
		volatile boolean end;
		volatile String error;

		@Override
		public void onFileDownLoadBegin(int fileSize) {
			begin = fileSize;
		}

		@Override
		public void onFileDownLoadError(String e) {
			error = e;
		}

		@Override
		public void onFileDownLoadEnd() {
			end = true;
		}

		@Override
		public void onFileDownLoadProgress(int size) {
			progress = size;
		}
	}

	private File dir;

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
		dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "upgrade");
		// ApkDownloader saves into an existing folder
		dir.mkdirs();
	}

	@After
	public void tearDown() {
		// downLoadIp is static, so it is reset to keep the backup address from reaching other
		// tests.
		AuxiliaryConstants.downLoadIp = null;
	}

	@Test
	public void startDownloadWritesTheWholePackage() throws Exception {
		final UpdateInfo[] info = new UpdateInfo[1];
		// A current version of "1.0" must lead the check to report an upgrade; the UpdateInfo from
		// that callback is needed to start the download.
		Upgrade.GetInstance().checkVersion(RuntimeEnvironment.getApplication(), "1.0", "",
				new AppUpgradeAuxiliaryer.UpgradeVersionCheckCallBack() {
					public void onError(String message) {
					}

					public void onHasUpgrade(UpdateInfo upinfo) {
						info[0] = upinfo;
					}

					public void onNOUpgrade(UpdateInfo upinfo) {
					}
				});
		assertTrue(Recorded.waitFor(20000, () -> info[0] != null));
		final Events ev = new Events();
		Upgrade.GetInstance().startDownload(dir.getPath(), "new.apk", info[0], ev);
		assertTrue(Recorded.waitFor(30000, () -> ev.end || ev.error != null));
		assertNull(ev.error);
		// Both the begin size and the last progress value must equal the full package length.
		assertEquals(307200, ev.begin);
		assertEquals(307200, ev.progress);
		// The saved file is compared with the bytes fetched directly from the same download URL.
		byte[] want = read(new URL(info[0].getDownloadUrl()).openStream());
		assertArrayEquals(want, Files.readAllBytes(new File(dir, "new.apk").toPath()));
	}

	@Test
	public void apkDownloaderSwitchesToTheBackupUrl() throws Exception {
		AuxiliaryConstants.downLoadIp = "127.0.0.1:18090";
		// Counting GETs already recorded keeps requests from earlier tests out of the final
		// comparison.
		int before = Recorded.count(PKG, "GET");
		final Events ev = new Events();
		// The primary URL uses port 1 on the local machine, so the download can only succeed
		// through downLoadIp.
		ApkDownloader loader = new ApkDownloader("http://127.0.0.1:1" + PKG, dir.getPath(), "ad.apk", ev);
		loader.download();
		assertTrue(Recorded.waitFor(40000, () -> ev.end || ev.error != null));
		assertNull(ev.error);
		assertEquals(307200, ev.begin);
		assertEquals(307200, ev.progress);
		assertEquals(307200, new File(dir, "ad.apk").length());
		// getFileSize must report the same length the begin callback saw.
		assertEquals(307200, loader.getFileSize());
		// size probe and one range request, both on the backup address
		assertEquals(before + 2, Recorded.count(PKG, "GET"));
	}

	@Test
	public void apkDownloaderReadsTheLengthHeaderInAnyCase() throws Exception {
		// the JDK's server sends the header as "Content-length"
		HttpServer server = Recorded.serve(new byte[5000]);
		try {
			final Events ev = new Events();
			// The server answers every path with 5000 zero bytes, so the whole file must match
			// that length.
			new ApkDownloader("http://127.0.0.1:" + server.getAddress().getPort() + "/a.apk", dir.getPath(), "lc.apk", ev).download();
			assertTrue(Recorded.waitFor(30000, () -> ev.end || ev.error != null));
			assertNull(ev.error);
			assertEquals(5000, ev.begin);
			assertEquals(5000, new File(dir, "lc.apk").length());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void missingPackageFailsAfterThreeAttempts() throws Exception {
		final Events ev = new Events();
		// The URL has no scheme and names a package the server does not have.
		new FileDownloader("127.0.0.1:18090/upgrade/pkg/none-1.0.apk", dir.getPath(), "none.apk", 1, "f", "1.0", ev).download();
		assertTrue(Recorded.waitFor(40000, () -> ev.error != null));
		// The error text carries the size -2, and begin -1 shows onFileDownLoadBegin was never
		// called.
		assertEquals("file size -2", ev.error);
		assertEquals(-1, ev.begin);
		// Exactly three GETs reach the server for the missing package, one for each attempt.
		assertEquals(3, Recorded.count("/upgrade/pkg/none-1.0.apk", "GET"));
	}

	/**
	 * Reads the stream to its end and closes it.
	 */
	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
