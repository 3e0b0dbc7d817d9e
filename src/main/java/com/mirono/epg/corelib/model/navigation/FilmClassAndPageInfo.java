package com.mirono.epg.corelib.model.navigation;

import com.mirono.epg.corelib.model.base.BaseItem;

import java.util.List;

/**
 * One page of a category or topic list: the entries and the paging the server reported.
 */
public class FilmClassAndPageInfo extends BaseItem {

	/**
	 * The list is null until set and the paging values default to 0, so check for null before
	 * iterating an unfilled page.
	 */
	private List<FilmClass> filmClassList;
	private int pageCount;
	private int pageIndex;

	public List<FilmClass> getFilmClassList() {
		return filmClassList;
	}

	public void setFilmClassList(List<FilmClass> filmClassList) {
		this.filmClassList = filmClassList;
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
