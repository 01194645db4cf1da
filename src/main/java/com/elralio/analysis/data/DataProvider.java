/*
 * Keeps analytics data in a per-package SQLite database and builds the pipe-separated strings that
 * make up an upload batch. The session side writes intervals, events and the one identification
 * row. The upload side reads the header, device, run-time and event text. The run-time and event
 * getters clear their tables after reading, so each reading enters one batch only. Finished
 * batches wait in table_retry until getRetryInfo deletes them one by one after successful sends.
 * Database access goes through DBOpenHelper, whose write and query methods are synchronized on the
 * single helper.
 */
package com.elralio.analysis.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elralio.analysis.form.Mcallback;
import com.elralio.analysis.form.TimeUtils;

public class DataProvider {
	private static DataProvider instance = null;

	private Context context;
	private DBOpenHelper dbHelper;
	private InfoCollector ic;

	private static final String TABLE_ID = "table_identification";
	private static final String ID_UID = "uid";
	private static final String ID_ACID = "acid";
	private static final String ID_STRING = "string";

	private static final String TABLE_EVENT = "table_event";
	private static final String EVENT_TYPE = "type";
	private static final String EVENT_EVENT = "event";
	private static final String EVENT_COUNT = "count";

	private static final String TABLE_INTERVAL = "table_interval";
	private static final String TABLE_INTERVAL_2 = "table_interval_2";
	private static final String INTERVAL_START = "time_start";
	private static final String INTERVAL_END = "end_time";

	private static final String TABLE_RETRY = "table_retry";
	private static final String RETRY_ID = "id";
	private static final String RETRY_RECORD = "record";
	
	private DataProvider(Context context) {
		if (context != null) {
			this.context = context;
		}
		if (ic == null) {
			ic = InfoCollector.getInstance();
		}
		if (dbHelper == null) {
			dbHelper = DBOpenHelper.getInstance(context);
		}
	}

	/**
	 * Only the first context passed here is kept; later contexts are ignored.
	 */
	public static DataProvider getInstance(Context context) {
		if (instance == null) {
			synchronized (DataProvider.class) {
				if (instance == null) {
					instance = new DataProvider(context);
				}
			}
		}
		return instance;
	}

	public void saveOnceUsingInterval(long startTime, long endTime) {
		if (dbHelper != null) {
			ContentValues cv = new ContentValues();
			cv.put(INTERVAL_START, startTime);
			cv.put(INTERVAL_END, endTime);
			dbHelper.insert(TABLE_INTERVAL_2, cv);
		}
	}

	public void saveEvent(int type, String event) {
		if (dbHelper != null) {
			ContentValues cv = new ContentValues();
			// Type 0 rows are full formatted events, and each is inserted as a new row with count
			// 1. Type 1 rows are counted by name: the first call inserts count 1, and each repeat
			// writes the old count plus one. Three calls for "share" therefore leave one row with
			// count 3. Any other type stores nothing.
			if (type == 0) {
				cv.put(EVENT_TYPE, type);
				cv.put(EVENT_EVENT, event);
				cv.put(EVENT_COUNT, 1);
				dbHelper.insert(TABLE_EVENT, cv);
			} else if (type == 1) {
				Cursor c = dbHelper.query(TABLE_EVENT, new String[] { EVENT_COUNT },
						EVENT_EVENT + "=?", new String[] { event });
				if (c.moveToNext()) {
					int count = c.getInt(0);
					cv.put(EVENT_COUNT, count + 1);
					dbHelper.update(TABLE_EVENT, cv, EVENT_EVENT + "=?",
							new String[] { event });
				} else {
					cv.put(EVENT_TYPE, type);
					cv.put(EVENT_EVENT, event);
					cv.put(EVENT_COUNT, 1);
					dbHelper.insert(TABLE_EVENT, cv);
				}
				if (c != null) {
					c.close();
				}
			}
		}
	}

	public void saveRetryData(String data) {
		if (dbHelper != null && data != null) {
			ContentValues cv = new ContentValues();
			cv.put(RETRY_RECORD, data);
			dbHelper.insert(TABLE_RETRY, cv);
		}
	}

	/**
	 * An empty identification table marks a first start. The reply is true once uid, acid and
	 * "uid|acid" are stored. It is a null obj if either value is missing, in which case nothing is
	 * stored and the next start checks again. It is false if a row already exists.
	 */
	public void checkInstallingStart(Mcallback mc) {
		if (dbHelper != null) {
			Cursor cursor = dbHelper.query(TABLE_ID, new String[] { ID_STRING },
					null, null);
			// 通过ic获得
			if (!cursor.moveToNext() && ic != null) {
				String userID = ic.getUserID(context);
				String appAndChannel = ic.getAppAndChannel(context);
				if (userID != null && appAndChannel != null) {
					String string = userID + "|" + appAndChannel;
					ContentValues cv = new ContentValues();
					cv.put(ID_UID, userID);
					cv.put(ID_ACID, appAndChannel);
					cv.put(ID_STRING, string);
					dbHelper.insert(TABLE_ID, cv);

					if (mc != null) {
						mc.handler.obtainMessage(mc.what, true).sendToTarget();
					}
				} else {
					if (mc != null) {
						mc.handler.obtainMessage(mc.what).sendToTarget();
					}
				}
			} else {
				if (mc != null) {
					mc.handler.obtainMessage(mc.what, false).sendToTarget();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Builds "manu=..|dev=..|...|root=..". A null ROM version, CPU name or display info becomes
	 * the text "null". ram and rom carry their own trailing "|" because the append chain adds none
	 * after them.
	 */
	public String getDeviceInfo() {
		StringBuffer info = new StringBuffer();

		String manu = ic.Brand;
		String dev = ic.Model;
		String mb = ic.Board;
		String sdk = ic.OSVersion;
		String osv = ic.getROMVersion();
		String cpu = ic.getCPUName();
		String res = ic.getDisplayInfo(context);
		String ram = ic.getRAMSize(context) + "|";
		String rom = ic.getROMSize() + "|";
		String root = "" + ic.hasRoot();
		if (osv == null) {
			osv = "null";
		}
		if (cpu == null) {
			cpu = "null";
		}
		if (res == null) {
			res = "null";
		}

		info.append("manu=").append(manu).append("|").append("dev=")
				.append(dev).append("|").append("mb=").append(mb).append("|")
				.append("sdk=").append(sdk).append("|").append("osv=")
				.append(osv).append("|").append("cpu=").append(cpu)
				.append("|").append("res=").append(res).append("|")
				.append("ram=").append(ram).append("rom=").append(rom)
				.append("root=").append(root);

		return info.toString();
	}

	/**
	 * Joins rows with "|", writing type 1 rows as "name[]=count" and other rows as the stored
	 * text. For example, rows (0,"a") and (1,"share",3) give "a|share[]=3". An empty table yields
	 * "", and null comes back only when dbHelper is missing.
	 */
	public String getEventInfo() {
		String rs = null;
		if (dbHelper != null) {
			boolean ignore = true;
			StringBuffer sb = new StringBuffer();
			Cursor c = dbHelper.query(TABLE_EVENT, new String[] { EVENT_TYPE,
					EVENT_EVENT, EVENT_COUNT }, null, null);
			while (c.moveToNext()) {
				if (ignore) {
					ignore = false;
				} else {
					sb.append("|");
				}
				int type = c.getInt(0);
				if (type == 1) {
					sb.append(c.getString(1)).append("[]=").append(c.getInt(2));
				} else {
					sb.append(c.getString(1));
				}
			}
			rs = sb.toString();
			if (c != null) {
				c.close();
			}
			dbHelper.delete(TABLE_EVENT, null, null);
		}
		return rs;
	}

	/**
	 * Adds each |end−start| in milliseconds, counting any interval above 172800000 as zero. It
	 * reports the first row's start and the total in seconds, rounded up. Rows (1000,4500) and
	 * (10000,10200) sum to 3700 and give "start_time=1000|run_time=4.0". An empty table returns
	 * null, and the table is cleared either way.
	 */
	public String getRunningTimeInfo() {
		String rs = null;
		if (dbHelper != null) {
			Cursor c = dbHelper.query(TABLE_INTERVAL_2, new String[] {
					INTERVAL_START, INTERVAL_END }, null, null);
			if (c.moveToFirst()) {
				long start_time = c.getLong(0);
				int run_time_l = 0;

				long firstEnd = c.getLong(1);
				long firstStart = c.getLong(0);

				long firstInterval = Math.abs(firstEnd - firstStart);
				if (firstInterval > 172800000) {
					firstInterval = 0;
				}
				run_time_l += (int) firstInterval;
				while (c.moveToNext()) {
					long end = c.getLong(1);
					long start = c.getLong(0);
					long interval = Math.abs(end - start);
					if (interval > 172800000) {
						interval = 0;
					}
					run_time_l += (int) interval;
				}
				rs = "start_time=" + start_time + "|" + "run_time="
						+ Math.ceil(run_time_l / 1000.0);
			}
			if (c != null) {
				c.close();
			}
			dbHelper.delete(TABLE_INTERVAL_2, null, null);
		}
		return rs;
	}

	/**
	 * Returns the stored "uid|acid" line plus "|vid=<version>|time=<stamp>". It returns null while
	 * no identification row exists.
	 */
	public String getHeaderInfo() {
		String headerInfo = null;
		if (dbHelper != null) {
			Cursor cursor = dbHelper.query(TABLE_ID, new String[] { ID_STRING },
					null, null);
			if (cursor.moveToNext()) {
				headerInfo = cursor.getString(0);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		int vid = ic.getVersion(context);
		if (headerInfo != null) {
			headerInfo = headerInfo + "|" + "vid=" + vid + "|" + "time="
					+ TimeUtils.getTimeStamp();
		}
		return headerInfo;
	}

	/**
	 * Any id other than -100 deletes that row first. Then the first row the query returns is
	 * posted, with its id in arg1 and its record in obj. When the table is empty, a bare message
	 * is posted, which ends the upload chain.
	 */
	public void getRetryInfo(Mcallback mc, int id) {
		if (mc != null && dbHelper != null) {
			if (id != -100) {
				dbHelper.delete(
						TABLE_RETRY,
						RETRY_ID + "=?",
						new String[] { id + ""} );
			}
			Log.e("","deleted======"+id);
			Cursor cursor = dbHelper.query(TABLE_RETRY, new String[] {
					RETRY_ID, RETRY_RECORD }, null, null);
			if (cursor.moveToFirst()) {
				int nextId = cursor.getInt(0);
				String record = cursor.getString(1);
				mc.handler.obtainMessage(mc.what, nextId, 0, record).sendToTarget();
			} else {
				mc.handler.obtainMessage(mc.what).sendToTarget();
			}
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public static class DBOpenHelper extends SQLiteOpenHelper {
		private static final int DB_VERSION = 2;
		private static DBOpenHelper instance = null;
		/**
		 * This initializer runs right after the SQLiteOpenHelper constructor, so building the
		 * helper opens the database and runs onCreate or onUpgrade as needed.
		 */
		private final SQLiteDatabase mDb = getWritableDatabase();

		private DBOpenHelper(Context context) {
			super(context, "ELRALIO_KERNAL_GI_02_" + context.getPackageName(),
					null, DB_VERSION);
		}

		public static DBOpenHelper getInstance(Context context) {
			if (instance == null) {
				instance = new DBOpenHelper(context);
			}
			return instance;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL("create table if not exists table_identification ( uid text, acid text, string text)");
			db.execSQL("create table if not exists " + TABLE_EVENT + " ( "
					+ EVENT_TYPE + " " + "integer," + EVENT_EVENT + " "
					+ "text," + EVENT_COUNT + " " + "integer)");
			db.execSQL("create table if not exists " + TABLE_INTERVAL_2 + "("
					+ INTERVAL_START + " long ," + INTERVAL_END + " long)");
			db.execSQL("create table if not exists " + TABLE_RETRY + "( "
					+ RETRY_ID + " integer primary key autoincrement,"
					+ RETRY_RECORD + " text)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int odlVersion, int newVersion) {
			// Only an upgrade from version 1 changes anything: it drops TABLE_INTERVAL and creates
			// TABLE_INTERVAL_2. A new database gets the newer table directly from onCreate.
			if (odlVersion == 1) {
				db.execSQL("drop table if exists " + TABLE_INTERVAL);
				db.execSQL("create table if not exists " + TABLE_INTERVAL_2
						+ "(" + INTERVAL_START + " long ," + INTERVAL_END
						+ " long)");
			}
		}

		/**
		 * insertOrThrow throws an SQLException when the insert fails, and the exception propagates
		 * to the caller instead of returning -1.
		 */
		public synchronized void insert(String table, ContentValues values) {
			mDb.insertOrThrow(table, null, values);
		}

		public synchronized Cursor query(String table, String[] columns,
				String selection, String[] selectionArgs) {
			return mDb.query(table, columns, selection, selectionArgs,
					null, null, null);
		}

		public synchronized int update(String table, ContentValues values,
				String whereClause, String[] whereArgs) {
			return mDb.update(table, values, whereClause, whereArgs);
		}

		public synchronized void delete(String table, String whereClause,
				String[] whereArgs) {
			// A null where clause deletes every row with a plain DELETE statement. Otherwise the
			// selection arguments are bound.
			if (whereClause == null) {
				mDb.execSQL("delete from " + table);
			} else {
				mDb.delete(table, whereClause, whereArgs);
			}
		}

		public synchronized void execSQL(String sql) {
			mDb.execSQL(sql);
		}

		/**
		 * Unlike the other helpers, this method is not synchronized.
		 */
		public Cursor rawQuery(String sql, String[] selectionArgs) {
			return mDb.rawQuery(sql, selectionArgs);
		}
	}
}
