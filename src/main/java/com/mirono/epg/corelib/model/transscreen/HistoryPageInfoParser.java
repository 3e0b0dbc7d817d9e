/*
 * Builds one page of play history from DBManager; the count is of distinct films, matching the
 * one-row-per-film list that getHistoryFilms returns.
 */
package com.mirono.epg.corelib.model.transscreen;

import java.util.ArrayList;
import java.util.List;

public class HistoryPageInfoParser {
	private List<ResumeFilm> filmList = new ArrayList<ResumeFilm>();
	private ResumeAndPageInfo filmAndPageInfo = null;

	public ResumeAndPageInfo getFilmAndPageInfo() {
		return filmAndPageInfo;
	}

	public void parse(int currentPageNo, int pageSize) {

		int count = DBManager.getInstance().getHistoryFilmCount();
		int pageCount = 0;
		// Rounds up, so 11 films at 5 per page give 3 pages.
		if (count % pageSize == 0) {
			pageCount = count / pageSize;
		} else {
			pageCount = count / pageSize + 1;
		}
		filmAndPageInfo = new ResumeAndPageInfo();
		filmAndPageInfo.setPageCount(pageCount);
		// With no history the page index stays unset and the empty starting list is used.
		if (count > 0) {
			filmList = DBManager.getInstance().getHistoryFilms(currentPageNo,
					pageSize);
			filmAndPageInfo.setPageIndex(currentPageNo);
		}
		filmAndPageInfo.setFilmList(filmList);
	}
}
