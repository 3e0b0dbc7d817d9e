package com.mirono.player.lib.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.belsalio.sdk.core.base.AdEvent;
import com.cylalor.tv.common.utils.LocalManager;
import com.vo.sdk.VPlay;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * An app hosting the player view: a (support) activity with a MironoMediaPlayer whose listener
 * records the events, starts playback when prepared and seeks when the ads ask. Every play URL
 * plays as a stream of STREAM_MS (MediaPlayer is Robolectric's shadow).
 */
public class PlayerHost implements MironoMediaPlayerListener {

	/**
	 * 600000 ms = 10 min. Every source plays this long unless a test replaces the media info
	 * provider.
	 */
	public static final int STREAM_MS = 600000;

	/**
	 * Copy-on-write because callbacks and the media info provider may add entries while a test
	 * iterates.
	 */
	public final List<String> events = new CopyOnWriteArrayList<String>();
	public final List<DataSource> sources = new CopyOnWriteArrayList<DataSource>();
	public final FragmentActivity activity;
	public final MironoMediaPlayer player;
	/**
	 * Position passed to player.start when prepared.
	 */
	public int startAt = 0;
	/**
	 * Stays -1 until onPrepared stores the film length.
	 */
	public int filmLen = -1;

	/** The SDK started as an app's second run starts it (daemons, ad registration, reports). */
	public static PlayerHost withDaemons() {
		VPlay.GetInstance().initApp(RuntimeEnvironment.getApplication());
		// Saving the current SDK_VERSION beforehand makes initialisation behave as on a repeat
		// run, not a first one.
		LocalManager.GetInstance().saveLocal("SDK_VERSION", VPlay.SDK_VERSION);
		assertTrue(VPlay.GetInstance().initSDKInfoSync(RuntimeEnvironment.getApplication(), "1"));
		return new PlayerHost();
	}

	public PlayerHost() {
		// Set before the player is built so every data source lands in sources. A test that
		// replaces the provider stops that recording.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> {
			sources.add(ds);
			return new ShadowMediaPlayer.MediaInfo(STREAM_MS, 200);
		});
		activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		player = new MironoMediaPlayer(activity);
		activity.setContentView(player);
		player.setMediaPlayerListener(this);
	}

	/** Runs the main looper by steps of step ms (simulated) until the condition holds. */
	public void idleUntil(BooleanSupplier condition, int step, long realTimeoutMs) {
		long end = System.currentTimeMillis() + realTimeoutMs;
		while (!condition.getAsBoolean()) {
			// The timeout is in real time while each step advances simulated time. The 10 ms sleep
			// lets background threads make progress.
			assertTrue("timed out; events " + events, System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
			sleep(10);
		}
	}

	public void idleUntilEvent(String event) {
		idleUntil(() -> has(event), 50, 20000);
	}

	/** A film prepared with play auth and started: loading ad, then the pre-roll played out. */
	public void playFilm(String mid) {
		player.prepare(mid, "1", "f" + mid, "", "1");
		idleUntilEvent("prepared");
		// 16 s covers the 15 s pre-roll plus a second to spare.
		idleFor(16000);
		assertTrue(events.toString(), has("ad TVC AD_END"));
	}

	/** Waits for the ad controller's position timer (real time), then runs what it posted. */
	public void tick() {
		idleFor(0);
		// 2100 ms of real time, with idling before and after so work posted on either side runs.
		sleep(2100);
		idleFor(0);
	}

	/** Plays on (simulated time) to the film position, then lets the ad timer see it. */
	public void playTo(int filmMs) {
		// Idles for the remaining distance: at 3000 ms, playTo(10000) idles 7000 ms.
		idleFor(filmMs - player.getCurrentPosition());
		tick();
	}

	/** The views of a class (by simple name) in the player view. */
	public int count(String simpleName) {
		return count(player, simpleName);
	}

	private static int count(android.view.View v, String simpleName) {
		int n = v.getClass().getSimpleName().equals(simpleName) ? 1 : 0;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				n += count(g.getChildAt(i), simpleName);
			}
		}
		return n;
	}

	public void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Whether a MediaPlayer was given this URL. */
	public boolean played(String url) {
		return sources.contains(DataSource.toDataSource(url));
	}

	public boolean has(String prefix) {
		for (String e : events) {
			if (e.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Requests the platform stand-in got whose path starts with prefix. */
	public static String recorded(String prefix) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:18090/stub/recorded?path=" + prefix).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Override
	public void onPrepared(boolean isMovieFree, int filmLen, String filmBitrateType, String sid) {
		events.add("prepared " + isMovieFree + " " + filmLen);
		this.filmLen = filmLen;
		// Starts at startAt as soon as the player is prepared, as an app would.
		player.start(startAt);
	}

	@Override
	public boolean onInfo(int what, int extra) {
		events.add("info " + what);
		return false;
	}

	@Override
	public boolean onError(int errorType, int errorcode, String url, String adUrl, String sid) {
		events.add("error " + errorType + " " + errorcode + " " + url + " " + adUrl + " " + sid);
		return true;
	}

	@Override
	public void onCompletion() {
		events.add("completion");
	}

	@Override
	public void onSeekComplete() {
		events.add("seekComplete");
	}

	@Override
	public void onBufferingUpdate(int bufferPercent) {
	}

	@Override
	public void canSeek(boolean canSeek) {
		events.add("canSeek " + canSeek);
	}

	@Override
	public void canExit(boolean exit) {
		events.add("canExit " + exit);
	}

	@Override
	public void onSeek(int position) {
		events.add("onSeek " + position);
		// Performs the seek the ads ask for, as the hosting app would.
		player.seekTo(position);
	}

	@Override
	public void onExit() {
		events.add("exit");
	}

	@Override
	public void onAdEvent(AdEvent e) {
		events.add("ad " + e.getAdType() + " " + e.getAdStatus());
	}

	@Override
	public void onMovieStart() {
		events.add("movieStart");
	}
}
