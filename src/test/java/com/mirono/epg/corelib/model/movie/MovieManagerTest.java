/*
 * Exercises MovieManager together with NavigationManager against the local servers. The tests
 * cover category paging, sub-categories, detail and episode lookups, prices, topics, rankings and
 * bottom recommendations, and the null result when nothing answers. mainCategory finds a main
 * category by channel code, so tests use the served class URL instead of building one. mids
 * reduces a film list to its mids so that whole orders can be compared. The daemons are started
 * before each test and stopped after it.
 */
package com.mirono.epg.corelib.model.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(SdkRunner.class)
public class MovieManagerTest {

	@Before
	public void setUp() {
		assertTrue(Daemons.start());
	}

	@After
	public void tearDown() {
		Daemons.stop();
	}

	private FilmClass mainCategory(String code) {
		FilmClassInfo info = NavigationManager.GetInstance().getMainCategoryList(true);
		for (FilmClass c : info.getFilmList()) {
			if (code.equals(c.getChannelCode())) {
				return c;
			}
		}
		// Throwing here, rather than returning null, puts the missing code in the test output.
		throw new AssertionError("no main category " + code);
	}

	@Test
	public void secondPageOfACategory() {
		FilmClass movie = mainCategory("movie");
		// Page 2 at five per page holds m1006 to m1008, the films after the first five, so there
		// are two pages.
		FilmAndPageInfo page = MovieManager.GetInstance().getMovies(movie.getChannelCode(),
				movie.getFilmClassUrl(), 2, 5);
		assertEquals("1", page.getStatus());
		assertEquals(2, page.getPageIndex());
		assertEquals(2, page.getPageCount());
		assertEquals(Arrays.asList("m1006", "m1007", "m1008"), mids(page.getFilmList()));
	}

	@Test
	public void subCategoriesOfAMainCategory() {
		FilmClass movie = mainCategory("movie");
		FilmClassInfo subs = NavigationManager.GetInstance().getCategoryListByUrl(movie.getChannelCode(),
				movie.getFilmClassUrl());
		assertEquals(2, subs.getFilmList().size());
		assertEquals("movie_comedy", subs.getFilmList().get(1).getChannelCode());
	}

	@Test
	public void detailItsEpisodeAndItsSeries() {
		// The fourth recommended film is the series t2001, whose detail is read from its source
		// URL.
		Film film = MovieManager.GetInstance().getRecommendMovies(true).get(3);
		assertEquals("t2001", film.getMid());
		Detail detail = MovieManager.GetInstance().getDetailFromSrcUrl(film.getSourceUrl());
		assertEquals("1", detail.getStatus());
		assertEquals("12", detail.getContentCount());
		// Asks for episode 3 through the detail's content URL. The fid joins the mid and the
		// episode number with an underscore.
		ContentInfo info = MovieManager.GetInstance().getContentInfo(detail.getContentUrl(), "3");
		// the episode carries the reply's status (VR reads it)
		assertEquals("1", info.getContent().getStatus());
		assertEquals("t2001_3", info.getContent().getFid());
		// Twelve episodes at five per page make three pages. Page 3 holds the last two, and the
		// second of them is episode 12.
		FilmAndPageInfo series = MovieManager.GetInstance().getFilmsOfTopic(detail.getContentUrl(), 3, 5);
		assertEquals(3, series.getPageCount());
		assertEquals(2, series.getFilmList().size());
		assertEquals("城市之光 12", series.getFilmList().get(1).getFilmName());
	}

	@Test
	public void unknownFilmAndEpisodeGiveFailedStatus() {
		Detail detail = MovieManager.GetInstance().getDetailFromMid("x9999");
		assertEquals("0", detail.getStatus());
		assertEquals("film not found", detail.getMessage());
		// m1001 has no episode 2, so the status is 0 and the content is null.
		ContentInfo info = MovieManager.GetInstance().getContentInfo(
				MovieManager.GetInstance().getDetailFromMid("m1001").getContentUrl(), "2");
		assertEquals("0", info.getStatus());
		assertNull(info.getContent());
	}

	@Test
	public void pricesOfTwoFilmsInListOrder() {
		List<Film> films = new ArrayList<Film>();
		// Three films go in and two prices come out, in list order, with m1002 first at 5.00.
		for (String mid : new String[] { "m1002", "x9999", "m1001" }) {
			Film f = new Film();
			f.setMid(mid);
			f.setMType("0");
			films.add(f);
		}
		assertEquals(Arrays.asList("5.00", "0"), MovieManager.GetInstance().getMoviesListForPrice(films));
	}

	@Test
	public void topicsRankingsAndBottomRecommendations() {
		FilmClassAndPageInfo topics = MovieManager.GetInstance().getTopicList(1, 10);
		assertEquals(2, topics.getFilmClassList().size());
		FilmClass family = topics.getFilmClassList().get(1);
		assertEquals("合家欢", family.getFilmClassName());
		// Page 2 of the family topic at three per page holds only t2003, and the topic has two
		// pages.
		FilmAndPageInfo films = MovieManager.GetInstance().getFilmsOfTopicFromID(family.getChannelId(), 2, 3);
		assertEquals(Arrays.asList("t2003"), mids(films.getFilmList()));
		assertEquals(2, films.getPageCount());
		assertEquals("ss01", MovieManager.GetInstance().getTopicSanshengList(1, 10).getFilmClassList().get(0).getChannelId());
		assertEquals(Arrays.asList("t2001", "t2002"), mids(MovieManager.GetInstance().getTopRankDSJ(2)));
		assertEquals(Arrays.asList("m1001", "m1004", "t2003"),
				mids(MovieManager.GetInstance().getMironoRecommenendedBottom(true)));
	}

	@Test
	public void unreachableServerGivesNull() {
		// Nothing answers on port 9 of the loopback address, and both lookups return null instead
		// of throwing.
		assertNull(MovieManager.GetInstance().getDetailFromSrcUrl("http://127.0.0.1:9/epg/paylist?ctype=4&filmmid=m1001"));
		assertNull(MovieManager.GetInstance().getFilmsOfTopic("http://127.0.0.1:9/epg/paylist?ctype=3&column=tp01", 1, 5));
	}

	/**
	 * Package-private so that SearchManagerTest, in the same package, can compare lists of mids.
	 */
	static List<String> mids(List<Film> films) {
		List<String> mids = new ArrayList<String>();
		for (Film f : films) {
			mids.add(f.getMid());
		}
		return mids;
	}
}
