/*
 * Runs MironoSkyPlayer with its ad UI controller, player listener and preview callback, all
 * writing strings into one events list that the tests wait on. setUp starts the daemons, inits the
 * ad SDK and registers it with the auth daemon's port. It also makes every ShadowMediaPlayer
 * report a 60000 ms stream while recording each DataSource it opens. onPrepared calls start(0), so
 * each load plays from the head, where the pre-roll sits.
 */
package com.vo.sdk.skyworth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belsalio.sdk.core.VAdSDK;
import com.belsalio.sdk.core.base.AdEvent;
import com.belsalio.sdk.core.base.interfaces.IAdPlayerUIController;
import com.cylalor.tv.common.ap.AuthManager;
import com.tianci.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.tianci.framework.player.kernel.parameter.SkyPlayerParameter;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The Skyworth player as an app on that device uses it: its listeners, the ad layer between. */
@RunWith(SdkRunner.class)
public class MironoSkyPlayerTest {

	/**
	 * The length every shadow media player reports; it also bounds the first test's loop to 60
	 * one-second steps.
	 */
	static final int STREAM_MS = 60000;

	/**
	 * Copy-on-write, since callbacks may add while idleUntil reads.
	 */
	final List<String> events = new CopyOnWriteArrayList<String>();
	/**
	 * Filled by the media info provider each time a player opens a source, so tests can check
	 * which URL was played or that none was.
	 */
	final List<DataSource> sources = new CopyOnWriteArrayList<DataSource>();
	MironoSkyPlayer player;

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
		VAdSDK.getInstance().init(RuntimeEnvironment.getApplication());
		// as the SDK's start does, the ad SDK asks the auth daemon on its port
		VAdSDK.getInstance().setAuthPort(AuthManager.GetInstance().getAuthPort());
		assertTrue(VAdSDK.getInstance().register("1"));
		// In Robolectric's MediaInfo, 60000 is the duration in ms and 200 is the preparation delay
		// in ms.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> {
			sources.add(ds);
			return new ShadowMediaPlayer.MediaInfo(STREAM_MS, 200);
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final FrameLayout adView = new FrameLayout(activity);
		activity.setContentView(adView);
		player = new MironoSkyPlayer();
		player.init(activity, new IAdPlayerUIController() {
			public ViewGroup getAdView() {
				return adView;
			}

			public void setCanSeek(boolean canSeek) {
			}

			// Seeks asked for by the ad layer go back to the player itself.
			public void onSeek(int seekTo) {
				player.seek(seekTo);
			}

			public void onMovieStart() {
				events.add("movieStart");
			}

			public void setCanExit(boolean canExit) {
			}

			public void onExit() {
			}

			public void onAdEvent(AdEvent e) {
				events.add("ad " + e.getAdType() + " " + e.getAdStatus());
			}
		}, new SkyAbstractPlayerListener() {
			public void onBufferingUpdate(int percent) {
			}

			public void onSeekComplete() {
			}

			public void onPrepared() {
				events.add("prepared");
				player.start(0); // from the film's start, pre-roll first
			}

			public void onInitDone(boolean ok) {
			}

			public void onInfo(SkyPlayerParameter.SkyPlayerInfo info, String extra) {
			}

			public void onError(SkyPlayerParameter.SkyPlayerError error) {
				events.add("error " + error);
			}

			public void onCompletion() {
				events.add("completion");
			}
		}, (boolean preview, int time) -> events.add("preview " + preview + " " + time));
	}

	void idleUntil(String event) {
		long end = System.currentTimeMillis() + 20000;
		while (!events.contains(event)) {
			assertTrue("timed out; events " + events, System.currentTimeMillis() < end);
			// Advances the main looper by 100 ms of shadow time and sleeps 10 ms of real time on
			// each pass.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Test
	public void playsAFilmThroughItsAdsToCompletion() {
		player.loadMironoSrc("m1001", "1", "f1", "", "0");
		idleUntil("prepared");
		// The opened source must be the proxy's play URL wrapping the daemon's p2p address for
		// m1001 episode 1, with authport 18080.
		assertTrue(sources.contains(DataSource.toDataSource(
				"http://127.0.0.1:5656/play?url='p2p://127.0.0.1:18090/media/m1001_1.ts'&authport=18080")));
		// The non-preview report with time 0 must come after "prepared".
		assertTrue(events.toString(), events.indexOf("preview false 0") > events.indexOf("prepared"));
		// Up to 60 one-second steps, stopping early once completion is seen; idleUntil then covers
		// anything left.
		for (int i = 0; i < STREAM_MS / 1000 && !events.contains("completion"); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		}
		idleUntil("completion");
		// the pre-roll at the head of the stream plays before the film proper
		assertTrue(events.toString(), events.indexOf("ad TVC AD_START") < events.indexOf("movieStart"));
	}

	@Test
	public void previewFlagWithoutATimeIsAPreviewOfNoSetLength() {
		// A raw play-check response instead of ids: priview is 1 and no preview time is given.
		player.loadMironoSrc("<response><status>0</status><resultdesc>ok</resultdesc>"
				+ "<playurl>http://cdn.example/p20.mp4</playurl><priview>1</priview></response>");
		idleUntil("prepared");
		assertTrue(events.toString(), events.contains("preview true 0"));
	}

	@Test
	public void failedPlayAuthIsNoPlayUrl() {
		// no mid and no fid: the auth daemon refuses
		player.loadMironoSrc("", "1", "", "", "0");
		idleUntil("error NO_PLAY_URL");
		// The refusal comes before any media player opens a source, so none is recorded.
		assertTrue(sources.isEmpty());
	}
}
