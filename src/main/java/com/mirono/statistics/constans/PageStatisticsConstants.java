/*
 * String keys for page-view statistics, grouped by the part of an event they fill: page type,
 * module type, focus id and type, and action type. A second set of keys for the magictv page and
 * its modules follows the first. Some values repeat across groups: "content" is both a module type
 * and a focus type, "list" is both a page type and a module type, and "function" is both a module
 * type and a focus type. A value therefore only has meaning together with the field it is stored
 * in.
 */
package com.mirono.statistics.constans;

/**
 * 页面统计常量
 */
public class PageStatisticsConstants {
	// pageInfo
	public static final String PAGE_TYPE_INDEX = "index";// 首页
	public static final String PAGE_TYPE_LIST = "list";// 列表页
	public static final String PAGE_TYPE_DETAIL = "detail";// 详情页
	public static final String PAGE_TYPE_SEARCH = "search";// 搜索页
	public static final String PAGE_TYPE_MULTISEARCH="multiSearch";//多彩搜索页
	
	
	
	// moduleInfo
	public static final String MODULE_TYPE_CHANNELNAVI = "channelNavi";// 频道导航模块
	/**
	 * Same string as FOCUS_TYPE_CONTENT, so only the field it fills tells the two apart.
	 */
	public static final String MODULE_TYPE_CONTENT = "content";// 内容模块
	public static final String MODULE_TYPE_UTILNAVI = "utilNavi";// 快捷功能模块
	public static final String MODULE_TYPE_COLUMNNAV = "columnNav";// 分类导航模块
	public static final String MODULE_TYPE_RELATEDMOVIES = "relatedMovies"; // 相关电影/电视剧/其他集合模块
	public static final String MODULE_TYPE_SEARCHRESULT = "searchResult";// 搜索结果模块
	

	// focusInfo
	public static final String FOCUS_ID_SEARCH_BUTTON = "searchButton";// 搜索入口
	public static final String FOCUS_ID_FAVO_BUTTON = "favoButton";// 喜爱
	public static final String FOCUS_ID_HIS_BUTTON = "hisButton";// 历史
	public static final String FOCUS_ID_MIRONO_BUTTON = "mironoButton";
	public static final String FOCUS_ID_COLLECT_BUTTON = "collectButton";// 私人定制
	public static final String FOCUS_ID_CHILDLOCK_BUTTON = "childLockButtion";// 儿童锁开关
	public static final String FOCUS_ID_CHILDUNLOCK_BUTTON = "childUnlockButtion";// 关闭儿童锁开关

	/**
	 * Focus types tell a function button apart from a content item that has the same focus id
	 * group.
	 */
	public static final String FOCUS_TYPE_FUNCTION = "function";// 功能按钮
	public static final String FOCUS_TYPE_CONTENT = "content";// 内容

	// actionInfo
	public static final String ACTION_TYPE_ENTER = "enter";// 进入
	public static final String ACTION_TYPE_MORE = "more";// 更多

	/**
	 * Keys from here down cover the magictv page; they sit alongside the earlier page and module
	 * keys rather than replacing them.
	 */
	public static final String PAGE_TYPE_MAGICTV = "magictv";//多彩首页
	public static final String MODULE_TYPE_INFO = "info";//信息模块
	/**
	 * Equal to PAGE_TYPE_LIST, but used as a module type.
	 */
	public static final String MODULE_TYPE_LIST = "list";//列表模块
	/**
	 * Equal to FOCUS_TYPE_FUNCTION, but used as a module type.
	 */
	public static final String MODULE_TYPE_FUNCTION = "function";//功能模块
	
	public static final String FOCUS_ID_MIRONO_PROGRAMGUIDE = "programGuider";//节目单
	public static final String FOCUS_ID_MIRONO_COLLECTION = "collection";//我的收藏
	public static final String FOCUS_ID_MIRONO_BOOTSTART = "bootStart";//开机启动(输入自启动)
	public static final String FOCUS_ID_MIRONO_ASPECTRATIO = "aspectRatio";//画面比例
	public static final String FOCUS_ID_MIRONO_HELP = "help";//帮助
	public static final String FOCUS_ID_MIRONO_OTHER = "other";//其它
	
	
	
	/**
	 * On and off are focus types, paired as the two states of a switch.
	 */
	public static final String FOCUS_TYPE_ON= "on";//开
	public static final String FOCUS_TYPE_OFF="off";//关
	
	
	/**
	 * More action types; menu, left, right and seek join enter and more from above.
	 */
	public static final String ACTION_TYPE_MENU="menu";//菜单
	public static final String ACTION_TYPE_LEFT="left";//向左
	public static final String ACTION_TYPE_RIGHT="right";//向右
	public static final String ACTION_TYPE_SEEK="seek";//拖动
}
