/*
 * Synchronized helpers that store and read text data and download progress keyed by url across the
 * cache, filedown and isfiledown tables. Each method fetches a database from DBHelper into the
 * shared db field, runs one statement and closes it. Synchronization keeps two threads from
 * swapping that field under each other.
 */
package com.brivovo.mammoth.pysh;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {
	private DBHelper dbHelper;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		dbHelper = new DBHelper(context);
	}

	public synchronized void insertData(String url, String data) {
		db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.URL, url);
		cv.put(DBHelper.DATA, data);
		// The time column is set to the current milliseconds when the row is written.
		cv.put(DBHelper.TIME, System.currentTimeMillis());
		db.replace(DBHelper.CACHE, null, cv);
		db.close();
	}

	public synchronized void insertDownData(String url, String data) {
		db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(DBHelper.URL, url);
		cv.put(DBHelper.DATA, data);
		db.replace("filedown", null, cv);
		db.close();
	}

	public synchronized void insertDownload(String path, int threadid, int posit) {
		db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("fileurl", path);
		// The second argument is stored in the progress column and the third in the state column.
		cv.put("progress", threadid);
		cv.put("state", posit);
		db.replace("isfiledown", null, cv);
		db.close();
	}
	/**
	 * Returns the progress of the last matching row the cursor visits, or -1 when no row has this
	 * url.
	 */
	public synchronized int getProgressDownload(String url) {
		int back = -1;
		db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + "isfiledown"
				+ " WHERE " + "fileurl" + " = ?", new String[] { url });
		// 注意结果集是在c里
		while (c.moveToNext()) {
			back = c.getInt(c.getColumnIndex("progress"));

		}

		c.close();
		db.close();
		return back;
	}
	/**
	 * Same lookup as getProgressDownload but reads the state column, again -1 when absent.
	 */
	public synchronized int getStateDownload(String url) {
		int back = -1;
		db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + "isfiledown"
				+ " WHERE " + "fileurl" + " = ?", new String[] { url });
		// 注意结果集是在c里
		while (c.moveToNext()) {
			back = c.getInt(c.getColumnIndex("state"));

		}

		c.close();
		db.close();
		return back;
	}

	/**
	 * Returns the data of the last matching cache row visited, or an empty string when there is
	 * none.
	 */
	public synchronized String getData(String Url) {
		String back = "";
		db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + DBHelper.CACHE
				+ " WHERE " + DBHelper.URL + " = ?", new String[] { Url });
		// 注意结果集是在c里
		while (c.moveToNext()) {
			back = c.getString(c.getColumnIndex(DBHelper.DATA));

		}

		c.close();
		db.close();
		return back;
	}
	/**
	 * Same as getData but against the filedown table.
	 */
	public synchronized String getDownData(String Url) {
		String back = "";
		db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM " + "filedown"
				+ " WHERE " + DBHelper.URL + " = ?", new String[] { Url });
		// 注意结果集是在c里
		while (c.moveToNext()) {
			back = c.getString(c.getColumnIndex(DBHelper.DATA));

		}

		c.close();
		db.close();
		return back;
	}

	public synchronized boolean deleteCacheData(String url) {
		db = dbHelper.getReadableDatabase();
		if (url == null) {
			// "= NULL" never matches a row
			db.close();
			return false;
		}
		// The return value is the number of deleted rows, so true means at least one cached entry
		// had this url.
		int back = db.delete(DBHelper.CACHE, " " + DBHelper.URL + " = ?", new String[] { url });

		db.close();
		return back > 0;
	}
	public synchronized void deleteDownData(String url) {
		db = dbHelper.getReadableDatabase();
		db.delete("filedown", " " + DBHelper.URL + "=?", new String[] { url });

		db.close();

	}

	/**
	 * Null selection arguments make the delete remove every row in the cache table.
	 */
	public synchronized void deleteCacheTable() {
		db = dbHelper.getReadableDatabase();
		db.delete(DBHelper.CACHE, null, null);

	}
}
