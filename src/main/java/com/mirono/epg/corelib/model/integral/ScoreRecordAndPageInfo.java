/*
 * Inherits status and message from BaseItem. scoreCount is kept apart from the paging fields
 * pageIndex and pageCount, and all three default to 0 until set.
 */
package com.mirono.epg.corelib.model.integral;

import com.mirono.epg.corelib.model.base.BaseItem;
import java.util.List;

/**
 * One page of score records with the total record count and paging.
 */
public class ScoreRecordAndPageInfo extends BaseItem {
	private int scoreCount;
	private int pageIndex;
	private int pageCount;
	/**
	 * Despite its name, this list holds ScoreRecord entries, not films.
	 */
	private List<ScoreRecord> filmList;

	public int getScoreCount() {
		return scoreCount;
	}

	public void setScoreCount(int scoreCount) {
		this.scoreCount = scoreCount;
	}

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

	public List<ScoreRecord> getFilmList() {
		return filmList;
	}

	public void setFilmList(List<ScoreRecord> filmList) {
		this.filmList = filmList;
	}
}
