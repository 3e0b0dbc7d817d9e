/*
 * Builds request URLs from the URL list held by AuthManager and turns the server's XML responses
 * into film lists, paged film results, topic lists, film details, content info and prices, using
 * FilmParser, FilmClassInfoParser, DetailParser, ContentInfoParser and FilmPriceParser. The two
 * recommendation lists are kept in memory on the one shared instance. When that copy is missing
 * they are read from local XML through XMLHelper, and only then fetched from the network; channel
 * pages likewise try local XML before the network. Most URL builders add "&level=1" when
 * LevelManager's listener reports the children level, and several add the local program serial as
 * a "time" parameter. Parser exceptions are caught, logged and turned into a null result.
 */
package com.mirono.epg.corelib.model.movie;

import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.cache.LocalCacheManager;
import com.mirono.epg.corelib.model.navigation.FilmClassAndPageInfo;
import com.mirono.epg.corelib.model.navigation.FilmClassInfoParser;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieManager {
    /**
     * The private constructor and eager static instance make GetInstance the only way to reach the
     * shared caches.
     */
    private MovieManager() {
    }

    private static MovieManager instance = new MovieManager();

    public static MovieManager GetInstance() {
	return instance;
    }

    /**
     * In-memory copy of the first recommendation list; it is reloaded whenever it is null or
     * empty, or when a caller asks for a clear.
     */
    private List<Film> recommendItems1 = null;
    /**
     * In-memory copy of the bottom recommendation list, refreshed under the same rules as
     * recommendItems1.
     */
    private List<Film> recommendItems2 = null;
    public static final String CHANNEL_MTYPE_ZY = "7";
    public static final String CHANNEL_MTYPE_LIVE = "9";
    public static final String CHANNEL_MTYPE_DIANSHIJU="1";//电视剧type标识
    public static final String CHANNEL_MTYPE_DONGMAN="6";//动漫type标识
    public static final String CHANNEL_MTYPE_JILUPIAN="10";//纪录片type标识
    public static final String CHANNEL_MTYPE_ANLI="23";//案例
    public static final String CHANNEL_MTYPE_ZHENGQUAN="24";//证券电视栏目关联
    public static final String CHANNEL_MTYPE_ZHENGQUAN_MOVIE="25";//证券电影栏目关联
    public static final String CHANNEL_MTYPE_ANLIZILIAO="26";//案例资料
    public static final String TOPIC = "1";
    public static final String TOPIC_HOR = "topic_hor";
    public static final String TOPIC_VER = "topic_ver";
    public static final String TEMPLATE_MOVIE="0";//电影模板
    public static final String TEMPLATE_TV="1";//电视剧模板
    public static final String TEMPLATE_MUSIC="15";//音乐模板
    public static final String TEMPLATE_ZY="7";
    public static final String TEMPLATE_LIVE="9";
    /**
     * Unlike the URL variant below, this lets parse exceptions reach the caller, which catches
     * them and falls back to the network.
     */
    private List<Film> getFilmListFromInputStream(InputStream is) throws Exception {
	FilmParser filmParser = new FilmParser();
	filmParser.setInputStream(is);
	return filmParser.getList();
    }

    /**
     * Any exception gives null, so callers cannot tell a failed request from a response that
     * parsed to null.
     */
    private List<Film> getFilmListFromUrl(String url) {
    	try {
    		FilmParser filmParser = new FilmParser();
    		filmParser.setUrl(url);
    		return filmParser.getList();
    	} catch (Exception e) {
    		LogUtil.d("NavigationManager-->getFilmListFromUrl-->Exception");
    		LogUtil.d(e.toString());
    		return null;
    	}
    }

    /**
     * Throws to the caller, like getFilmListFromInputStream; getMovies catches and falls back to
     * the URL.
     */
    private FilmAndPageInfo getFilmAndPageInfoListFromInputStream(
		InputStream is) throws Exception {
		FilmParser filmParser = new FilmParser();
		filmParser.setInputStream(is);
		return filmParser.getFilmAndPageInfo();
    }
    private FilmAndPageInfo getFilmAndPageInfoListFromUrl(String url) {
    	try {
    		FilmParser filmParser = new FilmParser();
    		filmParser.setUrl(url);
    		return filmParser.getFilmAndPageInfo();
    	} catch (Exception e) {
    		LogUtil.d("NavigationManager-->getFilmAndPageInfoListFromUrl-->Exception");
    		LogUtil.d(e.toString());
    		return null;
    	}
    }

    /**
     * Passes false, so a non-empty in-memory list is returned without touching the file or the
     * network.
     */
    public List<Film> getRecommendMovies() {
    	return getRecommendMovies(false);
    }

    /**
     * Lookup order is memory, then local file, then network. A true flag or an empty cached list
     * forces the reload, so an empty result is fetched again on every call.
     */
    public List<Film> getRecommendMovies(boolean isClearMemoryCache) {
    	// 这里考虑内存、本地xml文件和网络获取

    	// 看内存是否存在推荐
    	if (isClearMemoryCache || recommendItems1 == null
    		|| recommendItems1.size() <= 0) {

    		// 看本地文件是否存在推荐
    		XMLHelper xmlHelper = new XMLHelper();
    		// Downloads the recommendation XML into the local file first, so the read below finds
    		// data on first use.
    		if (!xmlHelper.checkRecommendMovie1Exists()) {
    			xmlHelper.saveRecommendMovie1(getRecommnd1Url());
    		}

    		// The stream can still be null, for instance when the save above produced nothing;
    		// that case goes straight to the network.
    		InputStream is = xmlHelper.getRecommendMovie1();
    		if (is != null) { // 从本地获取数据
    			try {
    				recommendItems1 = getFilmListFromInputStream(is);
    				// Only a non-empty local parse is returned; an empty list or a parse exception
    				// falls through to the network request.
    				if (recommendItems1 != null && recommendItems1.size() > 0) {
    					return recommendItems1;
    				}
    			} catch (Exception e) {
    				LogUtil.d("MovieManager-->getRecommendMovies-->Exception");
    				LogUtil.d(e.toString());
    			}
    		}
    		// The network result replaces the cache even when it is null, so the next call tries
    		// the whole chain again.
    		recommendItems1 = getFilmListFromUrl(getRecommnd1Url());
    	}
    	return recommendItems1;
    }

    public List<Film> getMironoRecommenendedBottom() {
    	return getMironoRecommenendedBottom(false);
    }

    /**
     * Same memory, file, network chain as getRecommendMovies, but for the second list and its own
     * file and URL.
     */
    public List<Film> getMironoRecommenendedBottom(boolean isClearMemoryCache) {
    	// 这里考虑内存、本地xml文件和网络获取

    	if (isClearMemoryCache || recommendItems2 == null
    		|| recommendItems2.size() <= 0) {
    		// 看本地文件是否存在荐片
    		XMLHelper xmlHelper = new XMLHelper();
    		if (!xmlHelper.checkRecommendMovie2Exists()) {
    			xmlHelper.saveRecommendMovie2(getRecommnd2Url());
    		}
    		InputStream is = xmlHelper.getRecommendMovie2();
    		if (is != null) {
    			try {
    				recommendItems2 = getFilmListFromInputStream(is);
    				if (recommendItems2 != null && recommendItems2.size() > 0) {
    					return recommendItems2;
    				}
    			} catch (Exception e) {
    				LogUtil.d("MovieManager-->getMironoRecommenendedBottom-->Exception");
    				LogUtil.d(e.toString());
    			}
    		}

    		// A null result here leaves the cache empty, so the next call reloads.
    		recommendItems2 = getFilmListFromUrl(getRecommnd2Url());
    	}
    	return recommendItems2;
    }

    // 获取热播排行榜电影 pagesize为每页数量
    public List<Film> getTopRankFilm(int pagesize) {
    	// The URL is null when no URL list is loaded; any exception while parsing it is logged
    	// below and yields null.
    	String url = this.getTopRankFilmUrl(pagesize);
    	try {
    		FilmParser filmParser = new FilmParser();
    		filmParser.setUrl(url);
    		return filmParser.getList();
    	} catch (Exception e) {
    		LogUtil.d("MovieManager-->getTopRankFilm-->Exception");
    		LogUtil.d(e.toString());
    		return null;
    	}
    }

    // 获取热播排行榜电视剧 pagesize为每页数量
    public List<Film> getTopRankDSJ(int pagesize) {
    	String url = this.getTopRankDSJUrl(pagesize);
    	try {
    		FilmParser filmParser = new FilmParser();
    		filmParser.setUrl(url);
    		return filmParser.getList();
    	} catch (Exception e) {
    		LogUtil.d("MovieManager-->getTopRankDSJ-->Exception");
    		LogUtil.d(e.toString());
    		return null;
    	}

    }

    // 专题列表获取
    public FilmClassAndPageInfo getTopicList(int pageNo, int pageSize) {
    	// Returns topic categories with page info, or null on any exception.
    	String url = this.getTopicListUrl(pageNo, pageSize);
    	try {
    		FilmClassInfoParser filmClassParser = new FilmClassInfoParser();
    		filmClassParser.setUrl(url);
    		return filmClassParser.getFilmClassAndPageInfo();
    	} catch (Exception e) {
    		LogUtil.d("MovieManager-->getTopicList-->Exception");
    		LogUtil.d(e.toString());
    		return null;
    	}
    }
    
/**
 * 获取专题下级案例列表获取
 * @param pageNo
 * @param pageSize
 * @return FilmClassAndPageInfo
 */
    public FilmClassAndPageInfo getTopicAnliList(int pageNo, int pageSize) {
    	String url = this.getTopicAnliListUrl(pageNo, pageSize);
    	try {
    		FilmClassInfoParser filmClassParser = new FilmClassInfoParser();
    		filmClassParser.setUrl(url);
    		return filmClassParser.getFilmClassAndPageInfo();
    	} catch (Exception e) {
    		LogUtil.d("MovieManager-->getTopicAnliList-->Exception");
    		LogUtil.d(e.toString());
    		return null;
    	}
    }
    
    /**
     * 获取三生案例下级列表获取
     * @param pageNo
     * @param pageSize
     * @return FilmClassAndPageInfo
     */
        public FilmClassAndPageInfo getTopicSanshengList(int pageNo, int pageSize) {
        	String url = this.getTopicSanshengListUrl(pageNo, pageSize);
        	try {
        		FilmClassInfoParser filmClassParser = new FilmClassInfoParser();
        		filmClassParser.setUrl(url);
        		return filmClassParser.getFilmClassAndPageInfo();
        	} catch (Exception e) {
        		LogUtil.d("MovieManager-->getTopicSanshengList-->Exception");
        		LogUtil.d(e.toString());
        		return null;
        	}
        }
    

    // 获取单个专题下对应的影片集合
    public FilmAndPageInfo getFilmsOfTopic(String topicUrl, int pageNo,
    	int pageSize) {
    	// The caller's topic URL gets page and pagesize appended, plus the level flag for
    	// children; no time parameter is added.
    	String url = this.getFilmOfTopicUrl(topicUrl, pageNo, pageSize);
    	try {
    		FilmParser filmParser = new FilmParser();
    		filmParser.setUrl(url);
    		return filmParser.getFilmAndPageInfo();
    	} catch (Exception e) {
    		LogUtil.d("MovieManager-->getTopicList-->Exception");
    		LogUtil.d(e.toString());
    		return null;
    	}
    }

    // 获取单个专题下对应的影片集合
    public FilmAndPageInfo getFilmsOfTopicFromID(String id, int pageNo,
    	int pageSize) {
    	// When no URL list is loaded this URL is empty, so the request URL begins with the
    	// "&page=" parameters alone.
    	String url = this.getFilmOfTopicUrlFromId(id);
    	return getFilmsOfTopic(url, pageNo, pageSize);
    }

    /**
     * Local data is looked up by channel code and page number and returned only if it holds at
     * least one film.
     */
    public FilmAndPageInfo getMovies(String channelCode, String url,
    	int currentPageNo, int pageSize) {
    	// 这里考虑本地xml文件和网络获取

    	// 看本地文件是否存在数据
    	XMLHelper xmlHelper = new XMLHelper();
    	InputStream is = xmlHelper.getMovies(channelCode, currentPageNo);
    	if (is != null) { // 从本地获取数据
    		try {
    			FilmAndPageInfo filmAndPageInfo = getFilmAndPageInfoListFromInputStream(is);
    			if (filmAndPageInfo != null
    				&& filmAndPageInfo.getFilmList() != null
    				&& filmAndPageInfo.getFilmList().size() > 0) {
    				return filmAndPageInfo;
    			}
    		} catch (Exception e) {
    			LogUtil.d("MovieManager-->getMovies-->Exception");
    			LogUtil.d(e.toString());
    		}
    	}
    	// 本地没有数据就需要网络获取
    	url = getCurrentPageUrl(url  + "&time=" + LocalCacheManager.GetInstance().getLocalProgramSerial(),
    		currentPageNo, pageSize);
    	return getFilmAndPageInfoListFromUrl(url);
    }

    /**
     * Returns prices in filmList order, matched by mid. A film with no matching price is skipped,
     * so the result can be shorter than filmList and its indexes need not line up: films A, B, C
     * with prices for A and C give [priceA, priceC].
     */
    public List<String> getMoviesListForPrice(List<Film> filmList) {
    	try {
    		String url = getMoviePriceUrl(filmList);
    		LogUtil.d("MovieManager-->getMoviesListForPrice-->url-->" + url);
    		FilmPriceParser filmPriceParser = new FilmPriceParser();
    		filmPriceParser.setUrl(url);
    		List<FilmPriceParser.FilmPrice> filmPrices = filmPriceParser.getList();
    		// A null or empty price response gives null rather than an empty list.
    		if (filmPrices == null || filmPrices.size() <= 0) {
    			return null;
    		}
    		List<String> retList = new ArrayList<String>();
    		for (int i = 0; i < filmList.size(); i++) {
    			for (int j = 0; j < filmPrices.size(); j++) {
    				// The first price entry with the same mid wins; later duplicates are ignored
    				// because of the break.
    				if (filmList.get(i).getMid().equals(filmPrices.get(j).mid)) {
    					retList.add(filmPrices.get(j).price);
    					break;
    				}
    			}
    		}
    		return retList;
    	} catch (Exception e) {
    		LogUtil.d("MovieManager-->getMoviesListForPrice-->Exception");
    		LogUtil.d(e.toString());
    		return null;
    	}
    }

    /**
     * The source URL is used unchanged as the detail URL.
     */
    public Detail getDetailFromSrcUrl(String srcUrl) {
    	String url = getDetailUrlFromUrl(srcUrl);
    	LogUtil.d("getDetailFromSrcUrl---Url----------->" + url);
    	return getDetail(url);
    }

    /**
     * channelId is optional; when empty it adds no column parameter to the request.
     */
    public Detail getDetailFromMid(String mid, String channelId) {
    	String url = getDetailUrlFromMid(mid, channelId);
    	LogUtil.d("getDetailFromMid---Url----------->" + url);
    	return getDetail(url);
    }

    public Detail getDetailFromMid(String mid) { 
    	return getDetailFromMid(mid, null);
    }

    /**
     * checkSum is joined directly onto contentUrl with no separator, so contentUrl must already
     * end where the checksum belongs.
     */
    public ContentInfo getContentInfo(String contentUrl, String checkSum) {
    	try {
    		ContentInfoParser contentInfoParser = new ContentInfoParser();
    		LogUtil.d("getContentInfo---Url----------->" + contentUrl
    			+ checkSum);
    		contentInfoParser.setUrl(contentUrl + checkSum);
    		return contentInfoParser.getInfo();
    	} catch (Exception e) {
    		LogUtil.d("MovieManager-->getContentInfo-->Exception");
    		LogUtil.d(e.toString());
    		return null;
    	}
    }

    /**
     * Resolves the detail first to obtain its content URL, then requests that URL with the literal
     * suffix "1" appended, as getContentInfo appends its checkSum; a missing detail gives null.
     */
    public ContentInfo getContentInfoFromMovieSrcUrl(String srcUrl) {
	try {
	    Detail d = getDetailFromSrcUrl(srcUrl);
	    if (d == null) {
		return null;
	    }
	    ContentInfoParser contentInfoParser = new ContentInfoParser();
	    LogUtil.d("getContentInfo---Url----------->" + d.getContentUrl()
		    + "1");
	    contentInfoParser.setUrl(d.getContentUrl() + "1");
	    return contentInfoParser.getInfo();
	} catch (Exception e) {
	    LogUtil.d("MovieManager-->getContentInfo-->Exception");
	    LogUtil.d(e.toString());
	    return null;
	}
    }

    /**
     * Parses the URL once; a non-null first result ends the method.
     */
    private Detail getDetail(String url) {
	try {
	    DetailParser detailParser = new DetailParser();
	    detailParser.setUrl(url);
	    Detail detail = detailParser.getDetail();
	    if (detail != null) { // 第一次解析成功
				return detailParser.getDetail();
			}
			// A null first result is retried exactly once by setting the same URL again, and the
			// second result is returned whether or not it is null.
			detailParser.setUrl(url);
			return detailParser.getDetail();
		} catch (Exception e) {
			LogUtil.d("MovieManager-->getDetail-->Exception");
    			LogUtil.d(e.toString());
    			return null;
    		}
    	}

    /**
     * Returns its argument unchanged.
     */
    private String getDetailUrlFromUrl(String url) {
	    return url;
	}

	// 根据电影编号查询电影详情
    public String getDetailUrlFromMid(String mid, String channelCode) { 
    	UrlList urlList = AuthManager.GetInstance().getUrlList();
    	if (urlList == null) {
    		return null;
    	}
    	return urlList.getPayList()
    		+ "&ctype=4" + "&filmmid=" + mid + (TextUtils.isEmpty(channelCode)?"":("&column=" + channelCode));
    }

    public String getDetailUrlFromMid(String mid) { 
    	return getDetailUrlFromMid(mid,null);
    }

    // 根据电影编号查询电影价格
    private String getMoviePriceUrl(List<Film> filmList) {
    	UrlList urlList = AuthManager.GetInstance().getUrlList();
    	if (urlList == null) {
    		return null;
    	}
    	return urlList.getAccount() + "&action=movieprice&responseformat=xml"
    		+ "&movielist=" + getMovielist(filmList);
    }

    /**
     * Builds one JSON object keyed by mid, each value holding that film's mtype, for example
     * {"m1":{"mtype":…},"m2":{"mtype":…}}. A repeated mid keeps only the last film's entry,
     * because put replaces the earlier value.
     */
    private JSONObject getMovielist(List<Film> filmList) {
    	try {
    		JSONObject json = new JSONObject();
    		int size = filmList.size();
    		for (int i = 0; i < size; i++) {
    			JSONObject j = new JSONObject();
    			j.put("mtype", filmList.get(i).getMType());
    			
    			json.put(filmList.get(i).getMid(), j);
    		}
    		return json;
    	} catch (JSONException e) {
    		// The JSONException is rethrown unchecked; getMoviesListForPrice catches it like any
    		// other exception and returns null.
    		throw new RuntimeException(e);
    	}
    }

    // 获取指定页数的电影列表
    public String getCurrentPageUrl(String url, int pageNo, int pageSize) {
    	if (url == null || "".equals(url)) {
    		return "";
    	}
    	StringBuilder urlBuilder = new StringBuilder(url);
    	urlBuilder.append("&page=").append(pageNo).append("&pagesize=")
    		.append(pageSize);
    	return urlBuilder.toString();
    }

    // 获取推荐地址
    public String getRecommnd1Url() {
    	UrlList urlList = AuthManager.GetInstance().getUrlList();
    	if (urlList == null) {
    		return null;
    	}
    	if (TextUtils.isEmpty(urlList.getRecommend())) {
    		return null;
    	}
    	StringBuilder sBuilder = new StringBuilder(urlList.getRecommend());
    	if (LevelManager.GetInstance().getLevelManagerListener() != null) {
    		if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
    			sBuilder.append("&level=1");
    		}
    	}
    	sBuilder.append("&time=" + LocalCacheManager.GetInstance().getLocalProgramSerial());
    	LogUtil.d("MovieManager-->getRecommnd1Url-->" + sBuilder.toString());
    	return sBuilder.toString();
    }

    // 获取荐片地址
    public String getRecommnd2Url() {
    	UrlList urlList = AuthManager.GetInstance().getUrlList();
    	if (urlList == null) {
    		return null;
    	}
    	if (TextUtils.isEmpty(urlList.getMironoRecommenendedBottom())) {
    		return null;
    	}
    	StringBuilder sBuilder = new StringBuilder(
    			urlList.getMironoRecommenendedBottom());

    	if (LevelManager.GetInstance().getLevelManagerListener() != null) {
    		if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
    			sBuilder.append("&level=1");
    		}
    	}
    	sBuilder.append("&pagesize=10");
    	sBuilder.append("&time=" + LocalCacheManager.GetInstance().getLocalProgramSerial());
    	LogUtil.d("MovieManager-->getRecommnd2Url-->" + sBuilder.toString());
    	return sBuilder.toString();
    }

    // 专题列表获取地址
    public String getTopicListUrl(int pageNo, int pageSize) {
    	UrlList urlList = AuthManager.GetInstance().getUrlList();
    	if (urlList == null) {
    		return null;
    	}
    	StringBuilder categoryUrl = new StringBuilder(urlList.getTopic());
    	categoryUrl.append("&page=");
    	categoryUrl.append(pageNo);
    	categoryUrl.append("&pagesize=");
    	categoryUrl.append(pageSize);
    	if (LevelManager.GetInstance().getLevelManagerListener() != null) {
    		if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
    			categoryUrl.append("&level=1");
    		}
    	}
    	LogUtil.d("MovieManager-->getTopicListUrl-->" + categoryUrl.toString());
    	return categoryUrl.toString();

    }
    
    /**
     * 获取专题下级案例列表获取地址
     * @param pageNo
     * @param pageSize
     * @return String
     */
        public String getTopicAnliListUrl(int pageNo, int pageSize) {
        	UrlList urlList = AuthManager.GetInstance().getUrlList();
        	if (urlList == null) {
        		return null;
        	}
        	StringBuilder categoryUrl = new StringBuilder(urlList.getTopicAnli());
        	categoryUrl.append("&page=");
        	categoryUrl.append(pageNo);
        	categoryUrl.append("&pagesize=");
        	categoryUrl.append(pageSize);
        	if (LevelManager.GetInstance().getLevelManagerListener() != null) {
        		if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
        			categoryUrl.append("&level=1");
        		}
        	}
        	LogUtil.d("MovieManager-->getTopicAnliListUrl-->" + categoryUrl.toString());
        	return categoryUrl.toString();

        }
        
        /**
         * 获取三生案例下级列表获取地址
         * @param pageNo
         * @param pageSize
         * @return String
         */
            public String getTopicSanshengListUrl(int pageNo, int pageSize) {
            	UrlList urlList = AuthManager.GetInstance().getUrlList();
            	if (urlList == null) {
            		return null;
            	}
            	StringBuilder categoryUrl = new StringBuilder(urlList.getTopicSansheng());
            	categoryUrl.append("&page=");
            	categoryUrl.append(pageNo);
            	categoryUrl.append("&pagesize=");
            	categoryUrl.append(pageSize);
            	if (LevelManager.GetInstance().getLevelManagerListener() != null) {
            		if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
            			categoryUrl.append("&level=1");
            		}
            	}
            	LogUtil.d("MovieManager-->getTopicSanshengListUrl-->" + categoryUrl.toString());
            	return categoryUrl.toString();

            }
    

    // 获取专题下对应的影片集合
    public String getFilmOfTopicUrl(String topicUrl, int pageNo, int pageSize) {

    	StringBuilder categoryUrl = new StringBuilder(topicUrl);
    	categoryUrl.append("&page=");
    	categoryUrl.append(pageNo);
    	categoryUrl.append("&pagesize=");
    	categoryUrl.append(pageSize);
    	if (LevelManager.GetInstance().getLevelManagerListener() != null) {
    		if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
    			categoryUrl.append("&level=1");
    		}
    	}
    	LogUtil.d("MovieManager-->getFilmOfTopicUrl-->"
    		+ categoryUrl.toString());
    	return categoryUrl.toString();
    }

    // 获取热播排行榜电视剧 地址需要传递page大小
    public String getTopRankDSJUrl(int pagesize) {
    	UrlList urlList = AuthManager.GetInstance().getUrlList();
    	if (urlList == null) {
    		return null;
    	}

    	StringBuilder categoryUrl = new StringBuilder(
    			urlList.getRankTeleplay());
    	categoryUrl.append("&pagesize=");
    	categoryUrl.append(pagesize);
    	if (LevelManager.GetInstance().getLevelManagerListener() != null) {
    		if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
    			categoryUrl.append("&level=1");
    		}
    	}
    	LogUtil.d("getTopRankDSJUrl---Url----------->"
    		+ categoryUrl.toString());
    	return categoryUrl.toString();
    }

    // 获取热播排行榜的电影 地址需要传递page大小
    public String getTopRankFilmUrl(int pagesize) {
    	UrlList urlList = AuthManager.GetInstance().getUrlList();
    	if (urlList == null) {
    		return null;
    	}

    	StringBuilder categoryUrl = new StringBuilder(urlList.getRankFilm());
    	categoryUrl.append("&pagesize=");
    	categoryUrl.append(pagesize);
    	if (LevelManager.GetInstance().getLevelManagerListener() != null) {
    		if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
    			categoryUrl.append("&level=1");
    		}
    	}
    	LogUtil.d("getTopRankFilmUrl---Url----------->"
    		+ categoryUrl.toString());
    	return categoryUrl.toString();
    }

    // 获取专题对应列表的地址
    public String getFilmOfTopicUrlFromId(String id) {

    	UrlList urlList = AuthManager.GetInstance().getUrlList();
    	if (urlList == null) {
    		return "";
    	}

    	StringBuilder categoryUrl = new StringBuilder(urlList.getPayList());
    	categoryUrl.append("&ctype=3&column=");
    	categoryUrl.append(id);
    	LogUtil.d("MovieManager-->getFilmOfTopicUrlFromId-->"
    		+ categoryUrl.toString());
    	return categoryUrl.toString();
    }

}
