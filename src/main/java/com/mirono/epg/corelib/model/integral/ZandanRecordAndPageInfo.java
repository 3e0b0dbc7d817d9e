/*
 * Inherits status and message from BaseItem and adds paging. pageIndex and pageCount default to 0,
 * and the list stays null until set.
 */
package com.mirono.epg.corelib.model.integral;

import com.mirono.epg.corelib.model.base.BaseItem;
import java.util.List;

/**
 * One page of prize-draw records with paging.
 */
public class ZandanRecordAndPageInfo extends BaseItem {
	private int pageIndex;
	private int pageCount;
	/**
	 * Holds the ZandanRecord entries of this page.
	 */
	private List<ZandanRecord> zadanList;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<ZandanRecord> getZadanList() {
		return zadanList;
	}

	public void setZadanList(List<ZandanRecord> zadanList) {
		this.zadanList = zadanList;
	}
}
