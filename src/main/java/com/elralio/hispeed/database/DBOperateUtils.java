/*
 * Wraps one SQLite database and the app's shared preferences. getDatabase lazily makes a single
 * DataHelper per application context, and every public method goes through it, so all callers
 * share one connection. saveAll* only appends, so a caller replacing a list has to call the
 * matching removeAll* first, or the rows are duplicated. A Class object picks both the table
 * (tableOf) and the preference key (checkTimeKeyOf) for the list-level helpers. Each finder closes
 * its cursor before returning, and a whole list is inserted in one transaction.
 */
package com.elralio.hispeed.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elralio.hispeed.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Storage of the update server's lists (ads, default ignore list, leftover files, games) and of
 * the user's white list, in one SQLite database with one plain table per list. Each server list
 * row carries the timestamp of the response it came from (findTimeStamp), and the time of the
 * last check of each list is kept in the SETTING_INFO preferences under the CheckTime4* keys.
 */
public class DBOperateUtils {

	/**
	 * Changing it opens a new empty database; the old file stays.
	 */
	private static final String DB_NAME = "hispeed_data.db";//数据库名字
	/**
	 * Raising it runs onUpgrade on existing installs, not onCreate; tables created only in
	 * onCreate appear only on fresh installs.
	 */
	private static final int DB_VERSION = 1;//数据库版本

	/**
	 * Table names are concatenated into SQL, so they must stay plain identifiers.
	 */
	private static final String TB_AD = "ad_info";
	private static final String TB_DEFAULT_IGNORE = "default_ignore_list";
	private static final String TB_GAME = "game_list";
	private static final String TB_RESIDUAL = "residual_list";
	private static final String TB_USER_IGNORE = "user_ignore_list";

	private static final String COL_AD_ID = "ad_id";
	private static final String COL_POSITION = "position";
	private static final String COL_IMG_URL = "img_url";
	private static final String COL_IMG_SUFFIX = "img_suffix";
	private static final String COL_IMG_PATH = "img_path";
	private static final String COL_LINK_URL = "link_url";
	private static final String COL_EXPIRATION = "expiration_date";
	private static final String COL_PACKAGE = "package_name";
	private static final String COL_FILE = "file_name";
	/**
	 * Present in the four server-list tables but not in the user white list table.
	 */
	private static final String COL_TIMESTAMP = "time_stamp";

	/**
	 * Guarded by the class lock, through the synchronized getDatabase.
	 */
	private static DataHelper helper = null;

	private static class DataHelper extends SQLiteOpenHelper {
		/**
		 * Kept so getDatabase can tell whether a later call comes from another application
		 * context.
		 */
		private final Context appContext;

		DataHelper(Context appContext) {
			super(appContext, DB_NAME, null, DB_VERSION);
			this.appContext = appContext;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// No table has a primary key or a unique constraint, so identical rows can coexist;
			// queries that need an order use the implicit rowid.
			db.execSQL("create table " + TB_AD + "(" + COL_AD_ID + " integer," + COL_POSITION + " integer,"
					+ COL_IMG_URL + " text," + COL_IMG_SUFFIX + " text," + COL_IMG_PATH + " text,"
					+ COL_LINK_URL + " text," + COL_EXPIRATION + " integer," + COL_TIMESTAMP + " integer)");
			db.execSQL("create table " + TB_DEFAULT_IGNORE + "(" + COL_PACKAGE + " text," + COL_TIMESTAMP + " integer)");
			db.execSQL("create table " + TB_GAME + "(" + COL_PACKAGE + " text," + COL_TIMESTAMP + " integer)");
			db.execSQL("create table " + TB_RESIDUAL + "(" + COL_FILE + " text," + COL_PACKAGE + " text,"
					+ COL_TIMESTAMP + " integer)");
			// Package names only, with no timestamp column, so neither findTimeStamp nor the
			// check-time helpers cover this table.
			db.execSQL("create table " + TB_USER_IGNORE + "(" + COL_PACKAGE + " text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * The one open database of the application, shared by all threads and kept open.
	 */
	private static synchronized SQLiteDatabase getDatabase(Context context) {
		// Using the application context means an Activity can be passed without the helper keeping
		// a reference to it.
		Context appContext = context.getApplicationContext();
		// Within one process the application context is the same object each time, so the helper
		// is made once.
		if (helper == null || helper.appContext != appContext) {
			helper = new DataHelper(appContext);
		}
		// Returns the already open database after the first call; the first open of a new file
		// creates the tables through onCreate.
		return helper.getWritableDatabase();
	}

	/**
	 * The table that holds the server list of the given info class.
	 */
	private static String tableOf(Class<?> clazz) {
		// Compares identity, so a subclass of an info class is not recognized and throws.
		if (clazz == AdInfo.class) {
			return TB_AD;
		} else if (clazz == DefaultIgnoreListInfo.class) {
			return TB_DEFAULT_IGNORE;
		} else if (clazz == GameListInfo.class) {
			return TB_GAME;
		} else if (clazz == ResidualInfo.class) {
			return TB_RESIDUAL;
		}
		// UserIgnoreListInfo has no entry, since it has neither a timestamp nor a check time.
		throw new IllegalArgumentException("no server list for " + clazz);
	}

	/**
	 * The preference key that holds the last check time of the given info class's list.
	 */
	private static String checkTimeKeyOf(Class<?> clazz) {
		if (clazz == AdInfo.class) {
			return Constant.SP_CheckTime4Ad;
		} else if (clazz == DefaultIgnoreListInfo.class) {
			return Constant.SP_CheckTime4IgnoreList;
		} else if (clazz == GameListInfo.class) {
			return Constant.SP_CheckTime4GameList;
		} else if (clazz == ResidualInfo.class) {
			return Constant.SP_CheckTime4ResidualList;
		}
		throw new IllegalArgumentException("no check time for " + clazz);
	}

	// ------------------------ check time and timestamp ------------------------

	/**
	 * Saves when the list of the given info class was last asked for.
	 */
	public static void saveCheckTime(Context context, Class<?> clazz, long time) {
		// commit writes synchronously and blocks the calling thread until the preferences are on
		// disk.
		context.getSharedPreferences(Constant.SharedPre_Name, Context.MODE_PRIVATE).edit()
				.putLong(checkTimeKeyOf(clazz), time).commit();
	}

	/**
	 * When the list of the given info class was last asked for, 0 if never.
	 */
	public static long findLastCheckTime(Context context, Class<?> clazz) {
		return context.getSharedPreferences(Constant.SharedPre_Name, Context.MODE_PRIVATE)
				.getLong(checkTimeKeyOf(clazz), 0);
	}

	/**
	 * The server timestamp of the stored list of the given info class, 0 when nothing is stored.
	 */
	public static long findTimeStamp(Context context, Class<?> clazz) {
		long timeStamp = 0;
		SQLiteDatabase db = getDatabase(context);
		// Limit "1" with no order takes whichever row SQLite returns first; the rows of one
		// response share its timestamp.
		Cursor c = db.query(tableOf(clazz), new String[] {COL_TIMESTAMP}, null, null, null, null, null, "1");
		// On an empty table moveToFirst is false and 0 is returned, the same value as an unset
		// check time.
		if (c.moveToFirst()) {
			timeStamp = c.getLong(0);
		}
		c.close();
		return timeStamp;
	}

	// ------------------------ ads ------------------------

	public static void saveAllAdInfo(Context context, List<AdInfo> list) {
		// The rows are built first and written by insertAll in one transaction, so an exception
		// part-way rolls the whole batch back.
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (AdInfo info : list) {
			ContentValues values = new ContentValues();
			values.put(COL_AD_ID, info.getAd_Id());
			values.put(COL_POSITION, info.getPosition());
			values.put(COL_IMG_URL, info.getAdImgUrl());
			values.put(COL_IMG_SUFFIX, info.getAdImgSuffix());
			// The path is stored as given, null until the image is downloaded; updateImagePath
			// fills it in later.
			values.put(COL_IMG_PATH, info.getAdImgPath());
			values.put(COL_LINK_URL, info.getAdLinkUrl());
			values.put(COL_EXPIRATION, info.getExpirationDate());
			values.put(COL_TIMESTAMP, info.getTimeStamp());
			rows.add(values);
		}
		// An empty list still opens and commits an empty transaction.
		insertAll(context, TB_AD, rows);
	}

	public static void removeAllAdInfo(Context context) {
		removeAll(context, TB_AD);
	}

	/**
	 * The stored ads of one position, in the order they were saved.
	 */
	public static List<AdInfo> findAdInfoByPosition(Context context, int position) {
		List<AdInfo> list = new ArrayList<AdInfo>();
		SQLiteDatabase db = getDatabase(context);
		Cursor c = db.query(TB_AD, new String[] {COL_AD_ID, COL_POSITION, COL_IMG_URL, COL_IMG_SUFFIX,
				COL_IMG_PATH, COL_LINK_URL, COL_EXPIRATION, COL_TIMESTAMP}, COL_POSITION + "=?",
				new String[] {String.valueOf(position)}, null, null, "rowid");
		while (c.moveToNext()) {
			AdInfo info = new AdInfo();
			info.setAd_Id(c.getInt(0));
			info.setPosition(c.getInt(1));
			info.setAdImgUrl(c.getString(2));
			info.setAdImgSuffix(c.getString(3));
			info.setAdImgPath(c.getString(4));
			info.setAdLinkUrl(c.getString(5));
			info.setExpirationDate(c.getLong(6));
			info.setTimeStamp(c.getLong(7));
			list.add(info);
		}
		c.close();
		return list;
	}

	/**
	 * Stores the local path of a downloaded ad image on the rows of that ad id.
	 */
	public static void updateImagePath(Context context, AdInfo adInfo) {
		SQLiteDatabase db = getDatabase(context);
		ContentValues values = new ContentValues();
		values.put(COL_IMG_PATH, adInfo.getAdImgPath());
		// Matches by ad id alone, so every position showing the same ad gets the same path; an
		// unknown id updates nothing.
		db.update(TB_AD, values, COL_AD_ID + "=?", new String[] {String.valueOf(adInfo.getAd_Id())});
	}

	// ------------------------ default ignore list ------------------------

	public static void saveAllDefaultIgnoreListInfo(Context context, List<DefaultIgnoreListInfo> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (DefaultIgnoreListInfo info : list) {
			ContentValues values = new ContentValues();
			values.put(COL_PACKAGE, info.getPackageName());
			values.put(COL_TIMESTAMP, info.getTimeStamp());
			rows.add(values);
		}
		insertAll(context, TB_DEFAULT_IGNORE, rows);
	}

	public static void removeAllDefaultIgnoreListInfo(Context context) {
		removeAll(context, TB_DEFAULT_IGNORE);
	}

	// ------------------------ games ------------------------

	public static void saveAllGameListInfo(Context context, List<GameListInfo> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (GameListInfo info : list) {
			ContentValues values = new ContentValues();
			values.put(COL_PACKAGE, info.getPackageName());
			values.put(COL_TIMESTAMP, info.getTimeStamp());
			rows.add(values);
		}
		insertAll(context, TB_GAME, rows);
	}

	public static void removeAllGameListInfo(Context context) {
		removeAll(context, TB_GAME);
	}

	/**
	 * Whether the package is in the stored game list.
	 */
	public static boolean isGame(Context context, String packageName) {
		SQLiteDatabase db = getDatabase(context);
		Cursor c = db.query(TB_GAME, new String[] {COL_PACKAGE}, COL_PACKAGE + "=?",
				new String[] {packageName}, null, null, null, "1");
		boolean result = c.moveToFirst();
		c.close();
		return result;
	}

	// ------------------------ leftover files ------------------------

	public static void saveAllResidualInfo(Context context, List<ResidualInfo> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (ResidualInfo info : list) {
			ContentValues values = new ContentValues();
			values.put(COL_FILE, info.getFileName());
			values.put(COL_PACKAGE, info.getPackageName());
			values.put(COL_TIMESTAMP, info.getTimeStamp());
			rows.add(values);
		}
		insertAll(context, TB_RESIDUAL, rows);
	}

	public static void removeAllResidualInfo(Context context) {
		removeAll(context, TB_RESIDUAL);
	}

	/**
	 * The stored leftover entries: folder name under the storage root -> package that leaves it.
	 */
	public static Map<String, String> findAllResidualInfo(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		SQLiteDatabase db = getDatabase(context);
		Cursor c = db.query(TB_RESIDUAL, new String[] {COL_FILE, COL_PACKAGE}, null, null, null, null, null);
		while (c.moveToNext()) {
			// A folder listed twice keeps the package of the later row the cursor returns, because
			// HashMap.put replaces.
			map.put(c.getString(0), c.getString(1));
		}
		c.close();
		return map;
	}

	// ------------------------ user's white list ------------------------

	public static void saveAllUserIgnoreListInfo(Context context, List<UserIgnoreListInfo> list) {
		List<ContentValues> rows = new ArrayList<ContentValues>();
		for (UserIgnoreListInfo info : list) {
			ContentValues values = new ContentValues();
			values.put(COL_PACKAGE, info.getPackageName());
			rows.add(values);
		}
		insertAll(context, TB_USER_IGNORE, rows);
	}

	public static void removeAllUserIgnoreListInfo(Context context) {
		removeAll(context, TB_USER_IGNORE);
	}

	/**
	 * The package names of the user's white list.
	 */
	public static List<String> findAllUserIgnoreListInfo(Context context) {
		return findAllPackages(context, TB_USER_IGNORE);
	}

	/**
	 * Package names of the default ignore list that the update server sent.
	 */
	public static List<String> findAllDefaultIgnoreListInfo(Context context) {
		return findAllPackages(context, TB_DEFAULT_IGNORE);
	}

	private static List<String> findAllPackages(Context context, String table) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = getDatabase(context);
		// No order is requested, so the list comes in whatever order SQLite returns.
		Cursor c = db.query(table, new String[] {COL_PACKAGE}, null, null, null, null, null);
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}

	// ------------------------ shared ------------------------

	/**
	 * Inserts the rows into the table in one transaction.
	 */
	private static void insertAll(Context context, String table, List<ContentValues> rows) {
		SQLiteDatabase db = getDatabase(context);
		// One transaction also makes the batch a single disk commit instead of one per row.
		db.beginTransaction();
		try {
			for (ContentValues values : rows) {
				// insert returns -1 for a failed row instead of throwing, so that row is skipped
				// while the others still commit.
				db.insert(table, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			// endTransaction commits only if setTransactionSuccessful ran; an exception before
			// that rolls every row back.
			db.endTransaction();
		}
	}

	private static void removeAll(Context context, String table) {
		SQLiteDatabase db = getDatabase(context);
		// A null where clause deletes every row; the table itself stays.
		db.delete(table, null, null);
	}
}
