/*
 * Loads navigation category lists in three tiers: an in-memory copy for the main list, a stored
 * XML copy kept through XMLHelper, and finally a request parsed by FilmClassInfoParser. Request
 * URLs are built from the auth URL list plus query flags chosen from the current LevelManager
 * listener. One eagerly created instance is shared through GetInstance.
 */
package com.mirono.epg.corelib.model.navigation;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.LevelManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.xml.XMLHelper;

import java.io.InputStream;

public class NavigationManager {

	private NavigationManager() {

	}

	private static NavigationManager instance = new NavigationManager();
	
	public static final String ZY = "zy";
	public static final String LIFE = "life";
	public static final String THREEDIMENSIONS = "3D";
	public static final String FK = "4k";
	public static final String TV = "tv";
	public static final String RANK = "rank";
	public static final String TOPIC = "topic";
	public static final String TOPIC_ANLI = "topic_anli";
	public static final String TOPIC_SANSHENG = "topic_sansheng";
	public static final String ANLI = "anli";
	public static final String ANLIZILIAO = "anliziliao";
	public static final String SANSHENG = "sansheng";
	public static final String KARAOKE = "karaoke";
	public static final String YANBAO = "yanbao";
	public static final String BLANK = "blank";
	public static final String LUNBO = "lunbo";
	
	public static NavigationManager GetInstance() {
		return instance;
	}

	/**
	 * Relies on setUrl to fill the parser; getInfo stays null unless a START_DOCUMENT event was
	 * parsed, and any exception is logged and turned into null.
	 */
	public FilmClassInfo getListFromUrl(String url) {
		try {
			FilmClassInfoParser filmClassParser = new FilmClassInfoParser();
			filmClassParser.setUrl(url);
			return filmClassParser.getInfo();
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getListFromUrl-->Exception");
		}
		return null;
	}

	private FilmClassInfo getListFromInputStream(InputStream is) {

		try {
			FilmClassInfoParser filmClassParser = new FilmClassInfoParser();
			filmClassParser.setInputStream(is);
			return filmClassParser.getInfo();
		} catch (Exception e) {
			LogUtil.d("NavigationManager-->getListFromInputStream-->Exception");
		}
		return null;
	}

	/**
	 * In-memory copy of the main list, reused only while it holds at least one entry.
	 */
	private FilmClassInfo mainNavItems = null;

	/**
	 * Passing true skips only the memory copy; the stored XML copy is still read first, and this
	 * class writes that copy only when none exists, so it is reused until removed elsewhere. A
	 * stored copy that parses to an empty list falls through to the network, and the field is
	 * overwritten with that result even when it is null.
	 */
	public FilmClassInfo getMainCategoryList(boolean isClearMemoryCache) {
		if (!isClearMemoryCache && mainNavItems != null && mainNavItems.getFilmList() != null
				&& mainNavItems.getFilmList().size() > 0) {
			return mainNavItems;
		}
		XMLHelper helper = new XMLHelper();
		if (!helper.checkMainCategoryExists()) {
			helper.saveMainCategory(getMainCategoryListUrl());
		}
		InputStream is = helper.getMainCategory();
		if (is != null) {
			try {
				mainNavItems = getListFromInputStream(is);
				if (mainNavItems != null && mainNavItems.getFilmList() != null && mainNavItems.getFilmList().size() > 0) {
					return mainNavItems;
				}
			} catch (Exception e) {
				LogUtil.d("NavigationManager-->getMainCategoryListFromInputStream-->Exception");
			}
		}
		mainNavItems = getListFromUrl(getMainCategoryListUrl());

		return mainNavItems;
	}

	public FilmClassInfo getMainCategoryList() {
		return getMainCategoryList(false);

	}

	public String getMainCategoryListUrl() {
		String url = null;

		// Example: with a pay-list URL P, a listener reporting no 3D support and the children
		// level, the result is P&ctype=2&nopage=1&is3d=0&level=1; with no listener it is
		// P&ctype=2&nopage=1, and with no URL list P is empty.
		StringBuilder sb = new StringBuilder(getPayListUrl()).append("&ctype=2&nopage=1");
		if (LevelManager.GetInstance().getLevelManagerListener() != null) {
			if(!LevelManager.GetInstance().getLevelManagerListener().getSupport3D()){
				sb.append("&is3d=0");
			}
			if (LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
				sb.append("&level=1");
			}
		} 
		url = sb.toString();
		
		LogUtil.d("NavigationManager-->getMainCategoryList-->url-->" + url);
		return url;
	}

	

	public FilmClassInfo getCategoryListByUrl(String classCode, String param) {
		XMLHelper helper = new XMLHelper();
		// The stored copy is keyed by classCode while param only shapes the URL, so calls with the
		// same code and different params share one stored copy.
		if (!helper.checkCategoryExists(classCode)) {
			helper.saveCategory(classCode, getCategoryListUrl(param));
		}
		InputStream is = helper.getCategory(classCode);
		if (is != null) {
			try {
				// A stored copy that parses is returned even if its list is empty or null; a null
				// stream or a copy that does not parse falls through to the network.
				FilmClassInfo info = getListFromInputStream(is);
				if (info != null) {
					return info;
				}
			} catch (Exception e) {
				LogUtil.d("NavigationManager-->getCategoryListByUrl-->Exception");
			}
		}
		return getListFromUrl(getCategoryListUrl(param));

	}

	public String getCategoryListUrl(String param) {
		if (param == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(param).append("&nopage=1");
		if (LevelManager.GetInstance().getLevelManagerListener() != null
				&& LevelManager.GetInstance().getLevelManagerListener().getLevel() == LevelManager.Level.LEVEL_CHILDREN) {
			sb.append("&level=1");
		}
		LogUtil.d("NavigationManager-->getCategoryListByUrl-->" + sb.toString());
		return sb.toString();
	}

	/**
	 * Falls back to an empty string when AuthManager has no URL list.
	 */
	private String getPayListUrl() {

		UrlList urlList = AuthManager.GetInstance().getUrlList();
		if (urlList != null) {
			return urlList.getPayList();
		}

		return "";
	}
}
