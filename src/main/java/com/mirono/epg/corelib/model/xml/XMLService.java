/*
 * A bound Android service lets clients start background downloads of category and movie lists
 * through the binder that onBind returns. loadMainCate reads the main category list from
 * NavigationManager into maincate. It then starts a GetCatesThread that walks that list, first
 * interrupting any earlier one. loadFilms in the same way replaces the GetFilmsThread that saves
 * each page of one category's movies. Other methods check recommendation lists, check or remove a
 * movie directory, or clear the cache, while the lifecycle callbacks only log and call super.
 */
package com.mirono.epg.corelib.model.xml;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.movie.Film;
import com.mirono.epg.corelib.model.movie.MovieManager;
import com.mirono.epg.corelib.model.navigation.FilmClass;
import com.mirono.epg.corelib.model.navigation.FilmClassInfo;
import com.mirono.epg.corelib.model.navigation.NavigationManager;

import java.util.List;

public class XMLService extends Service {

	/**
	 * onBind returns this one binder each time, so every bound client reaches the same service
	 * instance.
	 */
	private MyBinder myBinder = new MyBinder();

	public class MyBinder extends Binder {
		/**
		 * Gives a client the service object itself, so it can call the load methods directly.
		 */
		public XMLService getService() {
			return XMLService.this;
		}
	}

	public IBinder onBind(Intent intent) {
		LogUtil.d("XMLService--->onBind");
		return myBinder;
	}

	public void onRebind(Intent intent) {
		LogUtil.d("XMLService--->onRebind");
		super.onRebind(intent);
	}

	public boolean onUnbind(Intent intent) {
		LogUtil.d("XMLService--->onUnbind");
		return super.onUnbind(intent);
	}

	public void onCreate() {
		LogUtil.d("XMLService--->onCreate");
		super.onCreate();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.d("XMLService--->onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	public void onDestroy() {
		LogUtil.d("XMLService--->onDestroy");
		super.onDestroy();
	}

	public class GetCatesThread extends Thread {
		@Override
		public void run() {
			LogUtil.d("XMLService--->GetCatesThread-----start--->");
			// Each loop pass makes a new XMLHelper and skips channels whose category file already
			// exists, so only missing categories are fetched. The list is the one this thread
			// started with, and a newer loadMainCate's interrupt ends the loop.
			List<FilmClass> cates = maincate;
			for (int i = 0; i < cates.size() && !isInterrupted(); i++) {
				XMLHelper xmlHelper = new XMLHelper();
				if (!xmlHelper.checkCategoryExists(cates.get(i)
						.getChannelCode())) {
					xmlHelper.saveCategory(cates.get(i).getChannelCode(), NavigationManager.GetInstance().getCategoryListUrl(cates.get(i).getFilmClassUrl()));
				}
			}
		}
	}

	/**
	 * Set by loadMainCate even when the list is null or empty; GetCatesThread reads it once when
	 * it starts running.
	 */
	private List<FilmClass> maincate = null;
	private GetCatesThread catesThread = null;

	/**
	 * Returns true only when non-null info holds a non-empty list and a new thread was started. A
	 * null info or empty list returns false and leaves any running thread alone.
	 */
	public boolean loadMainCate() {
		FilmClassInfo filmClassInfo = NavigationManager.GetInstance().getMainCategoryList();
		if(filmClassInfo != null){
			maincate = filmClassInfo.getFilmList();
			if (maincate != null && maincate.size() > 0) {
				// The old thread stops before its next category; one already downloading
				// finishes that file.
				if (catesThread != null) {
					catesThread.interrupt();
				}
				catesThread = new GetCatesThread();
				catesThread.start();
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean loadRecommnd1() {
		// Only checks that MovieManager returns a non-empty list; the films themselves are
		// discarded.
		List<Film> films = MovieManager.GetInstance().getRecommendMovies();
		if (films != null && films.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean loadRecommnd2() {
		List<Film> filmsRecommnd = MovieManager.GetInstance().getMironoRecommenendedBottom();
		if (filmsRecommnd != null && filmsRecommnd.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns true when checkMoviesDirExists holds for code; otherwise deletes that directory and
	 * returns false.
	 */
	public boolean checkFilms(String code) {
		XMLHelper xmlHelper = new XMLHelper();
		if (xmlHelper.checkMoviesDirExists(code)) {
			return true;
		} else {
			xmlHelper.deleteMoviesDir(code);
			return false;
		}
	}

	public class GetFilmsThread extends Thread {
		private String mCode = null;
		private String mUrl = null;
		private int mTotalPage = 0;
		private int mPageSize = 0;

		public GetFilmsThread(String code, String url, int totalPage,
				int pageSize) {
			mCode = code;
			mUrl = url;
			mTotalPage = totalPage;
			mPageSize = pageSize;
		}

		@Override
		public void run() {
			LogUtil.d("GetFilmsThread-----start--->" + mCode);
			XMLHelper xmlHelper = new XMLHelper();
			// Pages run from 1 through mTotalPage. With totalPage 3 and pageSize 20, URLs for
			// pages 1, 2 and 3 are built and each is saved under mCode with its page number. A
			// totalPage of 0 saves nothing.
			for (int i = 1; i <= mTotalPage;i++) {
				String addPageUrl = MovieManager.GetInstance().getCurrentPageUrl(mUrl, i, mPageSize);
				xmlHelper.saveMovies(mCode, addPageUrl, i);
			}
		}

	}

	private GetFilmsThread filmsThread = null;

	/**
	 * Interrupts the previous films thread before starting a new one, so filmsThread always refers
	 * to the newest request.
	 */
	public void loadFilms(String code, String url, int totalPage, int pageSize) {
		if (filmsThread != null) {
			filmsThread.interrupt();
		}
		filmsThread = new GetFilmsThread(code, url, totalPage, pageSize);
		filmsThread.start();
	}

	public void clearCache() {
		XMLHelper xmlHelper = new XMLHelper();
		xmlHelper.clearXmlCache();
	}
}
