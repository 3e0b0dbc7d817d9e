/*
 * Inherits status and message from BaseItem and adds paging; pageCount and pageIndex default to 0.
 * ResumeAndPageInfoNewParser sets filmList to the list it then keeps adding to.
 */
package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.base.BaseItem;

import java.util.List;

/**
 * One page of the resume list and the page count.
 */
public class ResumeAndPageInfo extends BaseItem {

	private int pageCount;
	private int pageIndex;
	private List<ResumeFilm> filmList;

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

	public List<ResumeFilm> getFilmList() {
		return filmList;
	}

	public void setFilmList(List<ResumeFilm> filmList) {
		this.filmList = filmList;
	}
}
