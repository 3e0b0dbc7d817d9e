/*
 * Exercises TransScreenManager in three layers: direct server calls, a local store whose first
 * call copies the server's favourites, and an offline queue that SyncService drains. setUp turns
 * the platform's offline switch off and empties both server lists, so each test starts with no
 * favourites and no resume points. platform drives the offline switch and reads replies.
 * awaitRecorded counts the /transscreen/ requests the server received, and mids reduces film lists
 * to ids for order checks.
 */
package com.mirono.epg.corelib.model.transscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.cylalor.tv.common.utils.LocalManager;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Favourites and resume points on the transscreen stand-in (the calls BaseStandard makes), the
 * local-first store and the offline queue replayed by SyncService.
 */
@RunWith(SdkRunner.class)
public class TransScreenManagerTest {

	/**
	 * The manager is a shared singleton whose state outlives each test, so setUp clears the server
	 * rather than relying on a fresh instance.
	 */
	private final TransScreenManager manager = TransScreenManager.GetInstance();

	@Before
	public void setUp() throws Exception {
		assertTrue(Daemons.start());
		// A test that failed before its finally block could leave the server offline, and then the
		// deletes below would return null and getResultCode would throw.
		platform("/stub/transscreen/offline?on=0");
		assertEquals("0", manager.deleteAllFavoriteFromServer().getResultCode());
		assertEquals("0", manager.deleteAllResumeFromServer().getResultCode());
	}

	@Test
	public void favouritesOnTheServer() {
		assertEquals("0", manager.addFavoriteToServer("7001", "春天 的故事", "http://img/7001.jpg").getResultCode());
		assertEquals("0", manager.addFavoriteToServer("7002", "Sea", "http://img/7002.jpg").getResultCode());

		FilmAndPageInfo page = manager.getFavoriteListFromServer(1, 10);
		assertEquals("1", page.getStatus());
		// The list is newest first: 7002 was added after 7001, so it leads.
		assertEquals(Arrays.asList("7002", "7001"), mids(page.getFilmList()));
		// The name, which holds a space and non-ASCII text, must come back unchanged.
		assertEquals("春天 的故事", page.getFilmList().get(1).getFilmName());
		// page 2 of size 1 holds the older one
		FilmAndPageInfo second = manager.getFavoriteListFromServer(2, 1);
		// Two favourites at a page size of 1 give 2 / 1 = 2 pages.
		assertEquals(2, second.getPageCount());
		assertEquals(Arrays.asList("7001"), mids(second.getFilmList()));

		assertTrue(manager.isFavoriteFromServer("7001"));
		assertFalse(manager.isFavoriteFromServer("7003"));

		// Deleting by id removes only 7002, and 7001 stays until the delete-all below.
		assertEquals("0", manager.deleteFavoriteById("7002").getResultCode());
		assertEquals(Arrays.asList("7001"), mids(manager.getFavoriteListFromServer(1, 10).getFilmList()));
		assertEquals("0", manager.deleteAllFavoriteFromServer().getResultCode());
		assertEquals(0, manager.getFavoriteListFromServer(1, 10).getFilmList().size());
	}

	@Test
	public void resumePointsOnTheServer() {
		assertEquals("0", manager.addResumeToServer("8001", "1", 100, "剧 A", "http://img/8001.jpg").getResultCode());
		assertEquals("0", manager.addResumeToServer("8001", "2", 250, "剧 A", "http://img/8001.jpg").getResultCode());
		assertEquals("0", manager.addResumeToServer("8002", "1", 30, "B", "http://img/8002.jpg").getResultCode());

		// one entry per film, newest first, with its latest episode
		ResumeAndPageInfo list = manager.getResumeListFromServer(1, 10);
		// Three adds over two films give 2 entries, and 8001's last write came before 8002's, so
		// 8001 sits at index 1.
		assertEquals(2, list.getFilmList().size());
		ResumeFilm film = list.getFilmList().get(1);
		assertEquals("8001", film.getMid());
		assertEquals("2", film.getSid());
		assertEquals("250", film.getPlayTime());
		assertEquals("剧 A", film.getFilmName());

		// Each episode keeps its own point: episode 1 still reads 100, even though episode 2
		// became the film's latest.
		ResumePlay point = manager.getResumeInfoFromServer("8001", "1");
		assertEquals("1", point.getStatus());
		assertEquals(1, point.getResumeInfoList().size());
		assertEquals("100", point.getResumeInfoList().get(0).getPlayProgress());
		ResumePlay all = manager.getAllResumeInfoFromServer("8001");
		// Across all of the film's points, episode 2, the later write, comes first.
		assertEquals("2", all.getResumeInfoList().get(0).getContentIndex());
		assertEquals(2, all.getResumeInfoList().size());

		// Deleting by film id removes every episode's point for 8001, so 8002 moves to index 0 and
		// episode 1's lookup comes back empty.
		assertEquals("0", manager.deleteResumeById("8001").getResultCode());
		assertEquals("8002", manager.getResumeListFromServer(1, 10).getFilmList().get(0).getMid());
		assertEquals(0, manager.getResumeInfoFromServer("8001", "1").getResumeInfoList().size());
		assertEquals("0", manager.deleteAllResumeFromServer().getResultCode());
		assertEquals(0, manager.getResumeListFromServer(1, 10).getFilmList().size());
	}

	@Test
	public void serverDownGivesNullAndFalse() throws Exception {
		// Offline results are null and false instead of exceptions; the finally block switches
		// back so a failure cannot leave later tests offline.
		platform("/stub/transscreen/offline?on=1");
		try {
			assertNull(manager.addFavoriteToServer("7101", "T", "img"));
			assertNull(manager.getResumeListFromServer(1, 10));
			assertFalse(manager.isFavoriteFromServer("7101"));
		} finally {
			platform("/stub/transscreen/offline?on=0");
		}
	}

	@Test
	public void localFirstStore() throws Exception {
		manager.addFavoriteToServer("9001", "云上", "http://img/9001.jpg");
		// LocalManager must be bound to the application before the first local call, and 9001 is
		// already on the server so that call has something to copy.
		LocalManager.GetInstance().init(RuntimeEnvironment.getApplication());

		// the first local call copies the server's favourites
		assertEquals(Arrays.asList("9001"), mids(manager.getFavoriteList(1, 10).getFilmList()));
		assertEquals("0", manager.addFavorite("9002", "B", "http://img/9002.jpg").getResultCode());
		// The repeated add of 9002 is refused with "1", and the list below holds 9002 only once.
		assertEquals("1", manager.addFavorite("9002", "B", "http://img/9002.jpg").getResultCode());
		assertTrue(manager.isFavorite("9002"));
		FilmAndPageInfo local = manager.getFavoriteList(1, 10);
		assertEquals(Arrays.asList("9002", "9001"), mids(local.getFilmList()));
		// subList(1, 2) holds only the film at index 1, which is 9001, so only that film is
		// deleted locally.
		assertEquals("0", manager.deleteFavorite(local.getFilmList().subList(1, 2)).getResultCode());
		assertEquals(Arrays.asList("9002"), mids(manager.getFavoriteList(1, 10).getFilmList()));

		assertEquals("0", manager.addResume("9101", "1", 60, "T", "http://img/9101.jpg").getResultCode());
		// A second point for the same film and episode replaces the first, so 60 and then 90
		// leaves "90".
		assertEquals("0", manager.addResume("9101", "1", 90, "T", "http://img/9101.jpg").getResultCode());
		assertEquals("90", manager.getResumeInfo("9101", "1").getResumeInfoList().get(0).getPlayProgress());
		ResumeAndPageInfo history = manager.getResumeList(1, 10);
		assertEquals(1, history.getFilmList().size());
		assertEquals("0", manager.deleteResume(history.getFilmList()).getResultCode());
		assertEquals(0, manager.getResumeList(1, 10).getFilmList().size());

		// every write was also sent to the server, on threads of its own
		awaitRecorded("mid=9002", 2);
		awaitRecorded("mid=9001&ctype=3", 1);
		awaitRecorded("mid=9101", 3);
		// The server is read only after the awaits above: 9002, added locally, is there, and 9001,
		// deleted locally, is gone.
		assertTrue(manager.isFavoriteFromServer("9002"));
		assertFalse(manager.isFavoriteFromServer("9001"));
		// No write failed while the server was up, so nothing is left in the offline queue.
		assertEquals(0, DBManager.getInstance().getQueueFilmCount());
	}

	@Test
	public void programListKeepsOneEntryPerFilm() {
		assertEquals("0", manager.addProgram("9201", "1", "http://img/9201.jpg", 10, "P").getResultCode());
		assertEquals("0", manager.addProgram("9201", "2", "http://img/9201.jpg", 20, "P").getResultCode());

		List<ProgramFilm> programs = manager.getProgramList();
		assertEquals(1, programs.size());
		// The second add, episode 2 at 20, replaced the film's single entry; unlike in resume
		// lists, play time here is an int.
		assertEquals("2", programs.get(0).getSid());
		assertEquals(20, programs.get(0).getPlayTime());
		assertTrue(manager.isProgram("9201"));
		assertEquals("0", manager.deleteProgramByMid("9201").getResultCode());
		assertEquals(0, manager.getProgramCount());
	}

	@Test
	public void firstSyncWhileServerDownIsTriedAgain() throws Exception {
		manager.addFavoriteToServer("9401", "S", "http://img/9401.jpg");
		LocalManager.GetInstance().init(RuntimeEnvironment.getApplication());
		// The server goes offline after 9401 is stored but before the first local call, so that
		// call's copy fails and 9401 is not found locally.
		platform("/stub/transscreen/offline?on=1");
		try {
			assertFalse(manager.isFavorite("9401"));
		} finally {
			platform("/stub/transscreen/offline?on=0");
		}
		// the next local call pulls the server's favourites
		assertTrue(manager.isFavorite("9401"));
	}

	@Test
	public void historyWithABadPlayTimeLeavesTheDatabaseUsable() throws Exception {
		ResumeFilm film = new ResumeFilm();
		film.setMid("9501");
		film.setSid("1");
		// An empty play time cannot be parsed as a number, so addHistoryFilms throws
		// NumberFormatException.
		film.setPlayTime("");
		try {
			DBManager.getInstance().addHistoryFilms(Arrays.asList(film));
			fail("an empty play time must throw");
		} catch (NumberFormatException expected) {
		}
		// a write from another thread is not kept waiting on an open transaction
		Thread other = new Thread(() -> manager.addProgram("9502", "1", "http://img/9502.jpg", 5, "P"));
		// As a daemon, a thread left blocked does not keep the JVM alive; join waits at most 5 s
		// before isAlive decides.
		other.setDaemon(true);
		other.start();
		other.join(5000);
		assertFalse(other.isAlive());
		assertTrue(manager.isProgram("9502"));
	}

	@Test
	public void failedServerWriteIsQueuedAndReplayed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		LocalManager.GetInstance().init(app);
		LocalManager.GetInstance().saveLocal("isSnyc", "1");
		platform("/stub/transscreen/offline?on=1");
		try {
			assertEquals("0", manager.addFavorite("9301", "Q", "http://img/9301.jpg").getResultCode());
			// The failed server write runs on its own thread, so the queue is polled every 100 ms
			// for up to 10 s.
			for (int i = 0; i < 100 && DBManager.getInstance().getQueueFilmCount() == 0; i++) {
				Thread.sleep(100);
			}
			assertEquals(1, DBManager.getInstance().getQueueFilmCount());
			// Queueing the write also started SyncService; the test reads the intent the shadow
			// application recorded and replays it.
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(SyncService.class.getName(), started.getComponent().getClassName());
			// started as the SDK starts it, while the server is still down: its first pass fails
			Robolectric.buildService(SyncService.class, started).create().startCommand(0, 1);
			// The 1 s pause lets the service's first pass run and fail while the server is still
			// offline.
			Thread.sleep(1000);
		} finally {
			platform("/stub/transscreen/offline?on=0");
		}
		assertEquals(1, DBManager.getInstance().getQueueFilmCount());
		assertFalse(manager.isFavoriteFromServer("9301"));

		// with no further call, the service tries again one cache check interval later
		for (int i = 0; i < 450 && DBManager.getInstance().getQueueFilmCount() > 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(0, DBManager.getInstance().getQueueFilmCount());
		assertTrue(manager.isFavoriteFromServer("9301"));
	}

	private static List<String> mids(List<? extends Film> films) {
		List<String> mids = new ArrayList<String>();
		for (Film film : films) {
			mids.add(film.getMid());
		}
		return mids;
	}

	/** Waits until count requests to /transscreen/ containing part have reached the stand-in. */
	private static void awaitRecorded(String part, int count) throws Exception {
		int seen = 0;
		for (int i = 0; i < 100 && seen < count; i++) {
			// The recorded list is read whole on every poll, so the count restarts each time
			// instead of adding to it.
			seen = 0;
			for (String line : platform("/stub/recorded?path=/transscreen/").split("\n")) {
				if (line.contains(part)) {
					seen++;
				}
			}
			if (seen < count) {
				Thread.sleep(100);
			}
		}
		// The match must be exact: more requests than count fail here too, as does a shortfall
		// after about 10 s of polling.
		assertEquals(count, seen);
	}

	/** GET on the platform stand-in's own test paths. */
	private static String platform(String path) throws Exception {
		InputStream in = new URL("http://127.0.0.1:18090" + path).openStream();
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
