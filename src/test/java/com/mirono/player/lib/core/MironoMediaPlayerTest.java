/*
 * Drives MironoMediaPlayer through PlayerHost, which records listener callbacks as strings,
 * collects the data sources given to Robolectric's MediaPlayer shadow and starts playback on
 * prepare. Simulated time is advanced on the main looper. A bare host covers plain URLs, while
 * withDaemons first initialises the SDK so play auth, ads, the local proxy and play reports take
 * part. Results are read from the host's events and sources, the SDK log, and the requests the
 * platform recorded.
 */
package com.mirono.player.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirono.player.lib.core.interfaces.IPlayer;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.URLDecoder;

@RunWith(SdkRunner.class)
public class MironoMediaPlayerTest {

	@Test
	public void prepareNormal_playsTheUrlToTheEnd() {
		PlayerHost host = new PlayerHost();
		host.player.prepareNormal("http://cdn.example/film.mp4");
		host.idleUntilEvent("prepared");
		// Here the reported length is the whole STREAM_MS stream.
		assertEquals("prepared true " + PlayerHost.STREAM_MS, host.events.get(0));
		assertEquals(IPlayer.Status.Started, host.player.getCurrentStatus());
		assertTrue(host.played("http://cdn.example/film.mp4"));
		// Advancing simulated time by the full stream length plays it out, so completion must have
		// been reported.
		host.idleFor(PlayerHost.STREAM_MS);
		assertTrue(host.events.toString(), host.has("completion"));
	}

	@Test
	public void prepareNormal_sourceThatCannotOpen_reachesOnError() {
		PlayerHost host = new PlayerHost();
		// The shadow throws IOException when given this source, so opening it fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource("http://cdn.example/gone.mp4"), new IOException("gone"));
		host.player.prepareNormal("http://cdn.example/gone.mp4");
		// The failure is reported during prepareNormal itself, with no looper idling, and it is
		// the only event; in the host's order the trailing nulls are adUrl and sid.
		assertEquals("[error 1 0 http://cdn.example/gone.mp4 null null]", host.events.toString());
		assertEquals(IPlayer.Status.Error, host.player.getCurrentStatus());
	}

	@Test
	public void prepare_vodWithPlayAuth_playsThroughThePreRollToTheFilm() {
		PlayerHost host = PlayerHost.withDaemons();
		host.player.prepare("v1", "1", "fv1", "", "1");
		host.idleUntilEvent("prepared");
		// the auth daemon's non-http play URL goes through the local proxy
		assertTrue(host.played("http://127.0.0.1:5656/play?url='p2p://127.0.0.1:18090/media/v1_1.ts'&authport=18080"));
		// the loading ad comes first; the app hears of the film after it, with the film's length
		int loadingEnd = host.events.indexOf("ad LOADING AD_END");
		assertTrue(host.events.toString(), loadingEnd >= 0 && loadingEnd < host.events.indexOf("prepared true 585000"));
		// the 15 s pre-roll at the head of the stream counts down; positions are net of it
		host.idleFor(10000);
		// Ten simulated seconds in, the pre-roll is still running and has not ended.
		assertEquals(0, host.player.getCurrentPosition());
		assertTrue(host.has("ad TVC AD_START") && !host.has("ad TVC AD_END"));
		host.idleFor(8000);
		assertTrue(host.events.toString(), host.has("movieStart"));
		// 18 s of simulated time minus the 15 s pre-roll leaves about 3000 ms, within 300 ms.
		assertEquals(3000, host.player.getCurrentPosition(), 300);
		// The duration is also net of the pre-roll: 600000 − 15000 = 585000, which matches the
		// length onPrepared reported.
		assertEquals(PlayerHost.STREAM_MS - 15000, host.player.getDuration());
	}

	@Test
	public void prepare_epgStreamQuality_reachesThePlayAuth() throws Exception {
		PlayerHost host = PlayerHost.withDaemons();
		// stream quality 2 (high), film type 1
		host.player.prepare("v10", "1", "fv10", "", "", "", "2", "", "", "1", "", "", "",
				MironoMediaPlayer.PlayType.Preview, null);
		host.idleUntilEvent("prepared");
		String asked = null;
		// The play-auth request is found in the SDK log under VPlaySDK, URL-decoded so its JSON
		// can be matched; the last matching line for mid v10 is kept.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VPlaySDK")) {
			String msg = URLDecoder.decode(item.msg, "UTF-8");
			if (msg.startsWith("NetUtil-->connectServer-->") && msg.contains("\"action\":\"playauth\",\"mid\":\"v10\"")) {
				asked = msg;
			}
		}
		// The quality argument "2" must arrive as mtype, and the film type "1" as mediumtype.
		assertTrue(asked, asked != null && asked.contains("\"mtype\":\"2\"") && asked.contains("\"mediumtype\":\"1\""));
	}

	@Test
	public void prepareFilm_whileAVodRequestRuns_playsTheFilm() throws Exception {
		PlayerHost host = PlayerHost.withDaemons();
		host.player.prepare("v18", "1", "fv18", "", "1");
		// prepareFilm is called before the v18 VOD request has been answered, so both requests are
		// in flight at once.
		host.player.prepareFilm("a18", "c1", "1", "2", "m18", "", "", "", "",
				MironoMediaPlayer.PlayType.Preview, "1", "");
		host.idleUntilEvent("prepared");
		assertTrue(PlayerHost.recorded("/authd/").contains("action=playauth40&ptype=&mid=m18"));
		assertTrue(host.played("http://127.0.0.1:5656/play?url='p2p://127.0.0.1:18090/media/m18_2.ts'&authport=18080"));
		// The earlier VOD's URL never reached a MediaPlayer, so only the film request led to
		// playback.
		assertTrue(!host.played("http://127.0.0.1:5656/play?url='p2p://127.0.0.1:18090/media/v18_1.ts'&authport=18080"));
	}

	@Test
	public void prepare_sourcePreparedBeforeTheLoadingAd_appToldOnce() {
		PlayerHost host = PlayerHost.withDaemons();
		// the source prepares at once, before the ad answer is parsed
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(PlayerHost.STREAM_MS, 0));
		host.player.prepare("v3", "1", "fv3", "", "1");
		host.idleUntilEvent("ad LOADING AD_END");
		host.idleFor(1000);
		// An index above 0 means the loading ad's start was recorded, but not as the first event.
		assertTrue(host.events.toString(), host.events.indexOf("ad LOADING AD_START") > 0);
		// Although the source prepares before the ad is parsed, the app still gets exactly one
		// prepared callback.
		assertEquals(host.events.toString(), 1, host.events.stream().filter(e -> e.startsWith("prepared")).count());
	}

	@Test
	public void prepare_playAuthRefused_reachesOnErrorWithItsCode() {
		PlayerHost host = PlayerHost.withDaemons();
		// no mid and no fid: the auth daemon refuses with status 1
		host.player.prepare("", "1", "", "", "1");
		host.idleUntilEvent("error");
		// In the host's field order (errorType, errorcode, url, adUrl, sid), the refusal fills the
		// last three slots with a code, "1" and the daemon's message.
		assertEquals("[error -1001 -1001 0191100008 1 no mid or fid]", host.events.toString());
	}

	@Test
	public void prepareLiveTimeShiftAndPlayBack_playTheDaemonsUrlsThroughTheProxy() throws Exception {
		PlayerHost host = PlayerHost.withDaemons();
		host.player.prepareLive("c1", "1", "News", "", "", "", "", "");
		host.idleUntilEvent("prepared");
		assertTrue(host.played("http://127.0.0.1:5656/play?url='p2p://127.0.0.1:18090/media/live_c1_News.ts'&authport=18080"));
		// a live play URL is also fetched ahead by the proxy
		host.idleUntil(() -> recordedHas("GET /media/live_c1_News.ts"), 50, 10000);

		// Events are cleared between prepares so that each idleUntilEvent waits for its own
		// prepared, not an earlier one.
		host.events.clear();
		host.player.prepareTimeShift("c1", "News", "1700000000");
		host.idleUntilEvent("prepared");
		host.events.clear();
		host.player.preparePlayBack("c1", "News", "1700000000", "1700003600");
		host.idleUntilEvent("prepared");
		String program = "http://127.0.0.1:5656/play?url='p2p://127.0.0.1:18090/media/1_1.ts'&authport=18080";
		// Time-shift and playback both play the same program URL, so that URL appears twice among
		// the sources.
		assertEquals(2, host.sources.stream().filter(ds -> ds.equals(DataSource.toDataSource(program))).count());
		// each reached the auth daemon with its own playtype
		String auth = PlayerHost.recorded("/authd/");
		assertTrue(auth, auth.contains("ptype=1100&") && auth.contains("ptype=1500&"));
	}

	/**
	 * This is used as a polling condition, so a failed fetch counts as not yet recorded instead of
	 * ending idleUntil with an exception.
	 */
	private static boolean recordedHas(String request) {
		try {
			return PlayerHost.recorded("/media/").contains(request);
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void playReport_sessionStatesAndHeartbeatReachTheServer() throws Exception {
		PlayerHost host = PlayerHost.withDaemons();
		host.playFilm("r1");
		// The pause produces the third state report, and the 1 s real sleep lets the reports reach
		// the server before they are read.
		host.player.pause();
		PlayerHost.sleep(1000);
		String session = null;
		for (String r : PlayerHost.recorded("/stat/play").split("\n")) {
			if (r.contains("\"url\":\"p2p://127.0.0.1:18090/media/r1_1.ts\"")) {
				// The session id is taken from the report for this film's URL; the pattern also
				// allows a negative id.
				session = r.replaceAll(".*\"sessionid\":\"(-?[0-9]+)\".*", "$1");
			}
		}
		assertTrue(session != null);
		String sent = PlayerHost.recorded("/stat/play");
		assertTrue(sent, sent.contains("\"type\":\"epgheartbeat\",\"name\":\"player\",\"player\":{\"sessionid\":\"" + session + "\""));
		// prepared, start and pause, numbered from 0
		for (String state : new String[] { "\"seqno\":\"0\",\"state\":\"2\"", "\"seqno\":\"1\",\"state\":\"3\"", "\"seqno\":\"2\",\"state\":\"5\"" }) {
			// (?s) lets .* run across the newlines between recorded requests, and [^}]* keeps each
			// state in the same JSON object as the session id.
			assertTrue(state + " in " + sent, sent.matches("(?s).*action=epgstate.*\"sessionid\":\"" + session + "\"[^}]*" + state + ".*"));
		}
	}

	@Test
	public void playReport_newSessionsHeartbeatCountsFromItsOwnStart() throws Exception {
		PlayerHost host = PlayerHost.withDaemons();
		// playFilm returns after the pre-roll ends, so the next 30 s of simulated time are film
		// time.
		host.playFilm("r19");
		host.idleFor(30000);
		// a play time of about 31 s reported for the first film
		host.player.pause();
		host.events.clear();
		// A second prepare starts a new session while the first film is paused; its id is found
		// from r20's URL.
		host.player.prepare("r20", "1", "fr20", "", "1");
		host.idleUntilEvent("prepared");
		PlayerHost.sleep(1000);
		String sent = PlayerHost.recorded("/stat/play");
		String session = null;
		for (String r : sent.split("\n")) {
			if (r.contains("\"url\":\"p2p://127.0.0.1:18090/media/r20_1.ts\"")) {
				session = r.replaceAll(".*\"sessionid\":\"(-?[0-9]+)\".*", "$1");
			}
		}
		assertTrue(session != null);
		// the new session's first heartbeat: nothing played in it yet
		assertTrue(sent, sent.matches("(?s).*\"type\":\"epgheartbeat\",\"name\":\"player\",\"player\":\\{\"sessionid\":\"" + session + "\"[^}]*\"playtime\":\"0\".*"));
		// No report for the new session may carry a non-zero playtime, so the first film's time is
		// not carried over.
		assertTrue(sent, !sent.matches("(?s).*\"sessionid\":\"" + session + "\"[^}]*\"playtime\":\"[1-9][0-9]*\".*"));
	}
}
