/*
 * Keeps the user's favorites, play-resume history and program entries in a local database and
 * mirrors favorite and resume changes to a remote service. Favorite and resume reads and writes
 * first call checkSync, which on first use copies the first 24 server records of each kind into
 * the database. Each write then starts a new thread that sends the matching request through
 * addQueue, while the caller gets a DataResult from the database change. addQueue saves any failed
 * request in a database queue and starts SyncService. The *FromServer methods instead call the
 * service on the caller's thread through parsers and return null on any exception; program entries
 * are handled only in the database.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.content.Intent;
import android.text.TextUtils;

import com.cylalor.tv.common.ap.AuthManager;
import com.cylalor.tv.common.ap.UrlList;
import com.cylalor.tv.common.utils.CollectionUtil;
import com.cylalor.tv.common.utils.LocalManager;
import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.epg.corelib.model.base.BaseManager;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.FilmAndPageInfo;
import com.mirono.tvutils.BaseApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * One eager instance is shared through GetInstance; no mutable fields are declared here, so all
 * state lives in DBManager, LocalManager and the server.
 */
public class TransScreenManager extends BaseManager {

    /**
     * Private so that the static instance below is the only one.
     */
    private TransScreenManager() {

    }

    private static TransScreenManager instance = new TransScreenManager();

    public static TransScreenManager GetInstance() {
        return instance;
    }

    /**
     * Returns null while AuthManager has no URL list; getSubAndFavList and getResumeInfoUrl append
     * "&action=..." parameters to this value.
     */
    public String getBaseUrl() {
        UrlList urlList = AuthManager.GetInstance().getUrlList();
        if (urlList == null) {
            return null;
        }

        return urlList.getTransScreen();
    }

    /**
     * Every resume request appends "&..." pairs to this value, so the stored URL is expected to
     * already carry a query string.
     */
    public String getResumeUrl() {

        UrlList urlList = AuthManager.GetInstance().getUrlList();
        if (urlList == null) {
            return null;
        }

        return urlList.getTransscreenResume();
    }

    /**
     * Base for every favorite request; the ctype parameter chooses the operation: 1 add, 2 list, 3
     * delete, 4 query.
     */
    public String getFavoriteUrl() {

        UrlList urlList = AuthManager.GetInstance().getUrlList();
        if (urlList == null) {
            return null;
        }

        return urlList.getTransscreenFavorite();
    }

    /**
     * Sends the add request on the caller's thread and returns the parser's DataResult, or null if
     * the request or parse throws; the database is not touched.
     */
    public DataResult addFavoriteToServer(String mid, String title, String imgUrl) {

        try {
            // Only the title is URL-encoded; mid and imgUrl go into the query as given. Java
            // guarantees UTF-8 support, so the catch is not expected to run; if it did, the raw
            // title would be sent.
            title = URLEncoder.encode(title, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        String url = getFavoriteUrl() + "&ctype=1&mid=" + mid + "&imgurl=" + imgUrl + "&title=" + title + "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
        LogUtil.d("addFavorite---Url----------->" + url);
        DataResultNewParser parser = new DataResultNewParser();
        try {
            parser.setUrl(url);
            return parser.getDataResult();
        } catch (Exception e) {
            LogUtil.d("addFavorite---Exception----------->");
        }
        return null;
    }

    /**
     * An empty or null paramter sends a GET, otherwise a POST with paramter as the body. A failed
     * send is stored with addQueueFilm, and a positive row id starts SyncService through the
     * application context. Exceptions are logged and swallowed. This blocks on the network, which
     * is why callers run it on their own threads.
     */
    public void addQueue(String url, String paramter) {
        try {
            LogUtil.d(url);
            long result = 0;
            if (TextUtils.isEmpty(paramter)) {
                if (!NetUtil.doGet(url, 2, 20, 10)) {
                    LogUtil.d("addQueue -- >fail ");
                    result = DBManager.getInstance().addQueueFilm(url, paramter);
                    LogUtil.d("同步数据失败");
                } else {
                    LogUtil.d("addQueue -- >success ");
                }
            } else {
                // A null response from doPost is the only failure signal for POST; any non-null
                // response counts as success.
                if (NetUtil.doPost(url, paramter) == null) {
                    LogUtil.d("addQueue -- >fail ");
                    result = DBManager.getInstance().addQueueFilm(url, paramter);
                } else {
                    LogUtil.d("addQueue -- >success ");
                }
            }
            // result stays 0 after a successful send, so the service starts only when a request
            // was actually queued.
            if (result > 0) {
                Intent intent = new Intent();
                intent.setClass(BaseApplication.GetInstance(), SyncService.class);
                BaseApplication.GetInstance().startService(intent);
            }
        } catch (Exception e) {
            LogUtil.d("addQueue---Exception----------->" + e.getMessage());
        }
    }

    /**
     * Order: checkSync runs on the caller's thread and may block on two server requests; then the
     * server add runs in the background, in no fixed order against the local insert below. Returns
     * code "0" when the insert gives a positive row id, "1" with a message otherwise, and null if
     * the database throws.
     */
    public DataResult addFavorite(final String mid, final String title, final String imgUrl) {
        checkSync();
        new Thread() {
            public void run() {
                // Starts empty, so if encoding threw, an empty title would be sent rather than the
                // raw one used by addFavoriteToServer.
                String encodeTitle = "";
                try {
                    encodeTitle = URLEncoder.encode(title, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                String url = getFavoriteUrl() + "&ctype=1&mid=" + mid + "&imgurl=" + imgUrl + "&title=" + encodeTitle + "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
                addQueue(url, "");
            }
        }.start();
        try {
            // The database keeps the unencoded title; only the server request carries the encoded
            // form.
            long result = DBManager.getInstance().addFavoriteFilm(mid, title, imgUrl);
            DataResult dataResult = new DataResult();
            if (result > 0) {
                dataResult.setResultCode("0");
            } else {
                dataResult.setResultCode("1");
                dataResult.setResultText("添加收藏失败");
            }
            return dataResult;
        } catch (Exception e) {
            LogUtil.d("addFavoriteToDB---Exception----------->" + e.getMessage());
        }
        return null;
    }

    /**
     * paramsIds is a comma-joined list of mids, such as "a,b", put into the URL unchanged; ctype=3
     * deletes them.
     */
    public DataResult deleteFavoriteById(String paramsIds) {
        String url = getFavoriteUrl() + "&ctype=3&mid=" + paramsIds + "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
        LogUtil.d("deleteFavorite---Url----------->" + url);
        LogUtil.d("deleteFavorite---midBuffer----------->" + paramsIds);

        DataResultNewParser parser = new DataResultNewParser();
        try {
            parser.setUrl(url);
            return parser.getDataResult();
        } catch (Exception e) {
            LogUtil.d("deleteFavorite---Exception----------->");
        }
        return null;
    }

    /**
     * Returns "0" unless cancelFavorite throws, in which case it returns "1" with a message; it
     * does not report how many rows were removed.
     */
    public DataResult deleteFavoriteByIdFromDB(String paramsIds) {

        DataResult dataResult = new DataResult();
        try {
            DBManager.getInstance().cancelFavorite(paramsIds);
            dataResult.setResultCode("0");

        } catch (Exception e1) {
            dataResult.setResultCode("1");
            dataResult.setResultText("删除收藏记录失败");
            LogUtil.d("deleteFavorite---Exception----------->" + e1.getMessage());
        }
        return dataResult;
    }

    /**
     * Joins the mids with commas, e.g. mids a, b and c give "a,b,c". films must not be empty:
     * get(0) on an empty list throws IndexOutOfBoundsException before any request.
     */
    public DataResult deleteFavoriteFromServer(List<Film> films) {
        StringBuffer midBuffer = new StringBuffer();
        midBuffer.append(films.get(0).getMid());

        if (films.size() > 1) {
            for (int i = 1; i < films.size(); i++) {
                midBuffer.append(",");
                midBuffer.append(films.get(i).getMid());
            }
        }
        return deleteFavoriteById(midBuffer.toString());
    }

    /**
     * Same join as deleteFavoriteFromServer, with the same non-empty precondition; the joined
     * string goes both to the queued server request and to the local delete.
     */
    public DataResult deleteFavorite(List<Film> films) {
        checkSync();
        // Final so the anonymous thread can capture it; it is not changed after the thread starts,
        // so both readers see the same ids.
        final StringBuffer midBuffer = new StringBuffer();
        midBuffer.append(films.get(0).getMid());

        if (films.size() > 1) {
            for (int i = 1; i < films.size(); i++) {
                midBuffer.append(",");
                midBuffer.append(films.get(i).getMid());
            }
        }
        new Thread() {
            public void run() {
                // Same parameters as deleteFavoriteById, only in a different order.
                String url = getFavoriteUrl() + "&mid=" + midBuffer.toString() + "&ctype=3" + "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
                addQueue(url, "");
            }
        }.start();
        return deleteFavoriteByIdFromDB(midBuffer.toString());
    }

    /**
     * An empty mid with ctype=3 is the delete-all request; only the empty id list sets it apart
     * from deleteFavoriteById.
     */
    public DataResult deleteAllFavoriteFromServer() {
        String url = getFavoriteUrl() + "&ctype=3&mid=" + "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
        LogUtil.d("deleteAllFavorite---Url----------->" + url);

        DataResultNewParser parser = new DataResultNewParser();
        try {
            parser.setUrl(url);
            return parser.getDataResult();
        } catch (Exception e) {
            LogUtil.d("deleteAllFavorite---Exception----------->");
        }
        return null;
    }

    /**
     * Clears the local favorites whatever the server outcome; "1" is returned only if
     * clearFavorite throws.
     */
    public DataResult deleteAllFavorite() {
        checkSync();
        new Thread() {
            public void run() {
                String url = getFavoriteUrl() + "&ctype=3&mid=" + "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
                addQueue(url, "");
            }
        }.start();
        DataResult dataResult = new DataResult();
        try {
            DBManager.getInstance().clearFavorite();
            dataResult.setResultCode("0");
        } catch (Exception e) {
            dataResult.setResultCode("1");
            dataResult.setResultText("清空收藏记录失败");
            LogUtil.d("deleteAllFavoriteFromDB---Exception----------->" + e.getMessage());
        }
        return dataResult;
    }

    /**
     * No datetime parameter here, unlike the write requests; page and pagesize are passed through
     * as given.
     */
    public FilmAndPageInfo getFavoriteListFromServer(int currentPageNo, int pageSize) {
        String url = getFavoriteUrl() + "&ctype=2&page=" + currentPageNo + "&pagesize=" + pageSize + "" + "&version=1.0.0";
        LogUtil.d("getFavoriteList---Url----------->" + url);

        VideoAbstractAndPageInfoNewParser filmParser = new VideoAbstractAndPageInfoNewParser();
        try {
            filmParser.setUrl(url);
            return filmParser.getFilmAndPageInfo();
        } catch (Exception e) {
            LogUtil.d("getFavoriteList---Exception----------->");
        }
        return null;
    }

    /**
     * Not wrapped in try, unlike the other readers, so anything thrown by the parser reaches the
     * caller.
     */
    public FilmAndPageInfo getFavoriteList(int currentPageNo, int pageSize) {
        checkSync();
        FavoritePageInfoParser favoritePageInfoParser = new FavoritePageInfoParser();
        favoritePageInfoParser.parse(currentPageNo, pageSize);
        return favoritePageInfoParser.getFilmAndPageInfo();
    }

    /**
     * Uses the base URL with action/operation parameters and the older
     * VideoAbstractAndPageInfoParser, and skips checkSync.
     */
    public FilmAndPageInfo getSubAndFavList(int currentPageNo, int pageSize) {
        String url = getBaseUrl() + "&action=DoSubAndFav&operation=SubAndFavList&page=" + currentPageNo + "&pagesize=" + pageSize;
        LogUtil.d("getFavoriteList---Url----------->" + url);

        VideoAbstractAndPageInfoParser filmParser = new VideoAbstractAndPageInfoParser();
        try {
            filmParser.setUrl(url);
            return filmParser.getFilmAndPageInfo();
        } catch (Exception e) {
            LogUtil.d("getFavoriteList---Exception----------->");
        }
        return null;
    }

    /**
     * True only when the response has result code "1" and result text "1"; a null result, any
     * other values, or an exception give false. getDataResult is called up to three times on the
     * same parser.
     */
    public boolean isFavoriteFromServer(String mid) {
        String url = getFavoriteUrl() + "&ctype=4&mid=" + mid + "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
        LogUtil.d("isFavorite---Url----------->" + url);
        DataResultNewParser parser = new DataResultNewParser();
        try {
            parser.setUrl(url);
            if (parser.getDataResult() != null) {
                if ("1".equals(parser.getDataResult().getResultCode())) {
                    if ("1".equals(parser.getDataResult().getResultText())) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.d("isFavorite---Exception----------->");
        }
        return false;
    }

    /**
     * Answers from the local database after checkSync; a database exception is logged and reported
     * as false.
     */
    public boolean isFavorite(String mid) {
        checkSync();
        try {
            return DBManager.getInstance().getIsFavorite(mid);
        } catch (Exception e) {
            LogUtil.d("isFavoriteFromDB---Exception-------->" + e.getMessage());
        }
        return false;
    }

    /**
     * Synchronous server-only add; returns the parser's result, or null on exception.
     */
    public DataResult addResumeToServer(String mid, String sid, int playtime, String title, String imgUrl) {
        String url = getAddResumeUrl(mid, sid, playtime, title, imgUrl);
        DataResultNewParser parser = new DataResultNewParser();
        try {
            parser.setUrl(url);
            return parser.getDataResult();
        } catch (Exception e) {
            LogUtil.d("addResume---Exception----------->");
        }
        return null;
    }

    /**
     * Encodes the title and stamps datetime when the URL is built; ctype=7 selects the resume add.
     */
    public String getAddResumeUrl(String mid, String sid, int playtime, String title, String imgUrl) {
        try {
            title = URLEncoder.encode(title, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = getResumeUrl() + "&ctype=7&mid=" + mid + "&sid=" + sid + "&playtime=" + playtime + "&title=" + title + "&imgurl=" + imgUrl + "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
        LogUtil.d("addResume---Url----------->" + url);
        return url;
    }

    /**
     * The URL is built before the thread starts, so its datetime reflects the call time, not the
     * send time. Locally the (mid, sid) pair is upserted. An existing row gets only a new
     * playtime, and a new row stores all five values. Code "0" means a positive update count or
     * row id.
     */
    public DataResult addResume(final String mid, final String sid, final int playtime, final String title, final String imgUrl) {
        checkSync();
        final String url = getAddResumeUrl(mid, sid, playtime, title, imgUrl);
        new Thread() {
            public void run() {
                addQueue(url, "");
            }
        }.start();
        DataResult dataResult = new DataResult();
        try {
            boolean isExist = DBManager.getInstance().getIsHistory(mid, sid);
            if (isExist) {
                // title and imgUrl of an existing row are left as they were; only the play time
                // changes.
                int updateResult = DBManager.getInstance().updateHistoryTime(mid, sid, playtime);
                if (updateResult > 0) {
                    dataResult.setResultCode("0");
                } else {
                    dataResult.setResultCode("1");
                    dataResult.setResultText("添加播放记录失败");
                }
            } else {
                long addResult = DBManager.getInstance().addHistoryFilm(mid, sid, playtime, title, imgUrl);
                if (addResult > 0) {
                    dataResult.setResultCode("0");
                } else {
                    dataResult.setResultCode("1");
                    dataResult.setResultText("添加播放记录失败");
                }
            }
        } catch (Exception e) {
            dataResult.setResultCode("1");
            dataResult.setResultText("添加播放记录失败");
            LogUtil.d("addResumeToDB---Exception----------->" + e.getMessage());
        }
        return dataResult;
    }

    /**
     * Reads from the base URL's PlayResumeInfo operation with ResumePlayParser, on the caller's
     * thread and without checkSync.
     */
    public ResumePlay getResumeInfoFromServer(String mid, String sid) {
        String url = getResumeInfoUrl(mid, sid);

        ResumePlayParser parser = new ResumePlayParser();
        try {
            parser.setUrl(url);
            return parser.getResumePlay();
        } catch (Exception e) {
            LogUtil.d("getResumeInfo---Exception----------->");
        }

        return null;
    }

    /**
     * Wraps the local rows for the (mid, sid) pair in a new ResumePlay; returns null if the
     * database throws.
     */
    public ResumePlay getResumeInfo(String mid, String sid) {
        checkSync();
        try {
            List<ResumePlay.ResumeInfo> films = DBManager.getInstance().getHistoryFilms(mid, sid);
            ResumePlay resumePlay = new ResumePlay();
            resumePlay.setResumeInfoList(films);
            return resumePlay;
        } catch (Exception e) {
            LogUtil.d("getAllResumeInfo---Exception----------->" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public String getResumeInfoUrl(String mid, String sid) {
        String url = getBaseUrl() + "&action=DoResume&operation=PlayResumeInfo&mid=" + mid + "&sid=" + sid;
        LogUtil.d("getResumeInfo---Url----------->" + url);
        return url;
    }

    /**
     * ctype=6 lists every resume entry for one mid; unlike the write requests, this URL has no
     * datetime or version.
     */
    public ResumePlay getAllResumeInfoFromServer(String mid) {
        String url = getResumeUrl() + "&mid=" + mid + "&ctype=6";
        LogUtil.d("getAllResumeInfo---Url----------->" + url);

        ResumePlayNewParser parser = new ResumePlayNewParser();
        try {
            parser.setUrl(url);
            return parser.getResumePlay();
        } catch (Exception e) {
            LogUtil.d("getAllResumeInfo---Exception----------->");
        }

        return null;
    }

    /**
     * Like getResumeInfo but selects by mid alone, so entries for every sid of that mid are
     * returned.
     */
    public ResumePlay getAllResumeInfo(String mid) {
        checkSync();
        try {
            List<ResumePlay.ResumeInfo> films = DBManager.getInstance().getHistoryFilms(mid);
            ResumePlay resumePlay = new ResumePlay();
            resumePlay.setResumeInfoList(films);
            return resumePlay;
        } catch (Exception e) {
            LogUtil.d("getAllResumeInfo---Exception----------->" + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ctype=4 deletes resume entries; paramsIds is the comma-joined mid list.
     */
    public DataResult deleteResumeById(String paramsIds) {
        String url = getResumeUrl() + "&ctype=4&mid=" + paramsIds + "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
        LogUtil.d("deleteResume---Url----------->" + url);
        LogUtil.d("deleteResume---midBuffer----------->" + paramsIds);

        DataResultNewParser parser = new DataResultNewParser();
        try {
            parser.setUrl(url);
            return parser.getDataResult();
        } catch (Exception e) {
            LogUtil.d("deleteResume---Exception----------->");
        }
        return null;
    }

    /**
     * Returns "0" unless cancelHistory throws.
     */
    public DataResult deleteResumeByIdFromDB(String paramsIds) {

        DataResult dataResult = new DataResult();
        try {
            DBManager.getInstance().cancelHistory(paramsIds);
            dataResult.setResultCode("0");

        } catch (Exception e) {
            dataResult.setResultCode("1");
            dataResult.setResultText("删除播放记录失败");
            LogUtil.d("deleteResumeByIdFromDB---Exception----------->" + e.getMessage());
        }
        return dataResult;
    }

    /**
     * Same comma join as deleteFavoriteFromServer; an empty list throws IndexOutOfBoundsException
     * from get(0).
     */
    public DataResult deleteResumeFromServer(List<ResumeFilm> films) {
        StringBuffer midBuffer = new StringBuffer();
        midBuffer.append(films.get(0).getMid());

        if (films.size() > 1) {
            for (int i = 1; i < films.size(); i++) {
                midBuffer.append(",");
                midBuffer.append(films.get(i).getMid());
            }
        }
        return deleteResumeById(midBuffer.toString());
    }

    /**
     * The server thread and the local delete receive identical strings, since both are joined from
     * the same mids in the same order; films must be non-empty.
     */
    public DataResult deleteResume(List<ResumeFilm> films) {
        checkSync();
        final StringBuffer midBuffer = new StringBuffer();
        midBuffer.append(films.get(0).getMid());

        if (films.size() > 1) {
            for (int i = 1; i < films.size(); i++) {
                midBuffer.append(",");
                midBuffer.append(films.get(i).getMid());
            }
        }
        new Thread() {
            public void run() {
                String url = getResumeUrl() + "&ctype=4&mid=" + midBuffer.toString() + "&datetime=" + System.currentTimeMillis() + "&version=1.0.0";
                addQueue(url, "");
            }
        }.start();

        StringBuffer idBuffer = new StringBuffer();
        idBuffer.append(films.get(0).getMid());

        if (films.size() > 1) {
            for (int i = 1; i < films.size(); i++) {
                idBuffer.append(",");
                idBuffer.append(films.get(i).getMid());
            }
        }

        return deleteResumeByIdFromDB(idBuffer.toString());
    }

    /**
     * Same ctype=4 as deleteResumeById, with mid left empty at the end of the URL to mean all
     * entries.
     */
    public DataResult deleteAllResumeFromServer() {
        String url = getResumeUrl() + "&ctype=4&datetime=" + System.currentTimeMillis() + "&version=1.0.0&mid=";
        LogUtil.d("deleteAllResume---Url----------->" + url);

        DataResultNewParser parser = new DataResultNewParser();
        try {
            parser.setUrl(url);
            return parser.getDataResult();
        } catch (Exception e) {
            LogUtil.d("deleteAllResume---Exception----------->");
        }
        return null;
    }

    /**
     * The local history is cleared without waiting for the server; "1" is returned only if
     * clearHistory throws.
     */
    public DataResult deleteAllResume() {
        checkSync();
        new Thread() {
            public void run() {
                String url = getResumeUrl() + "&ctype=4&datetime=" + System.currentTimeMillis() + "&version=1.0.0&mid=";
                addQueue(url, "");
            }
        }.start();
        DataResult dataResult = new DataResult();
        try {
            DBManager.getInstance().clearHistory();
            dataResult.setResultCode("0");
        } catch (Exception e) {
            dataResult.setResultCode("1");
            dataResult.setResultText("清空播放记录失败");
            LogUtil.d("deleteAllResumeFromDB---Exception----------->" + e.getMessage());
        }
        return dataResult;
    }

    /**
     * ctype=3 lists resume entries page by page; checkSync uses this with page 1 and size 24.
     */
    public ResumeAndPageInfo getResumeListFromServer(int currentPageNo, int pageSize) {
        String url = getResumeUrl() + "&ctype=3&page=" + currentPageNo + "&pagesize=" + pageSize + "&version=1.0.0" + "&datetime=" + System.currentTimeMillis();
        LogUtil.d("getResumeList---Url----------->" + url);

        ResumeAndPageInfoNewParser parser = new ResumeAndPageInfoNewParser();
        try {
            parser.setUrl(url);
            return parser.getFilmAndPageInfo();
        } catch (Exception e) {
            LogUtil.d("getResumeList---Exception----------->");
        }
        return null;
    }

    /**
     * Like getFavoriteList: runs checkSync, then lets HistoryPageInfoParser build the page, with
     * no try around it.
     */
    public ResumeAndPageInfo getResumeList(int currentPageNo, int pageSize) {
        checkSync();
        HistoryPageInfoParser historyPageInfoParser = new HistoryPageInfoParser();
        historyPageInfoParser.parse(currentPageNo, pageSize);
        return historyPageInfoParser.getFilmAndPageInfo();
    }

    /**
     * Returns null when the database throws, so callers must handle null as well as an empty list.
     */
    public List<ProgramFilm> getProgramList() {
        List<ProgramFilm> films = null;
        try {
            films = DBManager.getInstance().getProgramFilms();
        } catch (Exception e) {
            LogUtil.d("getProgramInfo---Exception----------->" + e.getMessage());
            e.printStackTrace();
        }
        return films;
    }

    /**
     * A database exception gives 0, which looks the same as having no programs.
     */
    public int getProgramCount() {
        int count = 0;
        try {
            count = DBManager.getInstance().getProgramCount();
        } catch (Exception e) {
            LogUtil.d("getProgramCount---Exception----------->" + e.getMessage());
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Each id is prefixed with a comma, and the substring removes the leading one; for ids 3 and 7
     * the string ",3,7" becomes "3,7". An empty map yields "", which deletes nothing.
     */
    public DataResult deleteProgram(Map<Integer, ProgramFilm> programMap) {
        StringBuffer idBuffer = new StringBuffer();

        // The map key is ignored; ids come from each ProgramFilm's getId, in the map's iteration
        // order.
        for (Map.Entry<Integer, ProgramFilm> entry : programMap.entrySet()) {
            idBuffer.append(",");
            idBuffer.append(entry.getValue().getId());
        }
        String ids = idBuffer.toString();
        return deleteProgramByIdFromDB(ids.isEmpty() ? ids : ids.substring(1, ids.length()));
    }

    /**
     * Program entries exist only locally: no checkSync, no server request.
     */
    public DataResult deleteProgramByIdFromDB(String paramsIds) {

        DataResult dataResult = new DataResult();
        try {
            DBManager.getInstance().cancelProgram(paramsIds);
            dataResult.setResultCode("0");

        } catch (Exception e) {
            dataResult.setResultCode("1");
            dataResult.setResultText("删除节目单记录失败");
            LogUtil.d("deleteProgram---Exception----------->" + e.getMessage());
        }
        return dataResult;
    }

    /**
     * 删除该mid下所有的节目单
     */
    public DataResult deleteProgramByMid(String mid) {

        // Removes every program row for the mid and returns "0" unless cancelProgramMid throws.
        DataResult dataResult = new DataResult();
        try {
            DBManager.getInstance().cancelProgramMid(mid);
            dataResult.setResultCode("0");

        } catch (Exception e) {
            dataResult.setResultCode("1");
            dataResult.setResultText("删除节目单记录失败");
            LogUtil.d("deleteProgram---Exception----------->" + e.getMessage());
        }

        return dataResult;
    }

    /**
     * Upserts keyed by mid alone, unlike resume entries keyed by (mid, sid): a second add for the
     * same mid with another sid overwrites the row instead of adding one.
     */
    public DataResult addProgram(String mid, String sid, String imgurl, int playtime, String title) {
        DataResult dataResult = new DataResult();
        try {
            boolean isExist = DBManager.getInstance().getIsProgram(mid);
            if (isExist) {//更新
                int updateResult = DBManager.getInstance().updateProgram(mid, sid, imgurl, playtime, title);
                if (updateResult > 0) {
                    dataResult.setResultCode("0");
                } else {
                    dataResult.setResultCode("1");
                    dataResult.setResultText("添加节目记录失败");
                }
            } else {//插入
                long addResult = DBManager.getInstance().addProgramFilm(mid, sid, imgurl, playtime, title);
                if (addResult > 0) {
                    dataResult.setResultCode("0");
                } else {
                    dataResult.setResultCode("1");
                    dataResult.setResultText("添加节目记录失败");
                }
            }
        } catch (Exception e) {
            dataResult.setResultCode("1");
            dataResult.setResultText("添加节目单记录失败");
            LogUtil.d("addResumeToDB---Exception----------->" + e.getMessage());
        }
        return dataResult;
    }

    /**
     * Updates the row chosen by id, passing all of programFilm's fields to the six-argument
     * updateProgram; "0" needs a positive update count.
     */
    public DataResult updateProgram(String id, ProgramFilm programFilm) {
        DataResult dataResult = new DataResult();
        try {
            int updateResult = DBManager.getInstance().updateProgram(id, programFilm.getMid(), programFilm.getSid(), programFilm.getImgurl(), programFilm.getPlayTime(), programFilm.getFilmName());
            if (updateResult > 0) {
                dataResult.setResultCode("0");
            } else {
                dataResult.setResultCode("1");
                dataResult.setResultText("添加节目记录失败");
            }
        } catch (Exception e) {
            dataResult.setResultCode("1");
            dataResult.setResultText("添加节目单记录失败");
            LogUtil.d("addResumeToDB---Exception----------->" + e.getMessage());
        }
        return dataResult;
    }

    /**
     * A database exception is logged and reported as false.
     */
    public boolean isProgram(String mid) {
        try {
            return DBManager.getInstance().getIsProgram(mid);
        } catch (Exception e) {
            LogUtil.d("isProgramFromDB---Exception-------->" + e.getMessage());
        }
        return false;
    }

    /**
     * Key in LocalManager whose value "1" marks that the first server-to-database copy has been
     * done.
     */
    private static final String IS_SNYC = "isSnyc";

    /**
     * 每次请求之前 检测是否同步数据
     */
    public void checkSync() {
        // A missing key reads as "", so the copy runs on first use. It runs on the caller's thread
        // with two blocking server requests. Until it succeeds, every favorite and resume method
        // repeats it.
        if (!"1".equals(LocalManager.GetInstance().getLocal(IS_SNYC, ""))) {
            LogUtil.d("checkSync--------> the IS_SNYC file is not exist");
            // Only page 1 with 24 records is copied, so server entries beyond the first 24 never
            // reach the database through this path.
            FilmAndPageInfo favoritePageInfo = getFavoriteListFromServer(1, 24);
            if (favoritePageInfo != null && !CollectionUtil.isEmpty(favoritePageInfo.getFilmList())) {
                try {
                    // A database failure here is only logged; the flag below still gets saved when
                    // both pages were fetched, so the copy is not retried.
                    DBManager.getInstance().addFavoriteFilms(favoritePageInfo.getFilmList());
                } catch (Exception e) {
                    LogUtil.d("checkSync---getFavoriteListFromServer----------->" + e.getMessage());
                }
            }
            ResumeAndPageInfo resumePageInfo = getResumeListFromServer(1, 24);
            if (resumePageInfo != null && !CollectionUtil.isEmpty(resumePageInfo.getFilmList())) {
                try {
                    DBManager.getInstance().addHistoryFilms(resumePageInfo.getFilmList());
                } catch (Exception e) {
                    LogUtil.d("checkSync---getResumeListFromServer----------->" + e.getMessage());
                }
            }
            // The flag is saved only when both server fetches answered, so a sync that failed (no
            // URL list yet, server unreachable) runs again on the next call.
            if (favoritePageInfo != null && resumePageInfo != null) {
                LocalManager.GetInstance().saveLocal(IS_SNYC, "1");
            }
        } else {
            LogUtil.d("checkSync--------> the IS_SNYC file is exist");
        }
    }

}
