/*
 * Builds request URLs for related movies, keyword search, label lists, channel browsing and movie
 * types, each on top of an endpoint base taken from the UrlList that AuthManager returns. Each URL
 * then goes to a parser (MovieInfoParser, FilmParser, LabelParser or MtypeParser), which fetches
 * and parses the response. The fetch methods catch every exception, log its text and return null;
 * most also return null when the parser reports no page info or when no UrlList is available. When
 * LevelManager has a listener and it reports the children level, extra parameters go into the
 * related, search and channel URLs. A single instance is created eagerly and reached through
 * GetInstance.
 */
package com.mirono.epg.corelib.model.movie;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 搜索相关接口
 */
public class SearchManager {
	private SearchManager() {
	}

	/**
	 * Created once when the class loads; the private constructor keeps this the only instance, and
	 * it holds no state.
	 */
	private static SearchManager instance = new SearchManager();

	public static SearchManager GetInstance() {
		return instance;
	}

	/**
	 * 相关电影
	 */
	public List<Film> getRelatedMovies(String mid, int pageSize) {
		// getRelatedMoviesUrl returns null when there is no UrlList or the related endpoint is
		// empty, and that value is handed to setUrl unchanged.
		String url = getRelatedMoviesUrl(mid, pageSize);
		LogUtil.d("getRelatedMovies---Url----------->" + url);
		MovieInfoParser filmParser = new MovieInfoParser();
		try {
			filmParser.setUrl(url);
			// Checking for null before the call on the next line means missing page info gives a
			// null result, not a NullPointerException.
			if (filmParser.getFilmAndPageInfo() == null) {
				return null;
			}
			return filmParser.getFilmAndPageInfo().getFilmList();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getRelatedMovies-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	public enum SearchType {
		JianPin, QuanPin, Keyword,All
	}

	/**
	 * 搜索
	 */

	public FilmAndPageInfo search(String keywords, int currentPageNo,
			int pageSize, SearchType searchType,String categoryid) {
		// A null years value makes getSearchUrl leave out the years parameter.
		return search(keywords, currentPageNo, pageSize, searchType, categoryid, null);
	}

	/**
	 * 搜索指定CP
	 */

	public FilmAndPageInfo searchByCpids(String keywords, int currentPageNo,
			int pageSize, SearchType searchType,String categoryid, String cpids) {
		// Passes null for years so the call reaches the seven-argument overload, which appends the
		// cpidsInclude parameter.
		return search(keywords, currentPageNo, pageSize, searchType, categoryid, null, cpids);
	}
	
	/**
	 * 搜索+年份
	 */

	public FilmAndPageInfo search(String keywords, int currentPageNo,
			int pageSize, SearchType searchType,String categoryid, String years) {

		// categoryid and years are added only when they are non-empty, so an empty string and null
		// give the same URL.
		String url = getSearchUrl(keywords, currentPageNo, pageSize, searchType,categoryid, years);
		Log.d("sj", "search ---  url ------->>" + url);
		MovieInfoParser filmParser = new MovieInfoParser();
		try {
			filmParser.setUrl(url);
			if (filmParser.getFilmAndPageInfo() == null) {
				return null;
			}
			return filmParser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->search-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	/**
	 * 搜索+年份+指定CP
	 */

	public FilmAndPageInfo search(String keywords, int currentPageNo,
			int pageSize, SearchType searchType,String categoryid, String years, String cpids) {

		String url = getSearchUrl(keywords, currentPageNo, pageSize, searchType,categoryid, years);
		// cpids is appended without URL encoding, so cpids "3,5" gives "&cpidsInclude=3,5".
		url += "&cpidsInclude=" + cpids;
		LogUtil.d("SearchManager-->searchByCpids-->" + url);
		MovieInfoParser filmParser = new MovieInfoParser();
		try {
			filmParser.setUrl(url);
			if (filmParser.getFilmAndPageInfo() == null) {
				return null;
			}
			return filmParser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->search-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	/**
	 * 获取分类 热门、推荐、异地、独家
	 */
	public List<Label> getLabelList(String cate) {

		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		// Takes the pay-list endpoint as the base; ctype=102 with a cate value selects the label
		// list.
		StringBuffer url = new StringBuffer(urlList.getPayList());
		url.append("&ctype=102&cate=").append(cate);

		LogUtil.d("getLabelList---Url----------->" + url.toString());

		LabelParser labelParser = new LabelParser();
		try {
			labelParser.setUrl(url.toString());
			return labelParser.getList();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getLabelList-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}
	
	/**
	 * 获取主导航下分类 如原创综艺
	 */
	public List<Label> getLabelListByMType(String mtype){
		
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		StringBuffer url = new StringBuffer(urlList.getPayList());
		// Uses the same pay-list base and ctype as getLabelList, but filters by mtype instead of
		// cate.
		url.append("&ctype=102&mtype=").append(mtype);

		LogUtil.d("getLabelListByMType---Url----------->" + url.toString());

		LabelParser labelParser = new LabelParser();
		try {
			labelParser.setUrl(url.toString());
			return labelParser.getList();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getLabelList-->Exception");
			LogUtil.d(e.toString());
			return null;
		}		
	}

	/**
	 * 热门、推荐、异地、独家 Search
	 */
	public FilmAndPageInfo searchMoviesInChannel(String channelID, String year, String area,
			String type, int currentPageNo, int pageSize, SortType sort) {
		String searchUrl = getSearchMoviesInChannelUrl(channelID, year, area,
				type, currentPageNo, pageSize, sort);
		// Uses FilmParser rather than MovieInfoParser and returns its page info directly, so a
		// null from the parser reaches the caller as is.
		FilmParser filmParser = new FilmParser();
		try {
			filmParser.setUrl(searchUrl);

			return filmParser.getFilmAndPageInfo();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->searchMoviesInChannel-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	/**
	 * Returns null when there is no UrlList or the related endpoint is empty. For mid "m1" and
	 * pageSize 10 outside the children level, the result is the base followed by
	 * "&format=1&mid=m1&limit=10".
	 */
	public String getRelatedMoviesUrl(String mid, int pageSize) {

		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		if (TextUtils.isEmpty(urlList.getRelated())) {
			return null;
		}
		StringBuilder url = new StringBuilder(urlList.getRelated());

		// 少儿
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			LevelManager.Level lev = LevelManager.GetInstance().getLevelManagerListener().getLevel();
			if (lev == LevelManager.Level.LEVEL_CHILDREN) {
				url.append("&type=2");
			}
		}

		url.append("&format=1&mid=").append(mid).append("&limit=")
				.append(pageSize);

		return url.toString();
	}

	public String getSearchUrl(String keywords, int currentPageNo,
			int pageSize, SearchType searchType,String categoryid, String years) {
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		StringBuffer searchUrl = new StringBuffer(urlList.getSearchAll());

		// Chooses the search field: JianPin uses pyacronym, QuanPin uses pyname, All adds no
		// field, and Keyword or a null searchType falls through to cnname.
		if (searchType == SearchType.JianPin) {
			searchUrl.append("&field=pyacronym");
		} else if (searchType == SearchType.QuanPin) {
			searchUrl.append("&field=pyname");
		} else if(searchType == SearchType.All) {
			// 全部搜索不限定字段
		} else {
			searchUrl.append("&field=cnname");
		}

		if (!TextUtils.isEmpty(categoryid)) {
			searchUrl.append("&mtype=");
			searchUrl.append(categoryid);
		}
		
		if (!TextUtils.isEmpty(years)) {
			searchUrl.append("&years=");
			searchUrl.append(years);
		}

		// searchtype is added only when a level listener is registered: 3 for the children level,
		// otherwise 2.
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			LevelManager.Level lev = LevelManager.GetInstance().getLevelManagerListener().getLevel();
			if (lev == LevelManager.Level.LEVEL_CHILDREN) {
				searchUrl.append("&searchtype=3");
			} else {
				searchUrl.append("&searchtype=2");
			}
		}
		
		searchUrl.append("&keyword=");
		try {
			// The keyword is URL-encoded as UTF-8, a charset every Java platform must support, so
			// the catch branch leaves the keyword empty only if encoding throws.
			searchUrl.append(URLEncoder.encode(keywords, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Page number and size go last; page 2 with size 20 appends "&pg=2&limit=20".
		searchUrl.append("&pg=");
		searchUrl.append(currentPageNo);
		searchUrl.append("&limit=");
		searchUrl.append(pageSize);
		LogUtil.d("getSearchUrl---Url----------->" + searchUrl.toString());
		return searchUrl.toString();
	}

	/**
	 * Maps to the sort parameter of the channel URL: Hot gives 1, and New gives 2.
	 */
	public enum SortType {
		New, Hot
	}

	public String getSearchMoviesInChannelUrl(String channelID, String year,
			String area, String type, int currentPageNo, int pageSize,
			SortType sort) {

		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		StringBuffer searchUrl = new StringBuffer(urlList.getPayList());
		// ctype=103 with typekey=5 selects the channel listing, and channelID is sent as mtype.
		searchUrl.append("&ctype=103&typekey=5&mtype=");
		searchUrl.append(channelID).append("&zone=");

		// Area, year and type are Base64-encoded from the platform-default bytes, and NO_WRAP
		// keeps line breaks out of the URL.
		searchUrl.append(Base64.encodeToString(area.getBytes(), Base64.NO_WRAP));
		
		searchUrl.append("&time=").append(
				Base64.encodeToString(year.getBytes(), Base64.NO_WRAP));

		searchUrl.append("&style=").append(
				Base64.encodeToString(type.getBytes(), Base64.NO_WRAP));

		searchUrl.append("&page=");
		searchUrl.append(currentPageNo);
		searchUrl.append("&pagesize=");
		searchUrl.append(pageSize);
		
		// Any value other than Hot, including null, gives sort=2.
		if(sort==SortType.Hot)
		{
			searchUrl.append("&sort=1");
		}
		else
		{
			searchUrl.append("&sort=2");
		}
		
		// 是否少儿
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			LevelManager.Level lev = LevelManager.GetInstance().getLevelManagerListener().getLevel();
			if (lev == LevelManager.Level.LEVEL_CHILDREN) {
				searchUrl.append("&level=1");
			}
		}
		
		LogUtil.d("searchMoviesInChannel---Url----------->" + searchUrl.toString());
		return searchUrl.toString();
	}
	
	
	/**
	 * 影片、动画、综艺类型
	 */
	public List<Mtype> getMTypeLabel()
	{
		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList == null) {
			return null;
		}
		StringBuffer mtypeUrl = new StringBuffer(urlList.getPayList());
		// ctype=105 with the fixed cate movietypeepg requests the type list that MtypeParser
		// reads.
		mtypeUrl.append("&ctype=105&cate=movietypeepg");
		LogUtil.d("getMTypeLabel---Url----------->" + mtypeUrl.toString());
		MtypeParser mtypeParser =new MtypeParser();
		try {
			mtypeParser.setUrl(mtypeUrl.toString());
			return mtypeParser.getList();
		} catch (Exception e) {
			LogUtil.d("SearchManager-->getRelatedMovies-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}
}
