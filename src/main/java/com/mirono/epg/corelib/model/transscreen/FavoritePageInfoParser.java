/*
 * Builds one page of favorites for display from DBManager: the favorite count gives the page
 * total, and the page's films are read only when there is at least one favorite.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;

import java.util.ArrayList;
import java.util.List;

public class FavoritePageInfoParser {

	private List<Film> filmList = new ArrayList<Film>();
	private FilmAndPageInfo filmAndPageInfo = null;

	public FilmAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	public void parse(int currentPageNo, int pageSize) {

		int count = DBManager.getInstance().getFavoriteFilmCount();
		int pageCount = 0;
		// Ceiling division: 25 favorites at 10 per page give 3 pages, 20 give 2. A pageSize of 0
		// throws ArithmeticException here.
		if (count % pageSize == 0) {
			pageCount = count / pageSize;
		} else {
			pageCount = count / pageSize + 1;
		}

		filmAndPageInfo = new FilmAndPageInfo();
		filmAndPageInfo.setPageCount(pageCount);
		// With no favorites the page index is left unset and the initial empty list is returned.
		if (count > 0) {
			filmList = DBManager.getInstance().getFavoriteFilms(currentPageNo,
					pageSize);
			filmAndPageInfo.setPageIndex(currentPageNo);
		}
		filmAndPageInfo.setFilmList(filmList);
	}
}
