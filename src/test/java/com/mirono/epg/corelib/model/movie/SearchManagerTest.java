/*
 * Runs SearchManager queries against the local servers and compares the result mids in order,
 * using MovieManagerTest.mids. The tests cover a JianPin search with and without year and cpid
 * filters, a keyword miss, related films, filtered channel browsing sorted newest first, and the
 * label lists. The daemons are started before each test and stopped after it.
 */
package com.mirono.epg.corelib.model.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(SdkRunner.class)
public class SearchManagerTest {

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
	}

	@After
	public void tearDown() {
		Daemons.stop();
	}

	@Test
	public void searchHitAndMiss() {
		// The single letter c, searched as JianPin, matches four films across movies and series.
		FilmAndPageInfo hit = SearchManager.GetInstance().search("c", 1, 10, SearchManager.SearchType.JianPin, "");
		assertEquals(Arrays.asList("m1002", "t2001", "t2002", "k3002"), MovieManagerTest.mids(hit.getFilmList()));
		assertEquals("长城守望", hit.getFilmList().get(0).getFilmName());
		FilmAndPageInfo miss = SearchManager.GetInstance().search("无此片", 1, 10, SearchManager.SearchType.Keyword, "");
		// A miss still reports status 1, with an empty but non-null list.
		assertEquals("1", miss.getStatus());
		assertEquals(0, miss.getFilmList().size());
	}

	@Test
	public void searchNarrowedByYearsAndCpids() {
		// Adding year 2016 as an extra argument keeps two of the four hits.
		FilmAndPageInfo years = SearchManager.GetInstance().search("c", 1, 10, SearchManager.SearchType.JianPin, "",
				"2016");
		assertEquals(Arrays.asList("m1002", "t2001"), MovieManagerTest.mids(years.getFilmList()));
		// cpid 2 keeps only k3002.
		FilmAndPageInfo cp = SearchManager.GetInstance().searchByCpids("c", 1, 10, SearchManager.SearchType.JianPin,
				"", "2");
		assertEquals(Arrays.asList("k3002"), MovieManagerTest.mids(cp.getFilmList()));
	}

	@Test
	public void relatedFilmsAndTheirDetail() {
		assertEquals(Arrays.asList("t2002", "t2003"),
				MovieManagerTest.mids(SearchManager.GetInstance().getRelatedMovies("t2001", 10)));
		// The related film's source URL can be passed straight to getDetailFromSrcUrl.
		Film related = SearchManager.GetInstance().getRelatedMovies("m1001", 2).get(1);
		assertEquals("m1003", related.getMid());
		assertEquals("欢乐一家人", MovieManager.GetInstance().getDetailFromSrcUrl(related.getSourceUrl()).getFilmName());
	}

	@Test
	public void filterBrowsingNewestFirst() {
		FilmAndPageInfo page = SearchManager.GetInstance().searchMoviesInChannel("0", "", "内地", "hot", 1, 10,
				SearchManager.SortType.New);
		assertEquals(Arrays.asList("m1002"), MovieManagerTest.mids(page.getFilmList()));
		// With empty filters and a page size of 2, the newest two films come first and there are
		// four pages.
		page = SearchManager.GetInstance().searchMoviesInChannel("0", "", "", "", 1, 2, SearchManager.SortType.New);
		assertEquals(Arrays.asList("m1005", "m1008"), MovieManagerTest.mids(page.getFilmList()));
		assertEquals(4, page.getPageCount());
	}

	@Test
	public void labelsAndMtypes() {
		assertEquals(4, SearchManager.GetInstance().getLabelList("channel").size());
		assertEquals("异地", SearchManager.GetInstance().getLabelListByMType("1").get(1).getName());
		assertEquals("7", SearchManager.GetInstance().getMTypeLabel().get(3).getType());
	}
}
