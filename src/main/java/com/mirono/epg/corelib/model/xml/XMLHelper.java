/*
 * Stores downloaded EPG XML as files under files/xml: fixed names for the recommendations and the
 * main category, category/<code>.xml for each category, and movies/<code>/<pageNo>.xml for each
 * list page. Callers ask check*Exists, which judges a file only by its age, and then either read
 * the cached stream or save a fresh download. checkTime is static, so setCheckTime changes it for
 * every instance. Every path comes from getFile, and each private helper treats a null file as
 * absent or as nothing to do.
 */
package com.mirono.epg.corelib.model.xml;

import com.cylalor.tv.common.utils.LogUtil;
import com.cylalor.tv.common.utils.NetUtil;
import com.mirono.tvutils.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import android.text.TextUtils;

/**
 * Local file cache of the server's raw EPG XML (recommendations, main and sub categories, film
 * list pages) under the app's files dir. A saved file counts as present for checkTime minutes.
 * Failures are logged; nothing here throws.
 */
public class XMLHelper {

	private static final String DIR = "xml";
	private static final String RECOMMEND1 = "recommend1.xml";
	private static final String RECOMMEND2 = "recommend2.xml";
	private static final String MAIN_CATEGORY = "maincategory.xml";
	private static final String CATEGORY = "category";
	private static final String MOVIES = "movies";

	// minutes a saved file stays valid
	private static int checkTime = 60;

	public static void setCheckTime(int minutes) {
		checkTime = minutes;
	}

	public boolean checkRecommendMovie1Exists() {
		return checkExists(getFile(RECOMMEND1));
	}

	public void saveRecommendMovie1(String url) {
		save(url, getFile(RECOMMEND1));
	}

	public InputStream getRecommendMovie1() {
		return open(getFile(RECOMMEND1));
	}

	public boolean checkRecommendMovie2Exists() {
		return checkExists(getFile(RECOMMEND2));
	}

	public void saveRecommendMovie2(String url) {
		save(url, getFile(RECOMMEND2));
	}

	public InputStream getRecommendMovie2() {
		return open(getFile(RECOMMEND2));
	}

	public boolean checkMainCategoryExists() {
		return checkExists(getFile(MAIN_CATEGORY));
	}

	public void saveMainCategory(String url) {
		save(url, getFile(MAIN_CATEGORY));
	}

	public InputStream getMainCategory() {
		return open(getFile(MAIN_CATEGORY));
	}

	public boolean checkCategoryExists(String code) {
		return checkExists(getFile(CATEGORY + File.separator + code + ".xml"));
	}

	public void saveCategory(String code, String url) {
		save(url, getFile(CATEGORY + File.separator + code + ".xml"));
	}

	public InputStream getCategory(String code) {
		return open(getFile(CATEGORY + File.separator + code + ".xml"));
	}

	/**
	 * Checks the age of the movies/<code> directory itself, not of any page file inside it.
	 */
	public boolean checkMoviesDirExists(String code) {
		return checkExists(getFile(MOVIES + File.separator + code));
	}

	/**
	 * Removes the directory and, recursively, every cached page file of one list.
	 */
	public void deleteMoviesDir(String code) {
		delete(getFile(MOVIES + File.separator + code));
	}

	public void saveMovies(String code, String url, int pageNo) {
		save(url, getFile(MOVIES + File.separator + code + File.separator + pageNo + ".xml"));
	}

	public InputStream getMovies(String code, int pageNo) {
		return open(getFile(MOVIES + File.separator + code + File.separator + pageNo + ".xml"));
	}

	public void clearXmlCache() {
		LogUtil.d("XMLHelper-->clearXmlCache");
		// An empty name makes getFile name the xml directory itself, so the whole cache tree is
		// removed.
		delete(getFile(""));
	}

	private File getFile(String name) {
		try {
			return new File(new File(BaseApplication.GetInstance().getFilesDir(), DIR), name);
		} catch (Exception e) {
			LogUtil.d("XMLHelper-->getFile-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	// present and saved less than checkTime minutes ago
	private boolean checkExists(File file) {
		// With checkTime 60 the limit is 3,600,000 ms: a file written 59 minutes ago counts as
		// present, and one written 61 minutes ago does not. Each save resets lastModified and so
		// restarts the window.
		return file != null && file.exists()
				&& System.currentTimeMillis() - file.lastModified() < checkTime * 60 * 1000L;
	}

	private InputStream open(File file) {
		// Directories and missing files give null. The file's age is not checked here, so a stale
		// file is still opened. The caller must close the returned stream.
		if (file == null || !file.isFile()) {
			return null;
		}
		try {
			return new FileInputStream(file);
		} catch (Exception e) {
			LogUtil.d("XMLHelper-->open-->Exception");
			LogUtil.d(e.toString());
			return null;
		}
	}

	// downloads url and stores the body; nothing is written when the download fails
	private void save(String url, File file) {
		LogUtil.d("XMLHelper-->save-->" + url);
		if (TextUtils.isEmpty(url) || file == null) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		if (!NetUtil.connectServer(url, sb)) {
			return;
		}
		try {
			// Creates the category/ or movies/<code>/ parents as needed; the body is then written
			// as UTF-8 and replaces any earlier file.
			file.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(sb.toString().getBytes("UTF-8"));
			fos.close();
		} catch (Exception e) {
			LogUtil.d("XMLHelper-->save-->Exception");
			LogUtil.d(e.toString());
		}
	}

	private void delete(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children are deleted first because File.delete removes a directory only when it is
		// empty; listFiles gives null for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
