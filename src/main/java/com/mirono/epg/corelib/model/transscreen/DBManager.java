/*
 * Keeps favorites, play history, a queue of url/parameter pairs and program entries in one local
 * SQLite database, reached through the single shared instance. init opens the database through the
 * inner SQLiteOpenHelper, which creates the four tables. It must run before any other method,
 * because every method uses the one db handle it sets. Favorite and history rows carry millisecond
 * create and update stamps; the list readers sort on updatetime and page with limit and offset,
 * and the count methods give the page parsers their totals. Delete methods that take an id string
 * turn it into bound arguments through splitIds and placeholders.
 */
package com.mirono.epg.corelib.model.transscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cylalor.tv.common.utils.LogUtil;
import com.mirono.epg.corelib.model.movie.Film;

import java.util.ArrayList;
import java.util.List;

public class DBManager {

	/**
	 * Kept so the helper that opened db stays reachable; set only by init.
	 */
	private DBHelper dbHelper = null;

	/**
	 * Null until init runs; every query and write below goes through this one handle.
	 */
	private SQLiteDatabase db = null;
	/**
	 * Created eagerly when the class loads, but unusable until init supplies a Context.
	 */
	private static DBManager instance = new DBManager();

	private DBManager() {
	}

	/**
	 * Calling it again builds a new helper and reopens the database, for example after closeDB.
	 */
	public void init(Context context) {
		dbHelper = new DBHelper(context);
		// getWritableDatabase runs onCreate on a new file or onUpgrade when the stored version is
		// lower, before returning the handle.
		db = dbHelper.getWritableDatabase();
	}

	public static DBManager getInstance() {
		return instance;
	}

	/**
	 * Holds the schema: favorite is keyed by mid, history by the pair (mid, sid), and queue and
	 * program by autoincrement _id, so program may hold several rows per mid.
	 */
	private class DBHelper extends SQLiteOpenHelper {
		private static final String DATABASE_NAME = "mirono.db";

		/**
		 * Moving from version 1 to 2 runs onUpgrade, which adds only the program table.
		 */
		private static final int DATABASE_VERSION = 2;

		private static final String TABLE_FAVORITE = "favorite";

		private static final String FAVORITE_COLUMN_MID = "mid";

		private static final String FAVORITE_COLUMN_IMG = "img";

		private static final String FAVORITE_COLUMN_NAME = "name";

		private static final String FAVORITE_COLUMN_CREATETIME = "createtime";

		private static final String FAVORITE_COLUMN_UPDATETIME = "updatetime";

		private static final String TABLE_HISTORY = "history";

		private static final String HISTORY_COLUMN_MID = "mid";

		private static final String HISTORY_COLUMN_SID = "sid";

		private static final String HISTORY_COLUMN_IMG = "img";

		private static final String HISTORY_COLUMN_NAME = "name";

		private static final String HISTORY_COLUMN_PLAYTIME = "playtime";

		private static final String HISTORY_COLUMN_CREATETIME = "createtime";

		private static final String HISTORY_COLUMN_UPDATETIME = "updatetime";

		private static final String TABLE_QUEUE = "queue";

		private static final String QUEUE_COLUMN_ID = "_id";

		private static final String QUEUE_COLUMN_URL = "url";

		private static final String QUEUE_COLUMN_PARAMTER = "paramter";

		private static final String TABLE_PROGRAM = "program";

		private static final String PROGRAM_COLUMN_ID = "_id";

		private static final String PROGRAM_COLUMN_MID = "mid";

		private static final String PROGRAM_COLUMN_SID = "sid";

		private static final String PROGRAM_COLUMN_IMG = "img";

		private static final String PROGRAM_COLUMN_FILMNAME = "filmname";

		private static final String PROGRAM_COLUMN_PLAYTIME = "playtime";

		public DBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * IF NOT EXISTS lets each statement run on a file that already has some of the tables.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITE + "("
					+ FAVORITE_COLUMN_MID + " VARCHAR PRIMARY KEY" + ", "
					+ FAVORITE_COLUMN_IMG + " TEXT" + ", "
					+ FAVORITE_COLUMN_NAME + " VARCHAR" + ","
					+ FAVORITE_COLUMN_CREATETIME + " TEXT" + ","
					+ FAVORITE_COLUMN_UPDATETIME + " TEXT" + ")");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY + "("
					+ HISTORY_COLUMN_MID + " VARCHAR" + ", "
					+ HISTORY_COLUMN_SID + " VARCHAR" + ", "
					+ HISTORY_COLUMN_IMG + " TEXT" + ", "
					+ HISTORY_COLUMN_NAME + " VARCHAR" + ","
					+ HISTORY_COLUMN_PLAYTIME + " TEXT" + ","
					+ HISTORY_COLUMN_CREATETIME + " TEXT" + ","
					+ HISTORY_COLUMN_UPDATETIME + " TEXT" + ","
					+ "PRIMARY KEY (" + HISTORY_COLUMN_MID + ","
					+ HISTORY_COLUMN_SID + "))");
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_QUEUE + "("
					+ QUEUE_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
					+ ", " + QUEUE_COLUMN_URL + " TEXT" + ","
					+ QUEUE_COLUMN_PARAMTER + " TEXT" + ")");
			// Column order differs from onUpgrade (filmname before img); readers look columns up
			// by name, so either layout reads the same.
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PROGRAM + "("
					+ PROGRAM_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
					+ ", " + PROGRAM_COLUMN_MID + " VARCHAR" + ", "
					+ PROGRAM_COLUMN_SID + " VARCHAR" + ", "
					+ PROGRAM_COLUMN_FILMNAME + " VARCHAR" + ","
					+ PROGRAM_COLUMN_IMG + " VARCHAR" + ","
					+ PROGRAM_COLUMN_PLAYTIME + " TEXT" + ")");
		}

		/**
		 * Creates only the program table; favorite, history and queue are left as they are.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_PROGRAM + "("
					+ PROGRAM_COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
					+ ", " + PROGRAM_COLUMN_MID + " VARCHAR" + ", "
					+ PROGRAM_COLUMN_SID + " VARCHAR" + ", "
					+ PROGRAM_COLUMN_IMG + " VARCHAR" + ","
					+ PROGRAM_COLUMN_FILMNAME + " VARCHAR" + ","
					+ PROGRAM_COLUMN_PLAYTIME + " TEXT" + ")");
		}

	}

	/**
	 * Stamps create and update time with the same millisecond value; a mid already present hits
	 * the primary key, and insert then returns -1 instead of throwing.
	 */
	public long addFavoriteFilm(String mid, String title, String imgUrl)
			throws Exception {
		ContentValues values = new ContentValues();
		values.put(DBHelper.FAVORITE_COLUMN_MID, mid);

		values.put(DBHelper.FAVORITE_COLUMN_IMG, imgUrl);

		values.put(DBHelper.FAVORITE_COLUMN_NAME, title);

		// Stored in a TEXT column, so stamps compare as text; equal-length millisecond stamps sort
		// the same as numbers.
		long currentTime = System.currentTimeMillis();

		LogUtil.d("currentTime---------->" + String.valueOf(currentTime));

		values.put(DBHelper.FAVORITE_COLUMN_CREATETIME, currentTime);

		values.put(DBHelper.FAVORITE_COLUMN_UPDATETIME, currentTime);

		return db.insert(DBHelper.TABLE_FAVORITE, null, values);
	}

	/**
	 * Inserts in reverse list order with stamps one millisecond apart, so the first entry gets the
	 * newest stamp and comes first in getFavoriteFilms. For 3 films at time t: films[2] gets t,
	 * films[1] t+1, films[0] t+2.
	 */
	public void addFavoriteFilms(List<Film> films) throws Exception {
		db.beginTransaction();
		int len = films.size();
		long currentTime = System.currentTimeMillis();

		// i walks the list backwards while j counts inserts made, giving the offset added to the
		// shared start time.
		for (int i = len - 1, j = 0; i >= 0; i--, j++) {
			LogUtil.d("films.get(i).getFilmName()----> "
					+ films.get(i).getFilmName());
			addFavoriteFilm(films.get(i).getMid(), films.get(i).getFilmName(),
					films.get(i).getImgUrl(), currentTime + j);
		}
		// Marks the batch for commit; endTransaction then commits all inserts together.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Same row as the public overload but with the caller's stamp, so a batch can space its
	 * stamps; the insert result is dropped.
	 */
	private void addFavoriteFilm(String mid, String title, String imgUrl,
			long currentTime) throws Exception {
		ContentValues values = new ContentValues();
		values.put(DBHelper.FAVORITE_COLUMN_MID, mid);

		values.put(DBHelper.FAVORITE_COLUMN_IMG, imgUrl);

		values.put(DBHelper.FAVORITE_COLUMN_NAME, title);

		values.put(DBHelper.FAVORITE_COLUMN_CREATETIME, currentTime);

		values.put(DBHelper.FAVORITE_COLUMN_UPDATETIME, currentTime);

		db.insert(DBHelper.TABLE_FAVORITE, null, values);
	}

	/**
	 * True as soon as one row with this mid exists.
	 */
	public boolean getIsFavorite(String mid) throws Exception {
		boolean isFavorite = false;
		// limit 0,1 is offset 0, count 1, so at most one row is fetched.
		String sql = "select * from " + DBHelper.TABLE_FAVORITE + " where "
				+ DBHelper.FAVORITE_COLUMN_MID + "=? limit 0,1";
		Cursor cursor = db.rawQuery(sql, new String[] { mid });
		while (cursor.moveToNext()) {
			isFavorite = true;
			break;
		}
		cursor.close();
		return isFavorite;
	}

	/**
	 * Counts every favorite row; since mid is the key, this equals the number of distinct films.
	 */
	public int getFavoriteFilmCount() {
		int count = 0;
		String sql = "select count(*) from " + DBHelper.TABLE_FAVORITE;
		LogUtil.d("DBManager-->getFavoriteFilmCount-->sql:" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			count = cursor.getInt(0);
			break;
		}
		cursor.close();
		return count;
	}

	/**
	 * Deletes all favorites whose mid is in the comma-separated list; the ids are bound as
	 * arguments, not pasted into the SQL.
	 */
	public void cancelFavorite(String ids) throws Exception {
		String[] whereArgs = splitIds(ids);
		String sql = "delete from " + DBHelper.TABLE_FAVORITE + " where "
				+ DBHelper.FAVORITE_COLUMN_MID + " in "
				+ placeholders(whereArgs.length);
		LogUtil.d("DBManager-->cancelFavorite-->sql-->" + sql);
		db.execSQL(sql, whereArgs);
	}

	/**
	 * Splits on commas, trims each part, strips one pair of matching single or double quotes and
	 * turns doubled inner quotes into one. Example: "'a''b', 12 ,," gives ["a'b", "12"]; null
	 * gives an empty array. Empty parts are dropped.
	 */
	private static String[] splitIds(String ids) {
		List<String> args = new ArrayList<String>();
		if (ids == null) {
			return new String[0];
		}
		// Commas inside quotes still split, because the split happens before quotes are looked at.
		for (String part : ids.split(",")) {
			String value = part.trim();
			// The length test keeps a lone quote character from counting as both opening and
			// closing quote.
			if (value.length() >= 2
					&& ((value.charAt(0) == '\'' && value.charAt(value.length() - 1) == '\'')
					|| (value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"'))) {
				char quote = value.charAt(0);
				value = value.substring(1, value.length() - 1).replace(
						"" + quote + quote, "" + quote);
			}
			// Drops parts left empty after trimming or unquoting, such as '' or a trailing comma.
			if (value.length() > 0) {
				args.add(value);
			}
		}
		return args.toArray(new String[args.size()]);
	}

	/**
	 * Builds the IN list for a bound query; placeholders(3) gives "(?,?,?)" and placeholders(0)
	 * gives "()".
	 */
	private static String placeholders(int count) {
		StringBuilder builder = new StringBuilder("(");
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				builder.append(",");
			}
			builder.append("?");
		}
		builder.append(")");
		return builder.toString();
	}

	public void clearFavorite() throws Exception {
		String sql = "delete from " + DBHelper.TABLE_FAVORITE;
		db.execSQL(sql);
	}

	/**
	 * Pages are 1-based: page 2 with size 10 becomes limit 10 offset 10. Newest update first, and
	 * only mid, name and img are read back into each Film.
	 */
	public List<Film> getFavoriteFilms(int currentPageNo, int pageSize) {
		String sql = "select * from " + DBHelper.TABLE_FAVORITE + " order by "
				+ DBHelper.FAVORITE_COLUMN_UPDATETIME + " DESC limit "
				+ pageSize + " offset " + (currentPageNo - 1) * pageSize;
		LogUtil.d("DBManager-->getFavoriteFilms-->sql-->" + sql);
		List<Film> films = new ArrayList<Film>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Film film = new Film();
				film.setMid(cursor.getString(cursor
						.getColumnIndex(DBHelper.FAVORITE_COLUMN_MID)));
				film.setFilmName(cursor.getString(cursor
						.getColumnIndex(DBHelper.FAVORITE_COLUMN_NAME)));
				film.setImgUrl(cursor.getString(cursor
						.getColumnIndex(DBHelper.FAVORITE_COLUMN_IMG)));
				films.add(film);
			}
			cursor.close();
		}
		return films;
	}

	/**
	 * Adds one played episode; a (mid, sid) pair already stored breaks the primary key, and insert
	 * returns -1, so existing pairs go through updateHistoryTime instead.
	 */
	public long addHistoryFilm(String mid, String sid, int playtime,
			String title, String imgUrl) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.HISTORY_COLUMN_MID, mid);

		values.put(DBHelper.HISTORY_COLUMN_SID, sid);

		values.put(DBHelper.HISTORY_COLUMN_IMG, imgUrl);

		values.put(DBHelper.HISTORY_COLUMN_NAME, title);

		// playtime is an int stored in a TEXT column; readers get it back as a string.
		values.put(DBHelper.HISTORY_COLUMN_PLAYTIME, playtime);

		long currentTime = System.currentTimeMillis();

		values.put(DBHelper.HISTORY_COLUMN_CREATETIME, currentTime);

		values.put(DBHelper.HISTORY_COLUMN_UPDATETIME, currentTime);

		return db.insert(DBHelper.TABLE_HISTORY, null, values);
	}

	/**
	 * Batch form with a caller-supplied stamp, used by addHistoryFilms; its insert result is
	 * dropped.
	 */
	private void addHistoryFilm(String mid, String sid, int playtime,
			String title, String imgUrl, long currentTime) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.HISTORY_COLUMN_MID, mid);

		values.put(DBHelper.HISTORY_COLUMN_SID, sid);

		values.put(DBHelper.HISTORY_COLUMN_IMG, imgUrl);

		values.put(DBHelper.HISTORY_COLUMN_NAME, title);

		values.put(DBHelper.HISTORY_COLUMN_PLAYTIME, playtime);

		values.put(DBHelper.HISTORY_COLUMN_CREATETIME, currentTime);

		values.put(DBHelper.HISTORY_COLUMN_UPDATETIME, currentTime);

		db.insert(DBHelper.TABLE_HISTORY, null, values);
	}

	/**
	 * Same reverse order and 1 ms steps as addFavoriteFilms, so the first list entry sorts newest.
	 * playTime must be an integer string, or parseInt throws and the whole list is rolled back.
	 */
	public void addHistoryFilms(List<ResumeFilm> films) throws Exception {
		db.beginTransaction();
		long currentTime = System.currentTimeMillis();
		int len = films.size();

		try {
			for (int i = len - 1, j = 0; i >= 0; i--, j++) {
				addHistoryFilm(films.get(i).getMid(), films.get(i).getSid(), Integer
						.parseInt(films.get(i).getPlayTime()), films.get(i)
						.getFilmName(), films.get(i).getImgUrl(), currentTime + j);
			}
			db.setTransactionSuccessful();
		} finally {
			// also when an entry throws, so the shared handle is not left in the transaction
			db.endTransaction();
		}
	}

	/**
	 * Removes every episode row of each listed mid, not single (mid, sid) pairs.
	 */
	public void cancelHistory(String ids) throws Exception {
		String[] whereArgs = splitIds(ids);
		String sql = "delete from " + DBHelper.TABLE_HISTORY + " where "
				+ DBHelper.HISTORY_COLUMN_MID + " in "
				+ placeholders(whereArgs.length);
		LogUtil.d("DBManager-->cancelHistory-->sql-->" + sql);
		db.execSQL(sql, whereArgs);
	}

	/**
	 * Checks one exact episode; rows of the same mid with another sid do not count.
	 */
	public boolean getIsHistory(String mid, String sid) throws Exception {
		boolean isHistory = false;
		String sql = "select * from " + DBHelper.TABLE_HISTORY + " where "
				+ DBHelper.HISTORY_COLUMN_MID + "=? and "
				+ DBHelper.HISTORY_COLUMN_SID + "=? limit 0,1";
		Cursor cursor = db.rawQuery(sql, new String[] { mid, sid });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				isHistory = true;
				break;
			}
			cursor.close();
		}
		return isHistory;
	}

	/**
	 * Counts distinct mids, not rows, so it matches the one-row-per-mid grouping in
	 * getHistoryFilms and the page count built on it.
	 */
	public int getHistoryFilmCount() {
		int count = 0;
		String sql = "select count(" + DBHelper.HISTORY_COLUMN_MID
				+ ") from (select distinct " + DBHelper.HISTORY_COLUMN_MID
				+ " from " + DBHelper.TABLE_HISTORY + ")";
		LogUtil.d("DBManager-->getHistoryFilmCount-->sql:" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
				break;
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Refreshes the stamp and play position of one episode and returns the number of rows changed;
	 * 0 means the pair was never added.
	 */
	public int updateHistoryTime(String mid, String sid, int playTime) {
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.HISTORY_COLUMN_UPDATETIME, System.currentTimeMillis());
		cv.put(DBHelper.HISTORY_COLUMN_PLAYTIME, playTime);
		return db.update(DBHelper.TABLE_HISTORY, cv,
				DBHelper.HISTORY_COLUMN_MID + "=?" + " and "
						+ DBHelper.HISTORY_COLUMN_SID + "=?", new String[] {
						mid, sid });
	}

	/**
	 * Returns one row per mid, newest first, paged like getFavoriteFilms.
	 */
	public List<ResumeFilm> getHistoryFilms(int currentPageNo, int pageSize) {
		String subsql = "select * from " + DBHelper.TABLE_HISTORY + " order by "
				+ DBHelper.HISTORY_COLUMN_UPDATETIME + " asc ";
		// The inner query orders rows by updatetime ascending before the outer group by mid folds
		// each film's episodes into one row; the outer order then sorts those rows by updatetime.
		String sql = "select * from (" + subsql + ") " + " group by "
				+ DBHelper.HISTORY_COLUMN_MID + " " + " order by "
				+ DBHelper.HISTORY_COLUMN_UPDATETIME + " desc limit "
				+ pageSize + " offset " + (currentPageNo - 1) * pageSize;
		LogUtil.d("DBManager-->getHistoryFilms-->sql-->" + sql);
		List<ResumeFilm> films = new ArrayList<ResumeFilm>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ResumeFilm film = new ResumeFilm();
				film.setMid(cursor.getString(cursor
						.getColumnIndex(DBHelper.HISTORY_COLUMN_MID)));
				String sid = cursor.getString(cursor
						.getColumnIndex(DBHelper.HISTORY_COLUMN_SID));
				String name = cursor.getString(cursor
						.getColumnIndex(DBHelper.HISTORY_COLUMN_NAME));
				film.setSid(sid);
				film.setFilmName(name);
				film.setImgUrl(cursor.getString(cursor
						.getColumnIndex(DBHelper.HISTORY_COLUMN_IMG)));
				film.setPlayTime(cursor.getString(cursor
						.getColumnIndex(DBHelper.HISTORY_COLUMN_PLAYTIME)));
				films.add(film);
			}
			cursor.close();
		}
		return films;
	}

	/**
	 * Lists the stored play position for one episode; since (mid, sid) is the key, the list has at
	 * most one entry.
	 */
	public List<ResumePlay.ResumeInfo> getHistoryFilms(String mid, String sid)
			throws Exception {
		String sql = "select * from " + DBHelper.TABLE_HISTORY + " where "
				+ DBHelper.HISTORY_COLUMN_MID + " = ? and "
				+ DBHelper.HISTORY_COLUMN_SID + " = ?";
		LogUtil.d("DBManager-->getHistoryFilms-->sql-->" + sql);
		List<ResumePlay.ResumeInfo> films = new ArrayList<ResumePlay.ResumeInfo>();
		Cursor cursor = db.rawQuery(sql, new String[] { mid, sid });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ResumePlay.ResumeInfo film = new ResumePlay.ResumeInfo();
				film.setContentIndex(cursor.getString(cursor
						.getColumnIndex(DBHelper.HISTORY_COLUMN_SID)));
				film.setPlayProgress(cursor.getString(cursor
						.getColumnIndex(DBHelper.HISTORY_COLUMN_PLAYTIME)));
				films.add(film);
			}
			cursor.close();
		}
		return films;
	}

	/**
	 * Lists every stored episode of one film with its play position, most recently updated first.
	 */
	public List<ResumePlay.ResumeInfo> getHistoryFilms(String mid) throws Exception {
		String sql = "select * from " + DBHelper.TABLE_HISTORY + " where "
				+ DBHelper.HISTORY_COLUMN_MID + " = ?" + " order by "
				+ DBHelper.HISTORY_COLUMN_UPDATETIME + " desc";
		LogUtil.d("DBManager-->getHistoryFilms-->sql-->" + sql);
		List<ResumePlay.ResumeInfo> films = new ArrayList<ResumePlay.ResumeInfo>();
		Cursor cursor = db.rawQuery(sql, new String[] { mid });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ResumePlay.ResumeInfo film = new ResumePlay.ResumeInfo();
				film.setContentIndex(cursor.getString(cursor
						.getColumnIndex(DBHelper.HISTORY_COLUMN_SID)));
				film.setPlayProgress(cursor.getString(cursor
						.getColumnIndex(DBHelper.HISTORY_COLUMN_PLAYTIME)));
				films.add(film);
			}
			cursor.close();
		}
		return films;
	}

	public void clearHistory() throws Exception {
		String sql = "delete from " + DBHelper.TABLE_HISTORY;
		db.execSQL(sql);
	}

	/**
	 * Each call adds a row with a fresh autoincrement _id, so the same url may be queued more than
	 * once.
	 */
	public long addQueueFilm(String url, String paramter) throws Exception {
		ContentValues values = new ContentValues();
		values.put(DBHelper.QUEUE_COLUMN_URL, url);
		values.put(DBHelper.QUEUE_COLUMN_PARAMTER, paramter);

		return db.insert(DBHelper.TABLE_QUEUE, null, values);
	}

	/**
	 * Deletes by _id, the id that getQueueFilms puts in each QueueItem.
	 */
	public void cancelQueue(String id) throws Exception {

		String sql = "delete from " + DBHelper.TABLE_QUEUE + " where "
				+ DBHelper.QUEUE_COLUMN_ID + " = ?";
		db.execSQL(sql, new String[] { id });
	}

	public int getQueueFilmCount() {
		int count = 0;
		String sql = "select count(*) from " + DBHelper.TABLE_QUEUE;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
				break;
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Ordering by the autoincrement _id returns items in the order they were added.
	 */
	public List<QueueItem> getQueueFilms() {
		String sql = "select * from " + DBHelper.TABLE_QUEUE + " order by "
				+ DBHelper.QUEUE_COLUMN_ID;
		LogUtil.d("DBManager-->getQueueFilms-->sql-->" + sql);
		List<QueueItem> queue = new ArrayList<QueueItem>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				QueueItem item = new QueueItem();
				item.id = cursor.getString(cursor
						.getColumnIndex(DBHelper.QUEUE_COLUMN_ID));
				item.url = cursor.getString(cursor
						.getColumnIndex(DBHelper.QUEUE_COLUMN_URL));
				item.paramter = cursor.getString(cursor
						.getColumnIndex(DBHelper.QUEUE_COLUMN_PARAMTER));
				queue.add(item);
			}
			cursor.close();
		}
		return queue;
	}

	/**
	 * No uniqueness on mid or sid here, so repeated calls add new rows; the returned value is the
	 * new _id or -1 on failure.
	 */
	public long addProgramFilm(String mid, String sid, String imgurl,
			int playtime, String title) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.PROGRAM_COLUMN_MID, mid);
		values.put(DBHelper.PROGRAM_COLUMN_SID, sid);
		values.put(DBHelper.PROGRAM_COLUMN_FILMNAME, title);
		values.put(DBHelper.PROGRAM_COLUMN_PLAYTIME, playtime);
		values.put(DBHelper.PROGRAM_COLUMN_IMG, imgurl);
		return db.insert(DBHelper.TABLE_PROGRAM, null, values);
	}

	/**
	 * Counts distinct mids, so several rows of one film count once.
	 */
	public int getProgramCount() {
		int count = 0;
		String sql = "select count(" + DBHelper.PROGRAM_COLUMN_MID
				+ ") from (select distinct " + DBHelper.PROGRAM_COLUMN_MID
				+ " from " + DBHelper.TABLE_PROGRAM + ")";
		LogUtil.d("DBManager-->getHistoryFilmCount-->sql:" + sql);
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				count = cursor.getInt(0);
				break;
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Ordered by _id, that is, in insertion order; unlike the history readers, playtime is read
	 * back as an int.
	 */
	public List<ProgramFilm> getProgramFilms() throws Exception {
		String sql = "select * from " + DBHelper.TABLE_PROGRAM + " order by "
				+ DBHelper.PROGRAM_COLUMN_ID;
		LogUtil.d("DBManager-->getProgramFilms-->sql-->" + sql);
		List<ProgramFilm> films = new ArrayList<ProgramFilm>();
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ProgramFilm film = new ProgramFilm();
				film.setId(cursor.getInt(cursor
						.getColumnIndex(DBHelper.PROGRAM_COLUMN_ID)));
				film.setMid(cursor.getString(cursor
						.getColumnIndex(DBHelper.PROGRAM_COLUMN_MID)));
				film.setSid(cursor.getString(cursor
						.getColumnIndex(DBHelper.PROGRAM_COLUMN_SID)));
				film.setImgurl(cursor.getString(cursor
						.getColumnIndex(DBHelper.PROGRAM_COLUMN_IMG)));
				film.setFilmName(cursor.getString(cursor
						.getColumnIndex(DBHelper.PROGRAM_COLUMN_FILMNAME)));
				film.setPlayTime(cursor.getInt(cursor
						.getColumnIndex(DBHelper.PROGRAM_COLUMN_PLAYTIME)));
				films.add(film);
			}
			cursor.close();
		}
		return films;
	}

	/**
	 * Rewrites every column of the single row with this _id, including its mid; returns the number
	 * of rows changed.
	 */
	public int updateProgram(String id, String mid, String sid, String imgurl,
			int playtime, String title) {
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.PROGRAM_COLUMN_FILMNAME, title);
		cv.put(DBHelper.PROGRAM_COLUMN_MID, mid);
		cv.put(DBHelper.PROGRAM_COLUMN_PLAYTIME, playtime);
		cv.put(DBHelper.PROGRAM_COLUMN_SID, sid);
		cv.put(DBHelper.PROGRAM_COLUMN_IMG, imgurl);
		return db.update(DBHelper.TABLE_PROGRAM, cv, DBHelper.PROGRAM_COLUMN_ID
				+ "=?", new String[] { id });

	}

	/**
	 * Updates every row of the mid.
	 */
	public int updateProgram(String mid, String sid, String imgurl,
			int playtime, String title) {
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.PROGRAM_COLUMN_FILMNAME, title);
		cv.put(DBHelper.PROGRAM_COLUMN_PLAYTIME, playtime);
		cv.put(DBHelper.PROGRAM_COLUMN_SID, sid);
		cv.put(DBHelper.PROGRAM_COLUMN_IMG, imgurl);
		return db.update(DBHelper.TABLE_PROGRAM, cv, DBHelper.PROGRAM_COLUMN_MID
				+ "=?", new String[] { mid });

	}

	/**
	 * True if any program row carries this mid, whatever its sid.
	 */
	public boolean getIsProgram(String mid) throws Exception {
		boolean isProgram = false;
		String sql = "select * from " + DBHelper.TABLE_PROGRAM + " where "
				+ DBHelper.PROGRAM_COLUMN_MID + "=?";

		Cursor cursor = db.rawQuery(sql, new String[] { mid });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				isProgram = true;
				break;
			}
			cursor.close();
		}
		return isProgram;
	}

	/**
	 * Unlike cancelFavorite and cancelHistory, the listed values are matched against _id, not mid.
	 */
	public void cancelProgram(String ids) throws Exception {
		String[] whereArgs = splitIds(ids);
		String sql = "delete from " + DBHelper.TABLE_PROGRAM + " where "
				+ DBHelper.PROGRAM_COLUMN_ID + " in "
				+ placeholders(whereArgs.length);
		LogUtil.d("DBManager-->cancelProgram-->sql-->" + sql);
		db.execSQL(sql, whereArgs);
	}

	/**
	 * Removes every program row of the film at once.
	 */
	public void cancelProgramMid(String mid) throws Exception {
		String sql = "delete from " + DBHelper.TABLE_PROGRAM + " where "
				+ DBHelper.PROGRAM_COLUMN_MID + " = ?";
		LogUtil.d("DBManager-->cancelProgramMid-->sql-->" + sql);
		db.execSQL(sql, new Object[] { mid });
	}

	public void clearProgram() throws Exception {
		String sql = "delete from " + DBHelper.TABLE_PROGRAM;
		db.execSQL(sql);
	}

	/**
	 * Closes the shared handle; any later call needs init first.
	 */
	public void closeDB() {
		db.close();
	}
}
