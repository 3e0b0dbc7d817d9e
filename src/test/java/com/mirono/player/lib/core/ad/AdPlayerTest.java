/*
 * Drives a PlayerHost with its daemons through each in-player ad case, checking the playback
 * position and which ad views are on screen at set times. A fresh host is built before each test.
 * Each test plays one item, then moves time on with playTo, tick or idleFor and counts the views
 * of a named type.
 */
package com.mirono.player.lib.core.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.belsalio.sdk.core.view.v30.ExitAdView;
import com.mirono.player.lib.core.PlayerHost;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * In-player ads of the ad stand-in's data: loading 3 s, pre-roll 15 s, mid-roll at 300 s for
 * 15 s, pause, exit, an overlay image at 60 s for 10 s and a text at 120 s for 8 s.
 */
@RunWith(SdkRunner.class)
public class AdPlayerTest {

	/**
	 * Replaced in setUp before every test, so no player state passes from one case to the next.
	 */
	private PlayerHost host;

	@Before
	public void setUp() {
		host = PlayerHost.withDaemons();
	}

	@Test
	public void seekAfterThePreRoll_landsWhereAsked() {
		host.playFilm("a1");
		// 120000 ms lies past the 15 s pre-roll and before the 300 s mid-roll, so nothing should
		// redirect the seek; the 1000 ms delta allows for a second of drift.
		host.player.seekTo(120000);
		host.idleFor(0);
		assertEquals(120000, host.player.getCurrentPosition(), 1000);
	}

	@Test
	public void seekIntoTheMidRoll_landsAtItsStartWithItsCountdown() {
		host.playFilm("a2");
		// 305000 falls inside the mid-roll window of 300000 to 315000, so the position is expected
		// to snap back to the window's start, within 100 ms.
		host.player.seekTo(305000);
		host.tick();
		assertEquals(300000, host.player.getCurrentPosition(), 100);
		// Subtracting the AdTextView count leaves only plain text views, and exactly one of them,
		// the countdown, should be up while the mid-roll runs.
		assertEquals(1, host.count("TextView") - host.count("AdTextView"));
		// 316000 is past the mid-roll's end at 300000 + 15000, so the countdown must be gone.
		host.playTo(316000);
		assertEquals(0, host.count("TextView") - host.count("AdTextView"));
	}

	@Test
	public void pauseAd_shownOnPauseAndGoneOnStart() {
		host.playFilm("a3");
		host.player.pause();
		assertEquals(1, host.count("SudokuView"));
		host.player.start();
		assertEquals(0, host.count("SudokuView"));
		// Unlike pause, pauseNoAd pauses without bringing up the pause ad.
		host.player.pauseNoAd();
		assertEquals(0, host.count("SudokuView"));
	}

	@Test
	public void exitAd_onBackThenExit() {
		host.playFilm("a4");
		// Back first opens the exit ad instead of leaving, so no "exit" event has been recorded
		// yet.
		host.player.onKeyDown(KeyEvent.KEYCODE_BACK);
		assertEquals(1, host.count("ExitAdView"));
		assertTrue(!host.has("exit"));
		View exit = host.player.findViewWithTag(ExitAdView.ITEM_EXIT);
		exit.performClick();
		assertEquals(0, host.count("ExitAdView"));
		// The exit must come only after canExit true was reported; the events list is the failure
		// message.
		assertTrue(host.events.toString(), host.events.indexOf("canExit true") < host.events.indexOf("exit"));
	}

	@Test
	public void overlayImageAndText_showAtTheirTimes() {
		host.playFilm("a5");
		// 59000 is still before the image's 60 s start, 60100 falls just inside its 10 s window,
		// and 120100 falls inside the text's 8 s window from 120 s.
		host.playTo(59000);
		assertEquals(0, host.count("SudokuView"));
		host.playTo(60100);
		assertEquals(1, host.count("SudokuView"));
		host.playTo(120100);
		assertEquals(1, host.count("AdTextView"));
	}
}
