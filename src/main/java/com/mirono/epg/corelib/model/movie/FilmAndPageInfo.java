package com.mirono.epg.corelib.model.movie;

import com.mirono.epg.corelib.model.base.BaseItem;

import java.util.List;

/**
 * One page of a film list: the films and the paging the server reported.
 */
public class FilmAndPageInfo extends BaseItem {

	/**
	 * Both FilmParser and MovieInfoParser fill this. The list is null until set and the paging
	 * values default to 0.
	 */
	private List<Film> filmList;
	private int pageCount;
	private int pageIndex;

	public List<Film> getFilmList() {
		return filmList;
	}

	public void setFilmList(List<Film> filmList) {
		this.filmList = filmList;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
}
