/*
 * Keeps a local SQLite table of residue entries, each a package name, a residue file name and a
 * version. One shared instance opens the writable database once. Rows come either from a bundled
 * asset database copied into the app's files directory on first use, or from a downloaded update
 * list that replaces the whole table. Lookups map a package to its file names and a file name to
 * its packages.
 */
package com.elralio.hispeed.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lidroid.xutils.util.IOUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：建立残留文件基础数据库
 */
public class DBHelper extends SQLiteOpenHelper{

	private static final int DB_VERSION = 1;//数据库版本
	private static final String DB_NAME = "SpeedResidueLibrary";//数据库名字
	private static final String TB_RESIDUE= "table_residue";//表名字
	private static final String RE_PKG = "packageName";//包名
	private static final String RE_FILE = "fileName";//残留文件名字
	private static final String RE_VERSION = "version";//版本号
	/**
	 * Shared by every caller of getInstance; it keeps the Context passed on the first call.
	 */
	private static DBHelper instance  = null;
	private SQLiteDatabase db = null;
	private Context mContext;
	private String db_name = "residual.db";
	private File db_path = null; 
	private DBHelper(Context context) {//设置成单例，防止多次实例本地数据库
		// The database name is prefixed with the app's package name. getWritableDatabase runs
		// onCreate the first time, so the table exists before any other method runs.
		super(context, context.getPackageName() + DB_NAME, null, DB_VERSION);
		db = getWritableDatabase();
		mContext = context;
	}
	
	/**
	 * 获取单例
	 * 
	 * @param context 上下文
	 * @return 获取单例
	 */
	public static DBHelper getInstance(Context context) {
		if(instance == null) {
			instance = new DBHelper(context);
		}
		return instance;	
	}
	
	/**
	 * 建立残留文件库（主要包含包名、残留文件名、更新版本号）
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TB_RESIDUE + "(" + RE_PKG + " text," + RE_FILE + " text," + RE_VERSION + " integer)");
	}

	/**
	 * Left empty; with DB_VERSION at 1 there is no older schema to migrate.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * 获取数据库中最新的数据库版本（进行更新判断）
	 * @return 返回最新的数据库版本
	 */
	public int getLastestLibarayVersion() {
		int version = 0;
		Cursor c = db.query(TB_RESIDUE, new String[] {RE_VERSION}, null, null, null, null, null);
		Log.e("", "数据库中文件个数=" + c.getCount());
		// Takes the version of whichever row the unordered query returns first. An empty table
		// gives 0, which makes any server version count as newer.
		if(c.moveToFirst()) {
			version = c.getInt(0);
		}
		if(c != null && !c.isClosed()) {
			c.close();
		}
		return version;
	}
	
	/**
	 * 将单条数据录入数据库
	 * @param ri - 调查资料数据包装结构
	 */
	public void insert2Library(ResidueInfo ri) {
		if(ri != null){
			//不要录入相同的文件
			Cursor c = db.query(TB_RESIDUE, new String[] {RE_FILE}, RE_PKG + "=? and " + RE_FILE + "=?", new String[] {ri.packageName, ri.fileName}, null, null, null);
			// Acts as a single if: the body runs at most once, and only when no row already has
			// the same package and file name. The version plays no part in the check.
			while (!c.moveToNext()) { 
				ContentValues values = new ContentValues();
				values.put(RE_PKG, ri.packageName);
				values.put(RE_FILE, ri.fileName);
				values.put(RE_VERSION, ri.version);
				db.insert(TB_RESIDUE, null, values);
				break;
			}
			if(c != null && !c.isClosed()) {
				c.close();
			}
		}
	}
	
	/**
	 * 将批量数据录入数据库
	 * @param list - 调查结果数据包装结构集合
	 */
	public void insert2Library(List<ResidueInfo> list) {
		if(list != null) {
			db.beginTransaction();
			try {
				// Delete and inserts share one transaction. If any step throws, the exception is
				// swallowed, endTransaction rolls back and the old rows stay. An empty list leaves
				// the table empty.
				db.execSQL("delete from " + TB_RESIDUE);//更新升级前先清空
				for(ResidueInfo ri : list) {
					insert2Library(ri);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		}
	}
	
	/**
	 * 根据包名在数据库中查找对应的残留文件名，由于包名允许有重名的，因此使用List对象存放该对象
	 * @param packageName 包名
	 * @return 包名对应的所有文件名
	 */
	public List<String> queryFileFromLibrary(String packageName) {
		List<String> list = new ArrayList<String>();
		if(packageName != null) {

			Cursor c = db.query(TB_RESIDUE, new String[] {RE_FILE}, RE_PKG + "=?", new String[] {packageName}, null, null, null);
			while (c.moveToNext()) { 
				list.add(c.getString(0));
			}
			if(c != null && !c.isClosed()) {
				c.close();
			}
		}
		return list;
	}
	/**
	 * 根据文件名在数据库中查找对应的包名，由于文件名允许有重名的，因此使用List对象存放该对象
	 * @param fileName 文件名
	 * @return 文件名对应的所有包名
	 */
	public List<String> queryPackageFromLibrary(String fileName) {
		List<String> list = new ArrayList<String>();
		if(fileName != null) {
			Cursor c = db.query(TB_RESIDUE, new String[] {RE_PKG}, RE_FILE + "=?", new String[] {fileName}, null, null, null);
			while (c.moveToNext()) { 
				list.add(c.getString(0));
			}
			if(c != null && !c.isClosed()) {
				c.close();
			}
		}
		return list;
	}
	
	/**
	 * 获取当前library中残留文件总数
	 * @return 总数
	 */
	public int getCount() {
		// Counts every row, so a file name listed under several packages counts once per package.
		Cursor c = db.query(TB_RESIDUE, new String[] {RE_FILE}, null, null, null, null, null);
		int s = c.getCount();
		c.close();	
		return s;
	}
	
	/**
	 * 将assets下面的残留文件库文件拷贝至应用安装位置，并将其中的数据录入本地数据库
	 */
	public void insert2ExternalDB() {
		db_path = mContext.getFilesDir();	
		File dbFile = new File(db_path + "/" + db_name);
		// The copied file doubles as a marker: once it exists this method does nothing, so the
		// asset rows are imported at most once per install.
		if(!dbFile.exists()) {
			BufferedInputStream in = null;
			BufferedOutputStream o = null;
			try {
				if(!db_path.exists()) {
					db_path.mkdirs();
				}
				in = new BufferedInputStream(mContext.getAssets().open(db_name));
				o = new BufferedOutputStream(new FileOutputStream(dbFile, false));
				byte[] buf = new byte[1024 * 4];
				while (true) {
					int len = in.read(buf);
					if (len == -1) {
						break;
					}
					o.write(buf, 0, len);
				}
				o.flush();
			} catch (Throwable e) {
				LogUtils.e(e.getMessage(), e);
				dbFile.delete();// a failed copy leaves no partial file behind, so the next start copies again
				return;
			} finally {
				IOUtils.closeQuietly(in);
				IOUtils.closeQuietly(o);
			}
			
			SQLiteDatabase assetDb = SQLiteDatabase.openDatabase(mContext.getFilesDir().getAbsolutePath() + File.separator + db_name, null, SQLiteDatabase.OPEN_READWRITE);
			try {
				Cursor c = assetDb.query("table_residue", new String[]{RE_PKG, RE_FILE, RE_VERSION}, null, null, null, null, null);
				if(c.getCount() > 0) {
					// Asset rows are appended without the duplicate check of insert2Library. They
					// go in one transaction, so a failure part way adds none of them.
					db.beginTransaction();
					try {
						while(c.moveToNext()) {
							ContentValues values = new ContentValues();
							values.put(RE_PKG, c.getString(0));
							values.put(RE_FILE, c.getString(1));
							values.put(RE_VERSION, c.getInt(2));
							db.insert(TB_RESIDUE, null, values);
						}
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}
				c.close();
			}catch(Exception e) {
				e.printStackTrace();
			}
			assetDb.close();
		}
	}
}
