/*
 * Checks that XMLService caches catalogue pages. It loads the main categories and then the second
 * category's films, polling until the cached page exists. It then shows that
 * MovieManager.getMovies serves that page without a new /epg/paylist request, and that after
 * clearCache the same call sends exactly one. NavigationManagerTest.recorded supplies the request
 * counts, read before and after each call.
 */
package com.mirono.epg.corelib.model.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.mirono.epg.corelib.model.navigation.NavigationManagerTest;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(SdkRunner.class)
public class XMLServiceTest {

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
	}

	@After
	public void tearDown() {
		Daemons.stop();
	}

	@Test
	public void preCachedPagesServeTheCatalogueUntilCleared() throws Exception {
		XMLService service = Robolectric.buildService(XMLService.class).create().get();
		assertTrue(service.loadMainCate());
		// Index 1 is the second main category; the requests counted below carry its column, tv.
		FilmClass tv = NavigationManager.GetInstance().getMainCategoryList().getFilmList().get(1);
		// Nothing is cached for the channel yet, so checkFilms is false before loadFilms runs.
		assertFalse(service.checkFilms(tv.getChannelCode()));
		service.loadFilms(tv.getChannelCode(), tv.getFilmClassUrl(), 2, 2);
		long end = System.currentTimeMillis() + 10000;
		// loadFilms finishes in the background, so XMLHelper is polled every 50 ms for up to 10 s
		// until the page appears.
		while (new XMLHelper().getMovies(tv.getChannelCode(), 2) == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertTrue(service.checkFilms(tv.getChannelCode()));

		int before = NavigationManagerTest.recorded("/epg/paylist", "&column=tv&time=");
		FilmAndPageInfo page = MovieManager.GetInstance().getMovies(tv.getChannelCode(), tv.getFilmClassUrl(), 2, 2);
		assertEquals("t2003", page.getFilmList().get(0).getMid());
		// An unchanged count shows that the page, with t2003 first, came from the cache.
		assertEquals(before, NavigationManagerTest.recorded("/epg/paylist", "&column=tv&time="));

		service.clearCache();
		MovieManager.GetInstance().getMovies(tv.getChannelCode(), tv.getFilmClassUrl(), 2, 2);
		// With the cache cleared, the same call goes to the server and adds exactly one recorded
		// request.
		assertEquals(before + 1, NavigationManagerTest.recorded("/epg/paylist", "&column=tv&time="));
	}
}
