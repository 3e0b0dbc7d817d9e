/*
 * Carries the FilmClass entries parsed from one response; setFilmClassList fills the field that
 * getFilmList reads.
 */
package com.mirono.epg.corelib.model.navigation;

import com.mirono.epg.corelib.model.base.BaseItem;

import java.util.List;

public class FilmClassInfo extends BaseItem {

	private List<FilmClass> filmList;
	


	public List<FilmClass> getFilmList() {
		return filmList;
	}

	public void setFilmClassList(List<FilmClass> filmList) {
		this.filmList = filmList;
	}


}
