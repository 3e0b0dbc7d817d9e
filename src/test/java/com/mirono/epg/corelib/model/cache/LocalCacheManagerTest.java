/*
 * Follows one cycle of clearing the program cache. The recommend list is fetched once and then
 * served locally. A stale serial is saved under play_cache_serial, so isNeedClearCache reports a
 * timer-type notice asking for a program cache clear. clearProgramCache is then called, and the
 * next recommend fetch goes to the server again carrying the new serial. Request counts come from
 * NavigationManagerTest.recorded and are compared as differences from a baseline, so requests made
 * before this test do not affect the result.
 */
package com.mirono.epg.corelib.model.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylalor.tv.common.utils.LocalManager;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.NavigationManagerTest;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(SdkRunner.class)
public class LocalCacheManagerTest {

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
		LocalManager.GetInstance().init(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		Daemons.stop();
	}

	@Test
	public void newSerialInTheCacheNoticeClearsTheLocalXml() throws Exception {
		String recommend = "/epg/recommend?";
		int before = NavigationManagerTest.recorded(recommend, "");
		MovieManager.GetInstance().getRecommendMovies(true);
		MovieManager.GetInstance().getRecommendMovies(true);
		// Two calls produce only one request, because the second call is answered from the local
		// copy.
		assertEquals(before + 1, NavigationManagerTest.recorded(recommend, ""));

		// A saved serial that differs from the one the server announces makes the cache look
		// stale.
		LocalManager.GetInstance().saveLocal("play_cache_serial", "p-old");
		LocalCacheManager.CheckClearCacheItem item = LocalCacheManager.GetInstance().isNeedClearCache();
		assertTrue(item.isNoticeTypeTimer);
		assertTrue(item.isNeedClearProgramCache);
		assertEquals(30000, LocalCacheManager.GetInstance().getCheckTime());
		// as LocalCacheService does
		LocalCacheManager.GetInstance().clearProgramCache();

		// fetched again, with the new serial
		int withSerial = NavigationManagerTest.recorded(recommend, "&time=p20261201");
		MovieManager.GetInstance().getRecommendMovies(true);
		assertEquals(before + 2, NavigationManagerTest.recorded(recommend, ""));
		assertEquals(withSerial + 1, NavigationManagerTest.recorded(recommend, "&time=p20261201"));
		// After the clear, the stored serial matches the server's, so a second check asks for no
		// program cache clear.
		assertFalse(LocalCacheManager.GetInstance().isNeedClearCache().isNeedClearProgramCache);
	}
}
